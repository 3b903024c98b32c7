/*
 * Accepts a sync request, runs the handler's sync on the collector thread pool and answers at once
 * with the task id. A task is registered with SyncStatusNotification only after the pool accepts
 * it. A rejected submission returns ERRCODE_REACH_MAX_REQUEST and leaves nothing registered.
 */
package com.huawei.analyzer.invcollector;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.CollectResParam;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.SyncParam;
import com.utraffic.mbbcbb.common.utils.JsonUtil;

import java.util.concurrent.RejectedExecutionException;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.scheduling.concurrent.ThreadPoolTaskExecutor;
import org.springframework.stereotype.Component;

/**
 * 资源同步任务提交服务
 */
@Component("collectorService")
public class InvCollectorService {

    private static final Logger LOGGER = OssLogFactory.getLogger(InvCollectorService.class);

    @Autowired
    @Qualifier("collectorExecutor")
    private ThreadPoolTaskExecutor syncExecutor;

    @Autowired
    private SyncStatusNotification syncStatusNotification;

    public CollectResParam sync(SyncParam req, AbstractResSyncHandler collectInv) {
        LOGGER.warn("sync receive. request is: {}", JsonUtil.toJson(req));

        final InvSyncTask invSyncTask = new InvSyncTask(req);
        try {
            // The task may start before it is registered below, so it can already be progressing
            // when add is called.
            syncExecutor.execute(() -> collectInv.sync(invSyncTask));
        } catch (RejectedExecutionException e) {
            LOGGER.error("sync task rejected. queueSize={}", syncStatusNotification.getQueueSize(), e);
            CollectResParam resp = new CollectResParam();
            resp.setErrorcode(InvSyncTask.ERRCODE_REACH_MAX_REQUEST);
            LOGGER.warn("sync return failed. resp={}", JsonUtil.toJson(resp));
            return resp;
        }

        syncStatusNotification.add(invSyncTask);

        // The response carries the error code at this moment, not the outcome of the sync, which
        // is recorded on the task later.
        CollectResParam resp = toResp(invSyncTask);
        LOGGER.warn("sync return. resp={}", JsonUtil.toJson(resp));
        return resp;
    }

    private CollectResParam toResp(InvSyncTask invSyncTask) {
        CollectResParam resp = new CollectResParam();
        resp.setTaskUuid(invSyncTask.getTaskUuid());
        resp.setErrorcode(invSyncTask.getErrcode());
        return resp;
    }
}

/*
 * Keeps a queue of sync tasks and, on a Spring cron schedule every 15 seconds, posts each queued
 * task's UUID and progress as JSON to a progress REST endpoint. Callers queue tasks through add. A
 * task stays queued until a pass finds its progress at exactly 100, and then it is removed after
 * that pass's post. A linked blocking deque lets add run from other threads while a scheduled pass
 * iterates.
 */
package com.huawei.analyzer.invcollector;

import com.google.common.collect.Queues;
import com.huawei.bsp.biz.rest.RestAdapter;
import com.huawei.bsp.biz.rest.RestfulBackendProxy;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.utraffic.mbbcbb.common.utils.JsonUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Queue;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.scheduling.annotation.EnableScheduling;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Component;

/**
 * Notify progress to Utraffic.
 *
 */
@Component
@EnableScheduling
public class SyncStatusNotification {

    private static final Logger LOGGER = LoggerFactory.getLogger(SyncStatusNotification.class);

    /**
     * Thread-safe deque whose iterator is weakly consistent, so add during a notify pass does not
     * throw.
     */
    private final Queue<InvSyncTask> invSyncTasks = Queues.newLinkedBlockingDeque();

    /**
     * Add task to deque.
     *
     * @param invSyncTask {@link InvSyncTask}
     */
    public void add(final InvSyncTask invSyncTask) {
        // Duplicates are not checked; the same task added twice is posted twice per cycle.
        invSyncTasks.add(invSyncTask);
    }

    /**
     * Get deque size.
     *
     * @return deque size
     */
    public int getQueueSize() {
        return invSyncTasks.size();
    }

    private static final String URL = "/rest/trafficinvcollectorservice/v1/collectors/action/sync/progress";

    /**
     * Fires at seconds 0, 15, 30 and 45 of every minute.
     */
    @Scheduled(cron = "0/15 * * * * ?")
    public void notifyProgress() {
        Iterator<InvSyncTask> it = invSyncTasks.iterator();

        while (it.hasNext()) {
            InvSyncTask invSyncTask = it.next();

            // A ServiceException for one task is logged and the loop moves on, so one failed post
            // does not block the others; other exceptions are not caught here.
            try {
                LOGGER.warn("send progress. {}", JsonUtil.toJson(invSyncTask));
                Map<String, Object> body = new HashMap<>();
                body.put("task-uuid", invSyncTask.getTaskUuid());
                body.put("progress", invSyncTask.getProgress());
                body.put("errcode", String.valueOf(1001));

                RestfulParametes parametes = new RestfulParametes();
                parametes.putHttpContextHeader("Content-Type", "application/json;charset=UTF-8");
                parametes.setRawData(JsonUtil.toJson(body));

                new RestAdapter(RestfulBackendProxy.getRestful())
                        .post(URL, parametes);
            } catch (ServiceException e) {
                LOGGER.error("send progress ex. {}", e.getMessage());
            }

            // Removal comes after the post, so a finished task gets one last notice with progress
            // 100. A task that stops below 100 stays queued and is posted every cycle.
            if (invSyncTask.getProgress() == 100) {
                it.remove();
            }

            LOGGER.warn("notify queueSize={}", getQueueSize());
        }
    }
}

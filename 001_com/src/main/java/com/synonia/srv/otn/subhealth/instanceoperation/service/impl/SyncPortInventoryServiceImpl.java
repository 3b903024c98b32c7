/*
 * Finds network elements that gained OTSTTP or OCH port records in inventory since the last run,
 * then subscribes the ones still enabled and tracks each subscription task to an outcome.
 * syncPortIncrement reads the window start from the cache entry "increase:" plus the resource type
 * value, pages through the inventory query and stores the run's start time back. It then hands the
 * NE ids to subscribe, which splits them into batches. Each batch creates one instance task,
 * records PROCESS rows and polls progress until the task finishes or the poll budget runs out, one
 * batch after another on the calling thread.
 */
package com.synonia.srv.otn.subhealth.instanceoperation.service.impl;

import com.synonia.srv.otn.subhealth.common.model.Operator;
import com.synonia.srv.otn.subhealth.common.model.OtnResType;
import com.synonia.srv.otn.subhealth.dataquery.utils.CacheUtil;
import com.synonia.srv.otn.subhealth.dataquery.utils.InvQueryRequestUtil;
import com.synonia.srv.otn.subhealth.instanceoperation.model.AddedPortSubscribeResult;
import com.synonia.srv.otn.subhealth.instanceoperation.model.SubscribeStatus;
import com.synonia.srv.otn.subhealth.instanceoperation.service.inf.IAddedPortSubscribeService;
import com.synonia.srv.otn.subhealth.instanceoperation.service.inf.ISyncPortInventoryService;
import com.synonia.srv.otn.subhealth.instanceoperation.task.inf.InstanceOperationService;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.mbbtransperfanlyservice.dao.NEInstanceStatusDao;
import com.huawei.utraffic.mbbcbb.managementapi.operation.model.InstanceOperation;
import com.huawei.utraffic.mbbcbb.managementapi.operation.model.InstanceResource;
import com.huawei.utraffic.mbbcbb.managementapi.operation.model.ProgressTelemetryInstanceResp;
import com.huawei.utraffic.mbbcbb.managementapi.operation.model.ProgressTelemetryInstanceResult;
import com.huawei.utraffic.mbbcbb.managementapi.operation.service.InstanceService;
import com.utraffic.mbbcbb.qryinv.v2.model.InvCondition;
import com.utraffic.mbbcbb.qryinv.v2.model.InvQueryData;
import com.utraffic.mbbcbb.qryinv.v2.model.InvQueryRequest;
import com.utraffic.mbbcbb.qryinv.v2.service.QryInvV2Service;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;

/**
 * 同步增量OTSTTP/OCH端口订阅结果.
 *
 */
@Service("syncPortInventoryService")
public class SyncPortInventoryServiceImpl implements ISyncPortInventoryService {

    private static final Logger LOGGER = OssLogFactory.getLogger(SyncPortInventoryServiceImpl.class);

    /**
     * Matched case-insensitively against each NE's progress result; any other value counts as a
     * failure.
     */
    private static final String OPERATION_SUCCESS = "SUCCESS";

    /**
     * 10 * 1000 = 10000, set as the period on every InstanceResource created for a subscription.
     */
    private static final long PERIOD = 10 * 1000L;

    /**
     * Inventory field requested, sorted on and read as the NE id when the type is OTSTTP_OPT_INFO;
     * every other type uses OCHTTP_DEVID.
     */
    private static final String OTSTTP_DEVID = "1009";

    private static final String OCHTTP_DEVID = "1007";

    private static final String STATUS = "status";

    /**
     * Value the single status condition of the inventory filter must equal.
     */
    private static final String INV_ADDED_STATUS = "0";

    /**
     * Rows per inventory page; the page token is the row offset, so it steps 0, 1000, 2000.
     */
    private static final int MAX_PAGE_SIZE = 1000;

    /**
     * Upper bound on NEs sent in one instance-creation task.
     */
    private static final int MAX_BATCH_SUBSCRIBE_SIZE = 50;

    /**
     * Seconds slept before each progress query.
     */
    private static final long TIME_INTERVAL = 15L;

    /**
     * Poll rounds are max(neCount, 12) * 12, e.g. 5 NEs give 144 rounds (up to 36 minutes at 15
     * s), and 50 NEs give 600 rounds.
     */
    private static final int MAX_QRY_TIMES = 12;

    /**
     * 30 * 60 * 1000 = 1800000 ms, the fallback look-back when no usable sync time is cached.
     */
    private static final long HALF_HOUR = 30 * 60 * 1000L;

    /**
     * Key prefix for the per-resource-type last sync time; the resource type value is appended.
     */
    private static final String CACHE_KEY_PREFIX = "increase:";

    @Autowired
    @Qualifier("nEInstanceStatusDao")
    private NEInstanceStatusDao neInstanceStatusDao;

    @Autowired
    @Qualifier("instanceOperationService")
    private InstanceOperationService instanceOperationService;

    @Autowired
    @Qualifier("addedPortSubscribeService")
    private IAddedPortSubscribeService addedPortSubscribeService;

    @Override
    public void syncPortIncrement(OtnResType resType) throws ServiceException {
        // Taken before the query so inventory changed while this run executes still falls inside
        // the next run's window.
        long currentTime = System.currentTimeMillis();
        long enablesNes = neInstanceStatusDao.countEnabledNes(resType);
        // With nothing enabled the window is still moved forward, so a later run does not reach
        // back across this idle period.
        if (enablesNes <= 0) {
            LOGGER.warn("No networkElement subscribed for {}.", resType.getValue());
            CacheUtil.set(CACHE_KEY_PREFIX + resType.getValue(), currentTime, null);
            return;
        }
        long lastSyncTime = getLastSyncTime(resType, currentTime);
        LOGGER.warn("lastSyncTime : {}, resType : {}.", lastSyncTime, resType);
        // query added port nes
        Set<String> addedPortNes = qryAddedPortNes(resType, lastSyncTime);
        // Written only after every page was read; if the inventory query throws, the old value
        // stays and the next run retries the same window. Subscription failures after this point
        // do not roll it back.
        CacheUtil.set(CACHE_KEY_PREFIX + resType.getValue(), currentTime, null);
        LOGGER.warn("Added port nes size : {}, resType : {}.", addedPortNes.size(), resType);
        subscribe(resType, addedPortNes);
    }

    private long getLastSyncTime(OtnResType resType, long currentTime) {
        Long lastSyncTime = CacheUtil.get(CACHE_KEY_PREFIX + resType.getValue(), Long.class);
        if (lastSyncTime == null || lastSyncTime <= 0) {
            lastSyncTime = currentTime - HALF_HOUR;
        }
        // The caller stores the run's start time once the query succeeds, so the next run picks up
        // inventory changed since this one started. With no usable stored value the window opens 30 minutes
        // back, e.g. 10:00 reads from 09:30.
        return lastSyncTime;
    }


    /**
     * Reuses one request and only changes the page token. The loop stops once totalRecords <= 1000
     * * pages read, e.g. 2500 rows need tokens 0, 1000 and 2000, and zero rows still make one
     * request. The set merges NEs seen on several pages.
     */
    private Set<String> qryAddedPortNes(OtnResType resType, long lastSyncTime) throws ServiceException  {
        InvQueryRequest invQueryRequest = buildQueryRequest(resType, lastSyncTime);
        Set<String> addedPortNes = new HashSet<>();
        int offSet = 0;
        long totalRecords;
        do {
            invQueryRequest.setPageSize(MAX_PAGE_SIZE);
            invQueryRequest.setPageToken(String.valueOf(MAX_PAGE_SIZE * offSet));
            InvQueryData invQueryData = QryInvV2Service.qryInventory(invQueryRequest);
            addedPortNes.addAll(extractNeIds(resType, invQueryData));
            totalRecords = invQueryData.getTotalRecords();
            offSet++;
            // 分批处理
        } while (totalRecords > Long.parseLong(String.valueOf(MAX_PAGE_SIZE * offSet)));
        return addedPortNes;
    }

    /**
     * Builds one status == "0" condition, limits the returned fields to the NE id column, orders
     * ascending by that column and restricts to rows changed after lastSyncTime.
     */
    private InvQueryRequest buildQueryRequest(OtnResType resType, long lastSyncTime) {
        String devId = resType == OtnResType.OTSTTP_OPT_INFO ? OTSTTP_DEVID : OCHTTP_DEVID;
        InvQueryRequest invQueryRequest = new InvQueryRequest();
        invQueryRequest.setResSpecType(resType.getValue());
        invQueryRequest.setInventoryFields(Arrays.asList(devId));
        invQueryRequest.setLastSynchTime(lastSyncTime);
        List<InvCondition> conditionList = new ArrayList<>(1);
        conditionList.add(InvQueryRequestUtil.buildCondition(resType.getValue(), resType.getValue(), STATUS,
                Operator.EQUAL.getOperator(), Arrays.asList(INV_ADDED_STATUS)));
        invQueryRequest.setFilter(InvQueryRequestUtil.buildQueryFilter(conditionList));
        invQueryRequest.setOrder(Arrays.asList(InvQueryRequestUtil.constructOrder(devId, "asc")));
        return invQueryRequest;
    }

    /**
     * Takes the first value of the NE id column from each added record. Records with no
     * properties, no such column or an empty id are skipped, and repeated ids collapse into one
     * entry.
     */
    private Set<String> extractNeIds(OtnResType resType, InvQueryData invQueryData) {
        Map<String, Map<String, List<String>>> invAddedData = invQueryData.getInvAddedData();
        if (CollectionUtils.isEmpty(invAddedData.entrySet())) {
            return Collections.emptySet();
        }
        Set<String> nes = new HashSet<>(invAddedData.size());
        String devIdColumn = resType == OtnResType.OTSTTP_OPT_INFO ? OTSTTP_DEVID : OCHTTP_DEVID;
        for (Map<String, List<String>> properties : invAddedData.values()) {
            if (MapUtils.isEmpty(properties) || CollectionUtils.isEmpty(properties.get(devIdColumn))) {
                continue;
            }
            String devId = properties.get(devIdColumn).get(0);
            if (StringUtils.isNotEmpty(devId)) {
                nes.add(devId);
            }
        }
        return nes;
    }

    /**
     * Cuts the list into consecutive sub-lists of at most 50, e.g. 120 NEs become [0,50), [50,100)
     * and [100,120). Each batch blocks until its polling ends before the next starts. The order
     * comes from the set, so it is not fixed.
     */
    private void subscribe(OtnResType resType, Set<String> nes) {
        if (CollectionUtils.isEmpty(nes)) {
            return;
        }
        List<String> neList = new ArrayList<>(nes);
        int nextStart = 0;
        do {
            // 指定每批次的数据量为50
            int end = Math.min(nextStart + MAX_BATCH_SUBSCRIBE_SIZE, neList.size());
            subscribeByPage(resType, neList.subList(nextStart, end));
            nextStart = end;
        } while (nextStart < neList.size());
    }

    /**
     * Checks the batch against the DAO again, so NEs disabled since the query are left out. The
     * set handed on is the same list of ids that the polling later consumes.
     */
    private void subscribeByPage(OtnResType resType, List<String> nes) {
        List<String> enabledNes = neInstanceStatusDao.getEnabledNeIds(nes, resType);
        if (CollectionUtils.isEmpty(enabledNes)) {
            LOGGER.warn("Enabled nes is empty,resType :{}.", resType);
            return;
        }
        Set<String> accountNes = new HashSet<>();
        List<InstanceResource> instances = new ArrayList<>(enabledNes.size());
        for (String neId : enabledNes) {
            InstanceResource instanceResource = new InstanceResource();
            instanceResource.setResId(neId);
            instanceResource.setPeriod(PERIOD);
            instances.add(instanceResource);
            accountNes.add(neId);
        }
        subscribeEnabledNes(resType, instances, accountNes);
    }

    /**
     * A task id means the task started: rows go in as PROCESS before polling so the poller has
     * rows to update. An empty id records the whole batch as STARTED_FAILED with no task id.
     */
    private void subscribeEnabledNes(OtnResType resType, List<InstanceResource> instances, Set<String> neIds) {
        if (CollectionUtils.isEmpty(instances)) {
            return;
        }
        String taskId = instanceOperationService.operateInstance(resType, InstanceOperation.CREATE, instances);
        LOGGER.warn("Subscribe enabled nes size : {},taskId:{}", neIds.size(), taskId);
        // insert subscribe Result.
        if (StringUtils.isNotEmpty(taskId)) {
            addedPortSubscribeService.insertSubscribeResult(resType, taskId, neIds, SubscribeStatus.PROCESS);
            querySubscribeResult(resType, taskId, neIds);
        } else {
            addedPortSubscribeService.insertSubscribeResult(resType, null, neIds, SubscribeStatus.STARTED_FAILED);
        }
    }

    /**
     * Sleeps before every query, so the first check comes 15 s after the task starts. Ends early
     * only when progress equals exactly 1.0.
     */
    private void querySubscribeResult(OtnResType resType, String taskId, Set<String> neIds) {
        try {
            int maxTimes = Math.max(neIds.size(), MAX_QRY_TIMES) * MAX_QRY_TIMES;
            for (int count = 0; count < maxTimes; count++) {
                TimeUnit.SECONDS.sleep(TIME_INTERVAL);
                Double progress = queryProcessState(resType, taskId, neIds);
                if (Double.compare(progress, NumberUtils.DOUBLE_ONE) == 0) {
                    LOGGER.warn("[WARN] instance operation finished,taskId : {}.", taskId);
                    return;
                }
            }
        } catch (InterruptedException e) {
            // Restores the interrupt flag so callers further up can still see the interruption.
            LOGGER.warn("[WARN] instance operation sleep error,taskId : {}.", taskId);
            Thread.currentThread().interrupt();
        } finally {
            // Runs on every exit, including the normal return. By then neIds holds only NEs that
            // never appeared in a progress result, because queryProcessState removes each reported
            // one, so only those are marked EXCEPTION.
            addedPortSubscribeService.updateSubscribeResult(resType, taskId, neIds, SubscribeStatus.EXCEPTION);
        }
    }

    /**
     * A failed or empty progress call reads as 0, so polling continues rather than aborting. Only
     * NEs still in neIds are recorded, and each is removed once written, so every NE gets one
     * final row per task. All rows from one poll share one finish time.
     */
    private Double queryProcessState(OtnResType resType, String taskId, Set<String> neIds) {
        ProgressTelemetryInstanceResp progressResp = null;
        try {
            progressResp = InstanceService.operateInstanceProgress(taskId);
        } catch (ServiceException exp) {
            LOGGER.error("Query subscribe progress error,taskId : " + taskId, exp);
        }
        if (progressResp == null || CollectionUtils.isEmpty(progressResp.getResResults())) {
            return NumberUtils.DOUBLE_ZERO;
        }
        List<ProgressTelemetryInstanceResult> detailResult = progressResp.getResResults();
        List<AddedPortSubscribeResult> subscribeResults = new ArrayList<>(detailResult.size());
        long finishedTime = System.currentTimeMillis();
        for (ProgressTelemetryInstanceResult result : detailResult) {
            if (!neIds.contains(result.getNeId())) {
                continue;
            }
            neIds.remove(result.getNeId());
            AddedPortSubscribeResult subscribeResult = new AddedPortSubscribeResult(taskId,
                    resType.getValue(), result.getNeId(), getSubscribeResult(result.getResult()), 0L, finishedTime);
            subscribeResults.add(subscribeResult);
        }
        // update subscribe result.
        if (CollectionUtils.isNotEmpty(subscribeResults)) {
            addedPortSubscribeService.updateSubscribeResult(subscribeResults);
        }
        // A missing overall progress also reads as 0.
        return Optional.ofNullable(progressResp.getProgress()).orElse(NumberUtils.DOUBLE_ZERO);
    }

    /**
     * Anything other than "SUCCESS" in any case, including null, maps to FAILED.
     */
    private int getSubscribeResult(String result) {
        return OPERATION_SUCCESS.equalsIgnoreCase(result)
                ? SubscribeStatus.SUCCESS.getValue() : SubscribeStatus.FAILED.getValue();
    }

}

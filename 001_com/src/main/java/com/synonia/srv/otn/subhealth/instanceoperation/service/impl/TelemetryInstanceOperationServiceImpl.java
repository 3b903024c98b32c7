/*
 * Serves queries and enable/stop operations on per-NE telemetry instances of two resource types,
 * OTS (OTSTTP_OPT_INFO) and OCH (OCHTTP). At startup, init marks the operate result of both types
 * with a restart detail, retrying every five minutes until it succeeds. A query escapes filter
 * values, counts matching NE statuses, fetches a page only when the count is positive, and reports
 * how many of them are in progress. An operation keeps the request NEs found in inventory and
 * hands them to the enable service. For each resource type it then picks the succeeded NEs whose
 * state allows the action, passes them to the status service, and writes one operation log
 * covering both types.
 */
package com.synonia.srv.otn.subhealth.instanceoperation.service.impl;

import com.synonia.srv.otn.subhealth.common.model.OtnResType;
import com.synonia.srv.otn.subhealth.common.utils.EscapeUtil;
import com.synonia.srv.otn.subhealth.dataquery.service.inf.ISyncNEInventoryHandler;
import com.synonia.srv.otn.subhealth.instanceoperation.model.EnableDetail;
import com.synonia.srv.otn.subhealth.instanceoperation.model.EnableEnum;
import com.synonia.srv.otn.subhealth.instanceoperation.model.NeInstanceProcessLogModel;
import com.synonia.srv.otn.subhealth.instanceoperation.model.NeStatusModel;
import com.synonia.srv.otn.subhealth.instanceoperation.service.inf.InstanceEnableService;
import com.synonia.srv.otn.subhealth.instanceoperation.service.inf.TelemetryInstanceOperationService;
import com.synonia.srv.otn.subhealth.instanceoperation.task.inf.NeTelemetryInstanceStatusService;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.mbbtransperfanlyservice.dao.NETelemetryInstanceDao;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.FilterInfo;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.NETelemetryInstanceInfo;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.NETelemetryInstanceReq;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.NETelemetryInstanceResp;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.NeInfo;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.OperTelemetryInstanceReq;
import com.huawei.cloudsop.sys.util.i18n.ResourceUtil;
import com.huawei.utraffic.mbbcbb.managementapi.info.model.ErrorDetail;
import com.huawei.utraffic.mbbcbb.managementapi.operation.model.InstanceOperation;
import com.utraffic.cbb.common.log.LogLevel;
import com.utraffic.cbb.common.log.LogResult;
import com.utraffic.cbb.common.log.OperationLogUtils;
import com.utraffic.mbbcbb.common.utils.JsonUtil;
import com.utraffic.mbbcbb.qryinv.v2.model.InvQueryData;
import com.utraffic.mbbcbb.qryinv.v2.model.InvQueryRequest;
import com.utraffic.mbbcbb.qryinv.v2.service.QryInvV2Service;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;

/**
 * Telemetry实例查询与操作服务.
 *
 */
@Service(value = "telemetryInstanceOperationService")
public class TelemetryInstanceOperationServiceImpl implements TelemetryInstanceOperationService {
    private static final Logger LOGGER = OssLogFactory.getLogger(TelemetryInstanceOperationServiceImpl.class);

    /**
     * Threshold for the in-progress count in queryTelemetryIntance: an NE counts when its enable
     * status is strictly greater than this value.
     */
    private static final int NUMBER_FIVE = 5;

    /**
     * Key read from each inventory record map; the first element of the list under this key
     * becomes that record's key in queryNeList's result.
     */
    private static final String NE_UUID = "1902";

    /**
     * Pause in milliseconds between failed startup attempts in init (300000 ms is five minutes).
     */
    private static final int FIVE_MINUTES = 300000;

    /**
     * Page size for getNeList; a page shorter than this is the last one fetched.
     */
    private static final int LIMIT = 1000;

    /**
     * Runs the startup updates on one worker thread so that a failure surfaces as an exception in
     * the future; it is shut down in preDestroy.
     */
    private final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    @Autowired
    @Qualifier("NETelemetryInstanceDao")
    private NETelemetryInstanceDao neTelemetryInstanceDao;

    @Autowired
    @Qualifier("neTelemetryInstanceStatusService")
    private NeTelemetryInstanceStatusService neTelemetryInstanceStatusService;

    @Autowired
    @Qualifier("instanceEnableServiceImpl")
    private InstanceEnableService instanceEnableService;

    @Autowired
    @Qualifier("syncNEInventoryHandler")
    private ISyncNEInventoryHandler syncNEInventoryHandler;

    @PostConstruct
    public void init() {
        // Holds whether the latest attempt finished without an exception; the loop condition and
        // the sleep decision both read it.
        AtomicBoolean taskFlag = new AtomicBoolean(false);
        do {
            CompletableFuture<Void> task = CompletableFuture.runAsync(() -> {
                neTelemetryInstanceDao.updateOperateResult(OtnResType.OTSTTP_OPT_INFO.getValue(),
                    EnableDetail.SERVICE_RESTART_DETAIL);
                neTelemetryInstanceDao.updateOperateResult(OtnResType.OCHTTP.getValue(),
                    EnableDetail.SERVICE_RESTART_DETAIL);
            }, EXECUTOR).handle((flag, ex) -> {
                // handle absorbs the exception into the flag, so join below never rethrows it and
                // the loop can retry.
                taskFlag.set(ex == null);
                return null;
            });
            // Bean initialization blocks here; init returns only after both updates have completed
            // without an exception, retrying as often as needed unless interrupted.
            CompletableFuture.allOf(task).join();
            if (!taskFlag.get()) {
                try {
                    // Sleeps only after a failed attempt; a successful first attempt returns with
                    // no delay.
                    TimeUnit.MILLISECONDS.sleep(FIVE_MINUTES);
                } catch (InterruptedException e) {
                    // An interrupt restores the flag and ends the retries.
                    LOGGER.error("[ERROR] InterruptException occurred while sleeping.");
                    Thread.currentThread().interrupt();
                    return;
                }
            }
        } while (!taskFlag.get());
    }

    @PreDestroy
    public void preDestroy() {
        // shutdown stops the executor from accepting new tasks but lets an already submitted task
        // finish.
        EXECUTOR.shutdown();
    }

    /**
     * queryTelemetryIntance.
     *
     * @param context context
     * @param neTelemetryInstanceReq neTelemetryInstanceReq
     * @return NETelemetryInstanceResp
     */
    @Override
    public NETelemetryInstanceResp queryTelemetryIntance(HttpContext context,
        NETelemetryInstanceReq neTelemetryInstanceReq) {
        LOGGER.info("[INFO] neTelemetryInstanceReq is : {}", JsonUtil.toJson(neTelemetryInstanceReq));
        // Rewrites the request's filter values in place, so both count and query below see the
        // escaped values.
        escapeUnderline(neTelemetryInstanceReq);
        NETelemetryInstanceResp neTelemetryInstanceResp = new NETelemetryInstanceResp();
        // count returns one status model per matching NE rather than a number; total is its size,
        // and the same list feeds the in-progress count.
        List<NeStatusModel> neStatusModels = neTelemetryInstanceDao.count(neTelemetryInstanceReq.getFilterInfo());
        long total = neStatusModels.size();
        // With no matches the paged query is skipped and an empty row list is returned.
        List<NETelemetryInstanceInfo> datas =
            total > 0 ? neTelemetryInstanceDao.query(neTelemetryInstanceReq.getFilterInfo(),
                neTelemetryInstanceReq.getSortInfo(), neTelemetryInstanceReq.getPageInfo()) : Collections.emptyList();
        neTelemetryInstanceResp.setTotal(total);
        neTelemetryInstanceResp.setRowList(datas);
        if (total > 0) {
            neTelemetryInstanceResp
                .setInProgress(neStatusModels.stream()
                    .filter(neStatus -> neStatus.getNeEnableStatus().intValue() > NUMBER_FIVE)
                    .count());
        } else {
            neTelemetryInstanceResp.setInProgress(0L);
        }
        LOGGER.info("[INFO] neTelemetryInstanceResp is : {}", JsonUtil.toJson(neTelemetryInstanceResp));
        return neTelemetryInstanceResp;
    }

    /**
     * Passes each filter value through EscapeUtil.escapeUnderline and stores the result back on
     * the same FilterInfo; a null or empty filter list is left untouched.
     */
    private void escapeUnderline(NETelemetryInstanceReq neTelemetryInstanceReq) {
        List<FilterInfo> filterInfos = neTelemetryInstanceReq.getFilterInfo();
        if (CollectionUtils.isEmpty(filterInfos)) {
            return;
        }
        filterInfos.forEach(filterInfo -> filterInfo.setValue(EscapeUtil.escapeUnderline(filterInfo.getValue())));
    }

    /**
     * Keeps the request UUIDs that appear as keys in the inventory map, in request order, and logs
     * each dropped one. Duplicates are kept as often as they occur. Example: request [a, b, c]
     * with inventory keys {a, c} gives [a, c].
     */
    private List<String> getLegalUuidList(OperTelemetryInstanceReq operTelemetryInstanceReq) {
        List<String> uuids = operTelemetryInstanceReq.getNeUuidList();
        Map<String, Map<String, List<String>>> invNeMap = queryNeList(uuids);

        // 只保留资源库中存在的网元
        List<String> neUuids = new ArrayList<>(CollectionUtils.size(uuids));
        uuids.forEach(uuid -> {
            if (invNeMap.containsKey(uuid)) {
                neUuids.add(uuid);
            } else {
                LOGGER.error("ne not exist in inventory or ne not support sub health");
            }
        });

        return neUuids;
    }

    /**
     * operateTelemetryIntance.
     *
     * @param context context
     * @param action action
     * @param operTelemetryInstanceReq operTelemetryInstanceReq
     * @throws ServiceException ServiceException
     */
    @Override
    public void operateTelemetryIntance(HttpContext context, String action,
        OperTelemetryInstanceReq operTelemetryInstanceReq) throws ServiceException {
        LOGGER.warn("[WARN] action is - {}, Telemetry instance request from website is : {}", action,
            JsonUtil.toJson(operTelemetryInstanceReq));
        // Localized label for the action, used as the operation name in every operation log this
        // method writes.
        String operation = ResourceUtil.getMessage("com.synonia.app.instance.operation." + action, EnableDetail.LOC);
        // get neUuidList from operTelemetryInstanceReq(from website) which exists in inventory
        List<String> uuids = getLegalUuidList(operTelemetryInstanceReq);
        // With no NE left after inventory filtering, a failure log with the empty-list detail is
        // written and nothing is enabled or subscribed.
        if (CollectionUtils.isEmpty(uuids)) {
            // we should return directly
            LOGGER.warn("[WARN] neUuidList is empty in request, no need to operate.");
            OperationLogUtils.writeLogString(context.getHttpServletRequest(), LogLevel.MINOR, EnableDetail.TARGET_OBJ,
                EnableDetail.TARGET_OBJ, operation, EnableDetail.EMPTY_NE_LIST_DETAIL, LogResult.FAILURE);
            return;
        }
        // Both lists are filled by enableNeInstance as output parameters; sized to the request
        // because each NE lands in at most the number of UUIDs given.
        List<ErrorDetail> failedNeUuidInfos = new ArrayList<>(uuids.size());
        List<NeInstanceProcessLogModel> successedNeUuids = new ArrayList<>(uuids.size());
        // A false result ends the method without writing an operation log here.
        boolean enableResult = instanceEnableService.enableNeInstance(context, uuids, action, successedNeUuids,
            failedNeUuidInfos);
        if (!enableResult) {
            // No targeted Ne or invoke Internal third service failed
            LOGGER.warn("[WARN] No targeted Ne or invoke Internal third service failed");
            return;
        }
        if (CollectionUtils.isEmpty(successedNeUuids)) {
            // 所有的neUuid都没有成功新建或销毁，直接return
            LOGGER.warn("[WARN] All targeted nes enabled failed and no need to subscription!!!");
            return;
        }

        // 2.2 订阅相关处理
        // 2.2.1 ots
        List<String> otsOperationList = getCanOperateNeUuids(OtnResType.OTSTTP_OPT_INFO.getValue(), action,
            successedNeUuids);
        LOGGER.warn("[WARN] otsOperationList is {}", JsonUtil.toJson(otsOperationList));
        // The action string is mapped to an InstanceOperation; the OTS list is passed even when it
        // is empty.
        neTelemetryInstanceStatusService.operateInstance(OtnResType.OTSTTP_OPT_INFO,
            InstanceOperation.getByValue(action), otsOperationList);

        // 2.2.2 och
        List<String> ochOperationList = getCanOperateNeUuids(OtnResType.OCHTTP.getValue(), action, successedNeUuids);
        LOGGER.warn("[WARN] ochOperationList is {}", JsonUtil.toJson(ochOperationList));
        neTelemetryInstanceStatusService.operateInstance(OtnResType.OCHTTP, InstanceOperation.getByValue(action),
            ochOperationList);

        // 2.3 记录ots和och都无法操作的网元
        handleNeStillInProgressing(successedNeUuids, otsOperationList, ochOperationList);

        // 2.4 输出提示信息（以参数组合的方式）
        // logResult
        LogResult logResult = (CollectionUtils.isEmpty(otsOperationList) && CollectionUtils.isEmpty(ochOperationList))
            ? LogResult.FAILURE : ((CollectionUtils.isNotEmpty(otsOperationList)
            && CollectionUtils.isNotEmpty(ochOperationList)) ? LogResult.SUCCESSFUL : LogResult.PARTIAL_SUCCESS);

        // detail
        String detail = constructDetail(OtnResType.OTSTTP_OPT_INFO, otsOperationList) + System.lineSeparator()
            + constructDetail(OtnResType.OCHTTP, ochOperationList) + System.lineSeparator() + (LogResult.FAILURE.equals(
            logResult) ? "" : EnableDetail.SUCCESS_TASK_DETAIL);
        OperationLogUtils.writeLogString(context.getHttpServletRequest(), LogLevel.MINOR, EnableDetail.TARGET_OBJ,
            EnableDetail.TARGET_OBJ, operation, detail, logResult);
    }

    /**
     * Builds an inventory request for the UUIDs and keys each returned record by its first value
     * under NE_UUID, skipping records without one. A ServiceException from the inventory call is
     * logged and an empty map is returned, so the caller then sees no legal NE and writes the
     * empty-list failure log.
     */
    private Map<String, Map<String, List<String>>> queryNeList(List<String> uuidList) {
        InvQueryRequest request = syncNEInventoryHandler.buildQueryRequest(uuidList);
        Map<String, Map<String, List<String>>> result = new HashMap<>(CollectionUtils.size(uuidList));
        try {
            InvQueryData invQueryData = QryInvV2Service.qryInventory(request);
            // No data or no added-data map yields an empty result rather than an exception.
            if (invQueryData == null || invQueryData.getInvAddedData() == null) {
                return result;
            }
            Map<String, Map<String, List<String>>> dataMap = invQueryData.getInvAddedData();
            dataMap.values().forEach(invData -> {
                List<String> resIdList = invData.get(NE_UUID);
                if (CollectionUtils.isNotEmpty(resIdList)) {
                    // If two records share the same first value, the later one visited replaces
                    // the earlier.
                    result.put(resIdList.get(0), invData);
                }
            });
        } catch (ServiceException e) {
            LOGGER.warn("queryNeList exception", e);
        }
        return result;
    }

    /**
     * Only logs; the lists and models are not changed.
     */
    private void handleNeStillInProgressing(List<NeInstanceProcessLogModel> successedNeUuids,
        List<String> otsOperationList, List<String> ochOperationList) {
        // log nes that were enabled successfully but are in neither operation list.
        for (NeInstanceProcessLogModel model : successedNeUuids) {
            String neUuid = model.getNeUuid();
            if (!otsOperationList.contains(neUuid) && !ochOperationList.contains(neUuid)) {
                LOGGER.error("This situation seems abnormal, we find ne: {} can subscription before, but it "
                    + "actually can't", neUuid);
            }
        }
    }

    /**
     * For OTS or OCH alike, CREATE selects NEs whose enable status for that type is DISABLED, and
     * STOP selects NEs that are ENABLED or whose last operate result is OPERATION_FAILED. Any
     * other action or resource type yields an empty list.
     */
    private List<String> getCanOperateNeUuids(String resType, String action,
        List<NeInstanceProcessLogModel> successedNeUuids) {
        List<String> operateList = new ArrayList<>();
        for (NeInstanceProcessLogModel model : successedNeUuids) {
            if (OtnResType.OTSTTP_OPT_INFO.getValue().equals(resType)) {
                boolean canOtsEnable = InstanceOperation.CREATE.getValue().equals(action)
                    && EnableEnum.NeStatus.DISABLED.getValue() == model.getOtsEnableStatus().intValue();
                // Example: STOP on an NE with OTS status DISABLED but OTS operate result
                // OPERATION_FAILED still selects it, so a failed earlier attempt can be stopped.
                boolean canOtsDisable = InstanceOperation.STOP.getValue().equals(action) && (
                    EnableEnum.NeStatus.ENABLED.getValue() == model.getOtsEnableStatus().intValue()
                        || EnableEnum.OperationStatus.OPERATION_FAILED.getValue()
                        == model.getOtsOperateResult().intValue());
                if (canOtsEnable || canOtsDisable) {
                    operateList.add(model.getNeUuid());
                }
            } else if (OtnResType.OCHTTP.getValue().equals(resType)) {
                boolean canOchEnable = InstanceOperation.CREATE.getValue().equals(action)
                    && EnableEnum.NeStatus.DISABLED.getValue() == model.getOchEnableStatus().intValue();
                boolean canOchDisable = InstanceOperation.STOP.getValue().equals(action) && (
                    EnableEnum.NeStatus.ENABLED.getValue() == model.getOchEnableStatus().intValue()
                        || EnableEnum.OperationStatus.OPERATION_FAILED.getValue()
                        == model.getOchOperateResult().intValue());
                if (canOchEnable || canOchDisable) {
                    operateList.add(model.getNeUuid());
                }
            }
        }
        return operateList;
    }

    /**
     * Produces the type's label, a space, then either the EMPTY text or the DAO's show names in
     * parentheses joined by ", ", such as "(name1, name2)".
     */
    private String constructDetail(OtnResType resType, List<String> operationList) {
        StringBuilder detail = new StringBuilder(
            OtnResType.OTSTTP_OPT_INFO.equals(resType) ? EnableDetail.OPERTAION_OTS_DETAIL
                : EnableDetail.OPERTAION_OCH_DETAIL);
        detail.append(' ');
        if (CollectionUtils.isEmpty(operationList)) {
            detail.append(EnableDetail.EMPTY);
        } else {
            // Show names are looked up only for non-empty lists, so an empty list costs no DAO
            // call.
            List<String> showNameList = neTelemetryInstanceDao.getShowNameByNeUuidList(operationList);
            detail.append('(').append(StringUtils.join(showNameList, ", ")).append(')');
        }
        return detail.toString();
    }

    /**
     * queryAllNeList.
     *
     * @param statusList statusList
     * @return all nes
     */
    @Override
    public List<NeInfo> getNeList(String[] statusList) {
        // Keyset paging: the first call passes a null cursor and each later call passes the
        // resInsId of the previous page's last row. Example: 2500 matches give pages of 1000, 1000
        // and 500, and the short page ends the loop. With exactly 2000, a third call returns an
        // empty page, which also ends it.
        List<NeInfo> result = new ArrayList<>();
        List<NeInfo> list = neTelemetryInstanceDao.getNeList(statusList, null, LIMIT);
        while (CollectionUtils.isNotEmpty(list)) {
            result.addAll(list);
            if (CollectionUtils.size(list) < LIMIT) {
                list = new ArrayList<>();
            } else {
                list = neTelemetryInstanceDao.getNeList(statusList, list.get(list.size() - 1).getResInsId(), LIMIT);
            }
        }
        return result;
    }
}

/*
 * Drives sub-health threshold delivery to network elements and reports its progress. Both
 * configuration entry points first call checkNeStatus, which asks the status DAO for tasks still
 * running for the given type and elements and throws if it finds any. Only then do they build an
 * NESubhealthThresholdReq and hand it to the threshold task service. The per-uuid variant reads
 * threshold values from the stored config record, while the bulk variant takes them as arguments
 * and targets every element uuid the telemetry DAO returns. getAllNeThresholdStatus derives
 * progress counts from the status table, and existDoingTask exposes the running-task check as a
 * boolean.
 */
package com.synonia.srv.otn.subhealth.threshold.service.impl;

import com.synonia.srv.otn.subhealth.threshold.model.TblThresholdConfig;
import com.synonia.srv.otn.subhealth.threshold.model.ThresholdEnum;
import com.synonia.srv.otn.subhealth.threshold.service.inf.NESubHealthThresholdServiceSrv;
import com.synonia.srv.otn.subhealth.threshold.task.inf.SubeahlthThresholdService;
import com.synonia.srv.otn.subhealth.threshold.utils.ThresholdUtils;
import com.google.common.collect.Lists;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.mbbtransperfanlyservice.dao.NETelemetryInstanceDao;
import com.huawei.cloudsop.mbbtransperfanlyservice.dao.NEThresholdStatusDao;
import com.huawei.cloudsop.mbbtransperfanlyservice.dao.ThresholdConfigDao;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.ErrorInfo;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.FilterInfo;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.NEThresholdStatus;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.ThresholdCondition;
import com.huawei.utraffic.mbbcbb.managementapi.threshold.model.NESubhealthThresholdReq;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;

@Service("neSubhealthThresholdService")
public class NESubhealthThresholdServiceSrvImpl implements NESubHealthThresholdServiceSrv {
    private static final Logger LOGGER = OssLogFactory.getLogger(NESubhealthThresholdServiceSrvImpl.class);
    /**
     * Threshold config ids indexed by SubHealthType value minus one: FIBER (1) reads index 0, OCH
     * (2) reads index 1 and SHAKE (3) reads index 2. This order must stay aligned with the enum
     * values and their thresholdId fields, which hold the same three ids.
     */
    private static final List<Long> THRESHOLDIDS = Lists.newArrayList(702900000002L,701700000002L,702900000007L);
    @Autowired
    @Qualifier("subhealthThesholdService")
    private SubeahlthThresholdService subeahlthThresholdService;
    @Autowired
    @Qualifier("NETelemetryInstanceDao")
    private NETelemetryInstanceDao neTelemetryInstanceDao;
    @Autowired
    @Qualifier("thresholdConfigDao")
    private ThresholdConfigDao thresholdConfigDao;
    @Autowired
    @Qualifier("nEThresholdStatusDao")
    private NEThresholdStatusDao neThresholdStatusDao;

    /**
     * The in-progress check and the delivery share one try block. A running task or a delivery
     * failure raised as ServiceException is only logged, and the caller gets no signal. When a
     * task is already running, the throw skips building and sending the request.
     */
    @Override
    public void configNESubHealthThresholdByUuids(List<String> uuids, ThresholdEnum.SubHealthType type) {
        try {
            checkNeStatus(type.getValue(), uuids);
            String[] thresholds = getNeSubhealthThreshold(type);
            NESubhealthThresholdReq neSubhealthThresholdReq = new NESubhealthThresholdReq();
            neSubhealthThresholdReq.setType(type.getValue());
            // The helper returns {emergency, subhealth}, so index 1 is the sub-health value and
            // index 0 the emergency value.
            neSubhealthThresholdReq.setSubhealthThreshold(thresholds[1]);
            neSubhealthThresholdReq.setEmergencyThreshold(thresholds[0]);
            neSubhealthThresholdReq.setNeUuidList(uuids);
            subeahlthThresholdService.configNESubHealthThresholdToDevice(neSubhealthThresholdReq);
        } catch (ServiceException e) {
            LOGGER.error("[ERROR] exception occurred while send threshold to device.", e);
        }
    }

    /**
     * Loads the config record for the type and returns {emergency, subhealth} as plain strings
     * from toPlainString. Normally these are the high and middle values, but for SHAKE both
     * entries are the clear value.
     */
    private String[] getNeSubhealthThreshold(ThresholdEnum.SubHealthType type){
        TblThresholdConfig tblThresholdConfig = thresholdConfigDao.get(THRESHOLDIDS.get(type.getValue() - 1));
        return new String[]{type.getValue() == ThresholdEnum.SubHealthType.SHAKE.getValue()?tblThresholdConfig.getClear().toPlainString():tblThresholdConfig.getHigh().toPlainString(), type.getValue() == ThresholdEnum.SubHealthType.SHAKE.getValue()?tblThresholdConfig.getClear().toPlainString():tblThresholdConfig.getMiddle().toPlainString()};
    }

    /**
     * Unlike the per-uuid variant, this propagates ServiceException, so callers see an in-progress
     * task or a delivery failure. A null or empty element list returns early, before any task
     * check or send.
     */
    @Override
    public void configAllNESubHealthThresholdToDevice(int type, String subhealthThreshold, String emergencyThreshold) throws ServiceException {
        List<String> uuidList = neTelemetryInstanceDao.selectNEUuids();
        // 在部分场景下当前缺少网元数据, 不影响阈值配置
        if (CollectionUtils.isEmpty(uuidList)) {
            LOGGER.warn("[WARN] no nes in the table, no need to config threshold.");
            return;
        }
        checkNeStatus(type, uuidList);
        NESubhealthThresholdReq neSubhealthThresholdReq = new NESubhealthThresholdReq();
        neSubhealthThresholdReq.setNeUuidList(uuidList);
        neSubhealthThresholdReq.setType(type);
        neSubhealthThresholdReq.setSubhealthThreshold(subhealthThreshold);
        neSubhealthThresholdReq.setEmergencyThreshold(emergencyThreshold);
        subeahlthThresholdService.configNESubHealthThresholdToDevice(neSubhealthThresholdReq);
    }

    /**
     * The total counts every row regardless of type, while the in-progress and success counts
     * filter on the type's status column. Failed is the remainder: a total of 10, with 2 in
     * progress (-1) and 5 successes (0), gives 3 failed. An unknown type is counted against
     * FiberLink's column.
     */
    @Override
    public NEThresholdStatus getAllNeThresholdStatus(int type, boolean needError, ThresholdCondition thresholdCondition) {
        NEThresholdStatus neThresholdStatus = new NEThresholdStatus();
        long total = neThresholdStatusDao.count(Collections.emptyList());
        neThresholdStatus.setTotal(total);
        if (total <= 0L) {
            neThresholdStatus.setCountInProgress(0L);
            neThresholdStatus.setCountSuccess(0L);
            neThresholdStatus.setCountFailed(0L);
            neThresholdStatus.setErrorList(Collections.emptyList());
        } else {
            FilterInfo filterInfo = new FilterInfo();
            // subHealthType未传时默认查FiberLink的进行中数量，并且种类数据也是统计的FiberLink
            filterInfo.setName(ThresholdEnum.SubHealthType.getDbNameByValue(type).getDbName());
            filterInfo.setOperator("=");
            filterInfo.setValue(String.valueOf(ThresholdEnum.ThresholdStatus.DOING.getValue()));
            long countInProgress = neThresholdStatusDao.count(Lists.newArrayList(filterInfo));
            neThresholdStatus.setCountInProgress(countInProgress);
            // The same filter object is reused with only its value changed, so the second count
            // uses the same column and operator as the first.
            filterInfo.setValue(String.valueOf(ThresholdEnum.ThresholdStatus.SUCCESS.getValue()));
            long countInSuccess = neThresholdStatusDao.count(Lists.newArrayList(filterInfo));
            neThresholdStatus.setCountSuccess(countInSuccess);
            neThresholdStatus.setCountFailed(total - countInProgress - countInSuccess);
            // thresholdCondition is read only when needError is true. Otherwise an empty list is
            // used and the forEach below does nothing.
            List<ErrorInfo> list = needError ? neThresholdStatusDao.selectFaildThresholdStatus(type, thresholdCondition.getOrder(), thresholdCondition.getRange()) : Collections.emptyList();
            // 返回具体的错误描述信息
            list.forEach(o -> o.setErrDetail(ThresholdUtils.getErrorMsgDetail(o.getErrCode(), true)));
            neThresholdStatus.setErrorList(list);
        }
        return neThresholdStatus;
    }

    /**
     * Throws when the DAO reports any running task ids for this type among the given elements.
     * Returning normally means none were found.
     */
    private void checkNeStatus(int type, List<String> neUuids) throws ServiceException {
        List<Long> resInsIdList = neThresholdStatusDao.getDoingTask(Lists.newArrayList(type), neUuids);
        if (CollectionUtils.isNotEmpty(resInsIdList)) {
            throw new ServiceException("a task is in progress, can't create a new task");
        }
    }

    /**
     * Null entries in typeList are skipped, so a list holding only nulls sends an empty type list
     * to the DAO.
     */
    @Override
    public boolean existDoingTask(List<ThresholdEnum.SubHealthType> typeList, List<String> neUuids) {
        List<Integer> typeValueList = new ArrayList<>(CollectionUtils.size(typeList));
        typeList.forEach(thresholdType->{
            if (thresholdType != null) {
                typeValueList.add(thresholdType.getValue());
            }
        });
        List<Long> resInsIdList = neThresholdStatusDao.getDoingTask(typeValueList, neUuids);
        return CollectionUtils.isNotEmpty(resInsIdList);
    }
}

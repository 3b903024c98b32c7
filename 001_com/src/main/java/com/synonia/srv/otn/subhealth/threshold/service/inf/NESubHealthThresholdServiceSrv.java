package com.synonia.srv.otn.subhealth.threshold.service.inf;

import com.synonia.srv.otn.subhealth.threshold.model.ThresholdEnum;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.NEThresholdStatus;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.ThresholdCondition;

import java.util.List;

/**
 * 子健康阈值业务相关功能， 包括下发子健康阈值，检查阈值是否可以下发， 下发时检查是否存在正在下发的任务
 */
public interface NESubHealthThresholdServiceSrv {

    /**
     * 根据neType将所有ne的子健康阈值信息下发到设备
     * @param neType 网元类型
     * @param subHealthThreshold 子健康阈值
     * @param emergencyThreshold 抖动阈值
     * @throws ServiceException 下发异常则抛出ServiceException
     */
    void configAllNESubHealthThresholdToDevice(int neType, String subHealthThreshold, String emergencyThreshold)
            throws ServiceException;

    /**
     * 根据网元infCode下发子健康阈值信息
     * @param neUuids 网元infCode列表
     * @param subHealthType 子健康类型
     */
    void configNESubHealthThresholdByUuids(List<String> neUuids, ThresholdEnum.SubHealthType subHealthType);

    /**
     * 根据网元类型和查询条件返回网元阈值下发的状态
     * @param neType 网元类型
     * @param existsValid 是否只查询有效记录
     * @param conditions 查询条件
     * @return 网元下发状态
     */
    NEThresholdStatus getAllNeThresholdStatus(int neType, boolean existsValid, ThresholdCondition conditions);

    /**
     * 根据网元，检查是否存在正在执行的子健康阈值下发任务
     * @param subHealthTypes 子健康类型
     * @param neInfCode 网元Uuid
     * @return 是否存在下发子健康阈值任务
     */
    boolean existDoingTask(List<ThresholdEnum.SubHealthType> subHealthTypes, List<String> neInfCode);
}

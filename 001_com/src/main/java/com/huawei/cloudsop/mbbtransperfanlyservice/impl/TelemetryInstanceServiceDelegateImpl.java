/*
 * Exposes telemetry instance queries, batch open or close operations and network-element threshold
 * status through one Spring bean that implements both the delegate interface and the service
 * interface. Each method hands its arguments straight to one of two injected services chosen by
 * qualifier. It returns or propagates whatever those services give back, including any
 * ServiceException. No state is kept between calls beyond the two injected references, so the
 * methods can be called in any order.
 */
package com.huawei.cloudsop.mbbtransperfanlyservice.impl;

import com.synonia.srv.otn.subhealth.instanceoperation.service.inf.TelemetryInstanceOperationService;
import com.synonia.srv.otn.subhealth.threshold.service.inf.NESubHealthThresholdServiceSrv;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.mbbtransperfanlyservice.delegate.TelemetryInstanceServiceDelegate;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.NETelemetryInstanceReq;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.NETelemetryInstanceResp;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.NEThresholdStatus;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.OperTelemetryInstanceReq;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.ThresholdCondition;
import com.huawei.cloudsop.mbbtransperfanlyservice.service.TelemetryInstanceService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;

/**
 * 设备下发检测任务的实现类
 *
 */
@Service
public class TelemetryInstanceServiceDelegateImpl implements TelemetryInstanceServiceDelegate, TelemetryInstanceService {
    /**
     * 设备下发对象接口
     */
    @Autowired
    @Qualifier("telemetryInstanceOperationService")
    private TelemetryInstanceOperationService telemetryInstanceOperationService;
    /**
     * 阈值接口
     */
    @Autowired
    @Qualifier("neSubhealthThresholdService")
    private NESubHealthThresholdServiceSrv neSubHealthThresholdServiceSrv;

    /**
     * 查询设备遥测开启实例信息
     *
     * @param context                 https上下文
     * @param neTelemetryInstanceReq  查询参数
     * @return 实例信息
     * @throws ServiceException 异常
     */
    @Override
    public NETelemetryInstanceResp queryTelemetryInstance(HttpContext context, NETelemetryInstanceReq neTelemetryInstanceReq)
            throws ServiceException {
        // The HTTP context and request are forwarded unchanged, and the operation service's
        // response is returned as is, so whatever it yields, null included, reaches the caller.
        return telemetryInstanceOperationService.queryTelemetryIntance(context, neTelemetryInstanceReq);
    }

    /**
     * 批量开启或者关闭设备遥测实例
     *
     * @param context                 https上下文
     * @param action                  开启或者关闭
     * @param operTelemetryInstanceReq 批量任务下发的参数内容
     * @throws ServiceException 异常
     */
    @Override
    public void operateTelemetryInstance(HttpContext context, String action, OperTelemetryInstanceReq operTelemetryInstanceReq)
            throws ServiceException {
        // The action string is not checked here, so the values the operation service accepts for
        // opening or closing decide the outcome, and its exceptions reach the caller.
        telemetryInstanceOperationService.operateTelemetryIntance(context, action, operTelemetryInstanceReq);
    }

    /**
     * 获取所有网元的阈值状态
     *
     * @param context https上下文
     * @param type  类型
     * @param needError 是否需要错误信息
     * @param thresholdCondition 阈值条件
     * @return 阈值状态
     * @throws ServiceException 异常
     */
    @Override
    public NEThresholdStatus getThresholdStatus(HttpContext context, int type, boolean needError,
                                                ThresholdCondition thresholdCondition) throws ServiceException {

        // Unlike the two methods above, the context is not forwarded: the threshold service
        // receives only type, needError and the condition, and its status for all network elements
        // is returned directly.
        return neSubHealthThresholdServiceSrv.getAllNeThresholdStatus(type, needError, thresholdCondition);
    }
}

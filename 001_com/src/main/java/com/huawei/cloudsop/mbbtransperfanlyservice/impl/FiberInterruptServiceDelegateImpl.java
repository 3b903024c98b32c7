/*
 * Handles fiber interruption records. Two OLAP queries, recovery quality and the interruption
 * record list, go to the record service. Record generation and expired-data cleanup are triggers
 * that each call one other bean and return nothing. Each bean is chosen by qualifier name, and the
 * delegate keeps no state, so as far as this class is concerned the triggers can be called in any
 * order.
 */
package com.huawei.cloudsop.mbbtransperfanlyservice.impl;

import com.synonia.srv.otn.subhealth.fiberinterrupt.service.inf.IFiberInterruptRecordService;
import com.synonia.srv.otn.subhealth.fiberinterrupt.task.inf.IAgeManageService;
import com.synonia.srv.otn.subhealth.fiberinterrupt.task.inf.IFiberAlarmScheduleTask;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.mbbtransperfanlyservice.delegate.FiberInterruptServiceDelegate;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.OlapRequest;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.OlapResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;

/**
 * 处理中断恢复的接口
 */
@Service
public class FiberInterruptServiceDelegateImpl implements FiberInterruptServiceDelegate {
    /**
     * Serves both read queries, getRecoveryQuality and getInterruptRecord.
     */
    @Autowired
    @Qualifier("fiberInterruptRecordService")
    private IFiberInterruptRecordService fiberInterruptService;

    /**
     * Used only by generateRecord.
     */
    @Autowired
    @Qualifier("fiberScheduleTask")
    private IFiberAlarmScheduleTask fiberAlarmScheduleTask;

    /**
     * Used only by ageManage; the qualifier fixes the bean name fiberAgeManageService.
     */
    @Autowired
    @Qualifier("fiberAgeManageService")
    private IAgeManageService ageManageService;

    /**
     * 查询恢复质量
     *
     * @param httpContext http header上下文
     * @param  olapRequest 查询请求体数据
     * @return OlapResponse
     * @throws ServiceException 业务异常类
     */
    @Override
    public OlapResponse getRecoveryQuality(HttpContext httpContext,
        OlapRequest olapRequest) throws ServiceException {
        return fiberInterruptService.getRecoveryQuality(olapRequest);
    }

    /**
     * 清理过期数据
     *
     * @param httpContext http header上下文
     * @throws ServiceException 业务异常类
     */
    public void ageManage(HttpContext httpContext) throws ServiceException {
        // Any ServiceException from the cleanup propagates, since nothing is caught or logged
        // here, unlike the export delegate's cleanup, which logs first.
        ageManageService.doAgeClean();
    }

    /**
     * 生成光纤中断记录
     *
     * @param httpContext http header上下文
     * @throws ServiceException 业务异常类
     */
    public void generateRecord(HttpContext httpContext) throws ServiceException {
        fiberAlarmScheduleTask.generateFiberInterruptRecord();
    }

    /**
     * 获得光纤中断记录列表
     *
     * @param httpContext http header上下文
     * @param olapRequest 查询请求体数据
     * @return OlapResponse
     * @throws ServiceException 业务异常类
     */
    @Override
    public OlapResponse getInterruptRecord(HttpContext httpContext,
        OlapRequest olapRequest) throws ServiceException {
        return fiberInterruptService.getInterruptRecord(olapRequest);
    }

}

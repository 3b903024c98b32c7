package com.huawei.cloudsop.mbbtransperfanlyservice.impl;

import com.synonia.srv.otn.subhealth.fdcheck.service.inf.BaseLineProcessService;
import com.synonia.srv.otn.subhealth.fdcheck.service.inf.IFDDetectService;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.mbbtransperfanlyservice.delegate.FDDetectResourceDelegate;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.FDDetectDetailResp;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.FDDetectTaskResp;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;

/**
 * 光缆纤芯检测控制层实现
 */
@Component
public class FDDetectResourceDelegateImpl implements FDDetectResourceDelegate {
    private static final Logger LOG = OssLogFactory.getLogger(FDDetectResourceDelegateImpl.class);
    @Autowired
    @Qualifier("fdDetectService")
    private IFDDetectService fdDetectService;

    @Autowired
    @Qualifier("baseLineProcessServiceImpl")
    private BaseLineProcessService baseLineProcessService;

    /**
     * 启动端口的检测任务，函数入参为端口的nativeID
     *
     * @param httpContext http header上下文
     * @param portFDN 端口的nativeID
     * @return FDDetectTaskResp对象
     * @throws ServiceException 业务异常类
     */
    public FDDetectTaskResp startDetectTask(HttpContext httpContext, String portFDN) throws ServiceException {
        // Only the port native ID reaches the service; the HTTP context is not forwarded.
        return fdDetectService.startDetectTask(portFDN);
    }

    /**
     * 查询检测结果并更新启动中的任务，异常只记录日志
     *
     * @param httpContext http header上下文
     * @throws ServiceException 业务异常类
     */
    public void queryDetectResult(HttpContext httpContext) throws ServiceException {
        // A ServiceException from the update is logged and swallowed, so this method returns
        // normally despite its throws clause. The end log is written either way.
        LOG.warn("Query fiber detect result start...");
        try {
            fdDetectService.updateStartingTask();
        } catch (ServiceException e) {
            // Logged at warn, whereas the two base-event methods log their failures at error.
            LOG.warn("Query fiber detect result error.", e);
        }
        LOG.warn("Query fiber detect result end...");
    }

    /**
     * 展现最新测量结果
     *
     * @param httpContext http header上下文
     * @param portFDN 端口的nativeID
     * @param status 状态
     * @return FDDetectDetailResp对象
     * @throws ServiceException 业务异常类
     */
    public FDDetectDetailResp queryLatestDetectResult(HttpContext httpContext, String portFDN,
        String status) throws ServiceException {
        // No check on portFDN or status is done here; both are passed as received.
        return fdDetectService.queryLatestDetectResult(portFDN, status);
    }

    /**
     * 按sorID查询检测结果
     *
     * @param httpContext http header上下文
     * @param sorID sorID
     * @return FDDetectDetailResp对象
     * @throws ServiceException 业务异常类
     */
    public FDDetectDetailResp queryDetectResultBySorID(HttpContext httpContext,
        String sorID) throws ServiceException {
        return fdDetectService.queryDetectResultBySorID(sorID);
    }

    /**
     * 处理基线处理请求，异常只记录日志
     *
     * @param httpContext http header上下文
     * @throws ServiceException 业务异常类
     */
    public void processBaseLine(HttpContext httpContext) throws ServiceException {
        LOG.warn("[BaseEvent] Start to process base event");
        try {
            // As in queryDetectResult, a ServiceException is logged and not rethrown. Unchecked
            // exceptions still propagate to the caller.
            baseLineProcessService.processBaseLine();
        } catch (ServiceException e){
            LOG.error("[ERROR] Process base event error",e);
        }
        LOG.warn("[BaseEvent] process base event end");

    }

    /**
     * 查询事件结果，异常只记录日志
     *
     * @param httpContext http header上下文
     * @throws ServiceException 业务异常类
     */
    public void queryBaseEventResult(HttpContext httpContext) throws ServiceException {
        LOG.warn("[QueryBaseEvent] Start to query base event result");
        try {
            // A ServiceException here is also logged rather than rethrown, and the end log still
            // follows.
            baseLineProcessService.queryDetectEventResult();
        } catch (ServiceException e) {
            LOG.error("[ERROR] Query base event result error",e);
        }
        LOG.warn("[QueryBaseEvent] query base event result end");

    }
}

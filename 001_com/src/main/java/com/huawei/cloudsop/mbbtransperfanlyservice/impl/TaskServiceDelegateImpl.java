/*
 * Gives each scheduled analysis job an entry point that runs it between a start and a finish log
 * line. Eight methods map one to one onto eight injected task beans. These are the fiber link and
 * OCh trail scheduled update tasks, the alarm report, the threshold push, the fiber sequential and
 * slope tasks, the OCh slope task and the jitter alarm task. The methods share no state of their
 * own.
 */
package com.huawei.cloudsop.mbbtransperfanlyservice.impl;

import com.synonia.srv.otn.subhealth.task.service.impl.FiberSequentialTask;
import com.synonia.srv.otn.subhealth.task.service.impl.FiberSlopeTask;
import com.synonia.srv.otn.subhealth.task.service.impl.OchSlopeTask;
import com.synonia.srv.otn.subhealth.task.service.inf.IScheduelUpdateTask;
import com.synonia.srv.otn.subhealth.threshold.service.inf.IThresholdService;
import com.huawei.alarm.task.JitterAlarmTask;
import com.huawei.alarm.task.inf.IBaseTaskService;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.mbbtransperfanlyservice.delegate.TaskServiceDelegate;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;

@Component
public class TaskServiceDelegateImpl implements TaskServiceDelegate {
    /**
     * Start and finish messages go out at warn level, so they still appear where info-level
     * logging is filtered out.
     */
    private static final Logger LOG = OssLogFactory.getLogger(TaskServiceDelegateImpl.class);

    /**
     * Two beans of the same IScheduelUpdateTask interface are told apart only by qualifier name:
     * fiberScheduelUpdateTask serves fiberlinkProcess and ochScheduelUpdateTask serves
     * ochtrailProcess.
     */
    @Autowired
    @Qualifier("fiberScheduelUpdateTask")
    private IScheduelUpdateTask fiberScheduelUpdateTask;

    @Autowired
    @Qualifier("ochScheduelUpdateTask")
    private IScheduelUpdateTask ochScheduelUpdateTask;

    @Autowired
    @Qualifier("alarmReportTask")
    private IBaseTaskService alarmReportTask;

    /**
     * This is the same bean name the threshold configuration delegate injects; here it serves only
     * the push in sendToOdae.
     */
    @Autowired
    @Qualifier("thresholdServiceImpl")
    private IThresholdService thresholdService;

    @Autowired
    @Qualifier("fiberSequentialTask")
    private FiberSequentialTask fiberSequentialTask;

    @Autowired
    @Qualifier("fiberSlopeTask")
    private FiberSlopeTask fiberSlopeTask;

    @Autowired
    @Qualifier("ochSlopeTask")
    private OchSlopeTask ochSlopeTask;

    @Autowired
    @Qualifier("jitterAlarmTask")
    private JitterAlarmTask jitterAlarmTask;

    @Override
    public void fiberlinkProcess(HttpContext httpContext) throws ServiceException {
        // No try/finally surrounds the task call, so if process throws, the exception propagates
        // and the finished line is never logged. A start line without a finish therefore marks a
        // run that failed or is still running.
        LOG.warn("Fiberlink scheduel update task start   .......");
        fiberScheduelUpdateTask.process();
        LOG.warn("Fiberlink scheduel update task finished.......");
    }

    @Override
    public void ochtrailProcess(HttpContext httpContext) throws ServiceException {
        LOG.warn("OChtrail scheduel update task start   .......");
        ochScheduelUpdateTask.process();
        LOG.warn("OChtrail scheduel update task finished.......");
    }

    @Override
    public void alarmReport(HttpContext httpContext) throws ServiceException {
        LOG.warn("common alarm report task start   .......");
        // This task is driven through execute on IBaseTaskService, not process as with the two
        // scheduled update tasks.
        alarmReportTask.execute();
        LOG.warn("common alarm report task finished.......");
    }

    @Override
    public void sendToOdae(HttpContext httpContext) throws ServiceException {
        LOG.warn("send to odae task start   .......");
        thresholdService.sendThresholdsToODAE();
        LOG.warn("send to odae task finished.......");
    }

    @Override
    public void fiberSequentialTask(HttpContext httpContext) throws ServiceException {
        LOG.warn("fiberSequentialTask start   .......");
        fiberSequentialTask.execute();
        LOG.warn("fiberSequentialTask finished.......");
    }

    @Override
    public void fiberSlopeTask(HttpContext httpContext) throws ServiceException {
        LOG.warn("fiberSlopeTask start   .......");
        fiberSlopeTask.execute();
        LOG.warn("fiberSlopeTask finished.......");
    }

    @Override
    public void ochSlopeTask(HttpContext httpContext) throws ServiceException {
        LOG.warn("ochSlopeTask start   .......");
        ochSlopeTask.execute();
        LOG.warn("ochSlopeTask finished.......");
    }

    @Override
    public void fiberJitterAlarmTask(HttpContext httpContext) throws ServiceException {
        // Despite the fiber prefix in the method name and log text, the bean called is the one
        // named jitterAlarmTask.
        LOG.warn("fiberJitterAlarmTask start   .......");
        jitterAlarmTask.execute();
        LOG.warn("fiberJitterAlarmTask finished.......");
    }
}

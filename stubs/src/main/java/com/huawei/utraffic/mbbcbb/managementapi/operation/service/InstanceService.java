// Stand-in for the management API's telemetry instance service, a server that commands NEs: records each request and answers every NE of it as accepted and done.
package com.huawei.utraffic.mbbcbb.managementapi.operation.service;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.utraffic.mbbcbb.managementapi.operation.model.InstanceResource;
import com.huawei.utraffic.mbbcbb.managementapi.operation.model.OperInstanceParam;
import com.huawei.utraffic.mbbcbb.managementapi.operation.model.ProgressTelemetryInstanceResp;
import com.huawei.utraffic.mbbcbb.managementapi.operation.model.ProgressTelemetryInstanceResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public final class InstanceService {
    private static final Map<String, OperInstanceParam> TASKS = new ConcurrentHashMap<>();

    private static final AtomicLong TASK_SEQ = new AtomicLong();

    private InstanceService() {
    }

    public static String operateInstance(String resType, OperInstanceParam param) throws ServiceException {
        String taskId = resType + "-" + TASK_SEQ.incrementAndGet();
        TASKS.put(taskId, param);
        return taskId;
    }

    public static ProgressTelemetryInstanceResp operateInstanceProgress(String taskId) throws ServiceException {
        OperInstanceParam param = TASKS.get(taskId);
        if (param == null) {
            throw new ServiceException("unknown task " + taskId);
        }
        List<ProgressTelemetryInstanceResult> results = new ArrayList<>();
        for (InstanceResource resource : param.getResourceList()) {
            ProgressTelemetryInstanceResult result = new ProgressTelemetryInstanceResult();
            result.setNeId(resource.getResId());
            result.setResult("SUCCESS");
            results.add(result);
        }
        ProgressTelemetryInstanceResp resp = new ProgressTelemetryInstanceResp();
        resp.setProgress(1.0D);
        resp.setResResults(results);
        return resp;
    }
}

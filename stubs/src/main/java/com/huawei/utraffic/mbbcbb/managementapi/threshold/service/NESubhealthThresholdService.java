// Stand-in for the management API's NE sub-health threshold service, a server that commands NEs: records each request and answers it as accepted and done on every NE.
package com.huawei.utraffic.mbbcbb.managementapi.threshold.service;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.utraffic.mbbcbb.managementapi.threshold.model.NESubhealthThresholdReq;
import com.huawei.utraffic.mbbcbb.managementapi.threshold.model.NESubhealthThresholdRsp;
import com.huawei.utraffic.mbbcbb.managementapi.threshold.model.PowershakeThresholdReq;
import com.huawei.utraffic.mbbcbb.managementapi.threshold.model.TaskResultReq;
import com.huawei.utraffic.mbbcbb.managementapi.threshold.model.TaskResultRsp;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

public final class NESubhealthThresholdService {
    private static final int DONE = 0;

    private static final int UNKNOWN_TASK = 1107427165;

    private static final Map<String, NESubhealthThresholdReq> TASKS = new ConcurrentHashMap<>();

    private static final List<PowershakeThresholdReq> SHAKE_REQUESTS = new CopyOnWriteArrayList<>();

    private static final AtomicLong TASK_SEQ = new AtomicLong();

    private NESubhealthThresholdService() {
    }

    public static NESubhealthThresholdRsp getNESubhealthThreshold(String ownerType, String group,
        NESubhealthThresholdReq req) throws ServiceException {
        String taskId = "threshold-" + TASK_SEQ.incrementAndGet();
        NESubhealthThresholdReq copy = new NESubhealthThresholdReq();
        copy.setType(req.getType());
        copy.setSubhealthThreshold(req.getSubhealthThreshold());
        copy.setEmergencyThreshold(req.getEmergencyThreshold());
        copy.setNeUuidList(new ArrayList<>(req.getNeUuidList()));
        TASKS.put(taskId, copy);
        NESubhealthThresholdRsp rsp = new NESubhealthThresholdRsp();
        rsp.setTaskId(taskId);
        rsp.setErrCode(DONE);
        return rsp;
    }

    public static TaskResultRsp handleTaskResultReq(String ownerType, String group, TaskResultReq req)
        throws ServiceException {
        return result(TASKS.containsKey(req.getTaskId()) ? DONE : UNKNOWN_TASK);
    }

    public static TaskResultRsp handleShakeTaskResultReq(String ownerType, String group, PowershakeThresholdReq req)
        throws ServiceException {
        SHAKE_REQUESTS.add(req);
        return result(DONE);
    }

    private static TaskResultRsp result(int code) {
        TaskResultRsp rsp = new TaskResultRsp();
        rsp.setResult(code);
        rsp.setErrList(new ArrayList<>());
        return rsp;
    }
}

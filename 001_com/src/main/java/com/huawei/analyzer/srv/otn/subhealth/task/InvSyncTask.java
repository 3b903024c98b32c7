/*
 * Asks the inventory collector service to run full synchronizations for fiber links and for OTS,
 * OMS and OCH trails. Four cron jobs each handle one resource type, firing daily at midnight,
 * 00:15, 00:30 and 00:45. Two fixed-delay jobs also retry the OCH and fiber syncs after startup
 * until one call succeeds, then stop. Every job goes through callSync, which posts a JSON body and
 * reports success only on HTTP 200.
 */
package com.huawei.analyzer.srv.otn.subhealth.task;

import com.alibaba.fastjson.JSONObject;
import com.huawei.bsp.biz.rest.RestAdapter;
import com.huawei.bsp.biz.rest.RestfulBackendProxy;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.utraffic.cbb.common.log.UTrafficLogger;
import com.utraffic.cbb.common.log.UTrafficLoggerFactory;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.springframework.scheduling.annotation.EnableScheduling;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Service;

@Service
@EnableScheduling
public class InvSyncTask {

    private static final UTrafficLogger LOGGER = UTrafficLoggerFactory.getLogger(InvSyncTask.class);

    private static final int PARAM_SIZE = 3;

    private static final String INV_SYNC_URL = "/rest/trafficinvcollectorservice/v1/inv/action/sync";

    /**
     * Set once the startup fiber sync succeeds; as plain instance state it is false again in every
     * new instance.
     */
    private boolean fiberFlag;

    private boolean ochFlag;

    /**
     * Six-field Spring cron of second 0, minute 0, hour 0, so this runs daily at midnight; the
     * other trail syncs follow at 15-minute steps.
     */
    @Scheduled(cron = "0 0 0 * * ?")
    public void fullSyncFiberLink() {
        callSync("FiberLink");
    }

    @Scheduled(cron = "0 15 0 * * ?")
    public void fullSyncOtsTrail() {
        callSync("OTSTrail");
    }

    @Scheduled(cron = "0 30 0 * * ?")
    public void fullSyncOmsTrail() {
        callSync("OMSTrail");
    }

    @Scheduled(cron = "0 45 0 * * ?")
    public void fullSyncOchTrail() {
        callSync("OCHTrail");
    }

    /**
     * The first attempt comes one minute after startup, then five minutes after each run ends.
     * After a success, ochFlag turns every later run into a no-op.
     */
    @Scheduled(initialDelay = 60 * 1000, fixedDelay = 5 * 60 * 1000)
    public void syncOch() {
        if (ochFlag) {
            return;
        }

        LOGGER.warn("try call och sync task once...");
        boolean flag = callSync("OCHTrail");
        if (flag) {
            ochFlag = true;
        }
    }

    /**
     * Starts four minutes after startup, three minutes after the first OCH attempt; otherwise it
     * uses the same retry-until-success scheme as syncOch.
     */
    @Scheduled(initialDelay = 4 * 60 * 1000, fixedDelay = 5 * 60 * 1000)
    public void syncFiber() {
        if (fiberFlag) {
            return;
        }

        LOGGER.warn("try call fiber sync task once...");
        boolean flag = callSync("FiberLink");
        if (flag) {
            fiberFlag = true;
        }
    }

    /**
     * Returns true only for a non-null response with status 200. A null response, any other status
     * or a ServiceException yields false, which lets the startup jobs try again on their next run.
     */
    private boolean callSync(String resType) {
        LOGGER.warn("callSync resType = {}", resType);
        Map<String, Object> paramMap = new HashMap<>(PARAM_SIZE);
        paramMap.put("owner", "ANLY");
        paramMap.put("syncType", "full_sync");
        paramMap.put("syncResType", resType);

        RestfulParametes restfulParameters = new RestfulParametes();
        restfulParameters.putHttpContextHeader("Content-Type", "application/json");
        restfulParameters.setRawData(JSONObject.toJSONString(paramMap));

        RestfulResponse response;
        try {
            RestAdapter restAdapter = new RestAdapter(RestfulBackendProxy.getRestful());
            response = restAdapter.post(INV_SYNC_URL, restfulParameters);
            if (response == null) {
                LOGGER.error("callSync response is null resType = {}", resType);
                return false;
            }
            LOGGER.info("callSync resType = {} response is {}", resType, JSONObject.toJSONString(response));
            if (response.getStatus() != 200) {
                LOGGER.error("callSync response resType = {} status is {}", resType, response.getStatus());
                return false;
            }
            return true;
        } catch (ServiceException e) {
            if (LOGGER.isErrorEnabled()) {
                // Logs only the root cause of the exception, and only when error logging is
                // enabled.
                LOGGER.error("callSync ServiceException resType = " + resType, ExceptionUtils.getRootCause(e));
            }
        }
        return false;
    }
}

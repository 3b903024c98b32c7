/*
 * Turns each fiber-link subhealth record from JSON into a FiberSubhealthData and, for links whose
 * id is outside the inherited resource-id set, may queue a fault-detection run on the shared
 * singleton executor. resolveRecord parses and returns the record. startFDDetect decides whether
 * to run detection by combining the health-status test with the warning-level test, and the
 * detection call runs later on a pool thread. The inherited resType is set after injection to the
 * fiber-link value.
 */
package com.synonia.srv.otn.subhealth.task.service.impl;

import com.synonia.srv.otn.subhealth.common.model.HealthStatus;
import com.synonia.srv.otn.subhealth.common.model.OtnResType;
import com.synonia.srv.otn.subhealth.fdcheck.service.inf.IFDDetectService;
import com.synonia.srv.otn.subhealth.task.model.FiberSubhealthData;
import com.synonia.srv.otn.subhealth.task.model.OdaeSubhealthData;
import com.synonia.srv.otn.subhealth.task.service.inf.IScheduelUpdateTask;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.utraffic.mbbcbb.common.utils.JsonUtil;

import java.util.Locale;

import javax.annotation.PostConstruct;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.scheduling.concurrent.ThreadPoolTaskExecutor;
import org.springframework.stereotype.Component;

@Component("fiberScheduelUpdateTask")
public class FiberScheduelUpdateTask extends IScheduelUpdateTask {
    private static final Logger LOG = OssLogFactory.getLogger(FiberScheduelUpdateTask.class);

    // 对比高低水位阈值
    private static final float LEVEL_DIFF_THRESHOLD = 1e-7f;

    /**
     * 委托FD故障定位服务
     */
    @Autowired
    @Qualifier("fdDetectService")
    private IFDDetectService fdDetectService;

    @Autowired
    @Qualifier("singletonTaskExecutor")
    private ThreadPoolTaskExecutor taskExecutor;

    @PostConstruct
    public void init() {
        this.resType = OtnResType.FIBERLINK.getValue();
    }

    @Override
    public OdaeSubhealthData resolveRecord(String record) {
        // 解析FiberLink消息
        FiberSubhealthData data = null;
        // A parse failure leaves data null, so the method returns null and starts no detection.
        try {
            data = JsonUtil.fromJson(record, FiberSubhealthData.class);
            LOG.info("FiberSubhealthData : {}", JsonUtil.toJson(data));
        } catch (IllegalArgumentException e) {
            LOG.error("[FiberTask] to json error.record is {}", record);
        }

        // 判断fiberLink健康度是否劣化
        if (data != null && !super.getResInsIds().contains(data.getResInsId())) {
            startFDDetect(data);
        }

        return data;
    }

    private void startFDDetect(FiberSubhealthData data) {
        // 健康度判断成立且告警等级不变，则不执行后续操作
        if (isFiberDeterioration(data) && !isWarningLevelChanged(data)) {
            return;
        }

        LOG.warn("Current healthStatus: {}, last healthStatus: {}, current warningLevel: {}, last warningLevel: {}",
            data.getHealthStatus(), data.getLastPeriodHealthStatus(), data.getWarningLevel(),
            data.getLastPeriodWarningLevel());
        // fd进行故障定位
        taskExecutor.submit(() -> {
            try {
                LOG.warn("[FiberTask] fiberLink[{}],fd detect start.", data.getResInsId());
                fdDetectService.startDetectTask(data.getResInsId());
                LOG.warn("[FiberTask] fiberLink[{}], fd detect end.", data.getResInsId());
            } catch (ServiceException e) {
                LOG.error(String.format(Locale.ROOT, "[FiberTask] fiberLink[%s], fd detect failed.", data.getResInsId()),
                    e);
            }
        });
    }

    // 判断健康度是否劣化
    private boolean isFiberDeterioration(FiberSubhealthData data) {
        // True when the status is below the subhealthy value or has not risen above last period's
        // status.
        return data.getHealthStatus() < HealthStatus.SUBHEALTHY.getValue()
            || data.getHealthStatus() <= data.getLastPeriodHealthStatus();
    }

    // 判断告警等级是否有变化
    private boolean isWarningLevelChanged(FiberSubhealthData data) {
        return Math.abs(data.getWarningLevel() - data.getLastPeriodWarningLevel()) > LEVEL_DIFF_THRESHOLD;
    }
}

/*
 * Parses OCh trail subhealth records from JSON into OdaeSubhealthData for the inherited update
 * flow, with resType set to the OCh trail value after injection. Unlike the fiber-link task, it
 * starts no fault detection. It returns the parsed record, or null after logging when parsing
 * throws IllegalArgumentException.
 */
package com.synonia.srv.otn.subhealth.task.service.impl;

import com.synonia.srv.otn.subhealth.common.model.OtnResType;
import com.synonia.srv.otn.subhealth.task.model.OdaeSubhealthData;
import com.synonia.srv.otn.subhealth.task.service.inf.IScheduelUpdateTask;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.utraffic.mbbcbb.common.utils.JsonUtil;

import javax.annotation.PostConstruct;

import org.springframework.stereotype.Component;

@Component("ochScheduelUpdateTask")
public class OChScheduelUpdateTask extends IScheduelUpdateTask {
    private static final Logger LOG = OssLogFactory.getLogger(OChScheduelUpdateTask.class);

    @PostConstruct
    public void init() {
        this.resType = OtnResType.OCHTRAIL.getValue();
    }

    @Override
    public OdaeSubhealthData resolveRecord(String record) {
        // 解析OCh Trail健康度状态
        OdaeSubhealthData data = null;
        try {
            data = JsonUtil.fromJson(record, OdaeSubhealthData.class);
        } catch (IllegalArgumentException e) {
            LOG.error("[FiberTask] to json error.record is {}", record);
        }

        return data;
    }
}

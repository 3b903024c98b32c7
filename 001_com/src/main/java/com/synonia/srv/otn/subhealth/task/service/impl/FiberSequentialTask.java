/*
 * Each run copies one five-minute slice of fiber JSON data, taken from a configured number of days
 * in the past, into a CSV dataset through the transform service. execute reads the day count from
 * threshold config, aligns the current time to a five-minute boundary, shifts that window back and
 * hands a built model to transJson2CsvData. A missing config or a missing high value stops the run
 * with an error log.
 */
package com.synonia.srv.otn.subhealth.task.service.impl;

import com.synonia.srv.otn.subhealth.task.model.TransJson2CsvModel;
import com.synonia.srv.otn.subhealth.task.service.inf.IHdfsTransService;
import com.synonia.srv.otn.subhealth.threshold.model.TblThresholdConfig;
import com.huawei.alarm.task.inf.IBaseTaskService;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.cloudsop.mbbtransperfanlyservice.dao.ThresholdConfigDao;

import java.util.Arrays;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("fiberSequentialTask")
public class FiberSequentialTask implements IBaseTaskService {

    private static final Logger LOG = OssLogFactory.getLogger(FiberSequentialTask.class);

    /**
     * The source dataset and partition policy are the same ones the slope task reads.
     */
    private static final String SOURCE_DATA_SET = "json_slope_sink_7129_5";

    private static final String SOURCE_PART_POLICY = "time_5m";

    private static final String TARGET_DATA_SET = "csv_chain_ratio_7129_5";

    private static final String TARGET_PART_POLICY_NAME = "time_5m";

    private static final List<String> TARGET_COLUMN_SORT = Arrays.asList("time_id",
            "res_ins_id","r7129_i10039_ratio");

    private static final long CONFIG_ID = 702900000008L;

    private static final long ONE_DAY_MILLIS = 86400000L;

    private static final long PERIOD = 300000L;

    @Autowired
    ThresholdConfigDao thresholdConfigDao;

    @Autowired
    IHdfsTransService hdfsTransService;

    @Override
    public void execute() {
        Long interval = getInterval();
        if (null == interval) {
            LOG.error("FiberSequentialTask config is null or config high is null");
            return;
        }

        long current = System.currentTimeMillis();
        // Floors to the five-minute period: at current 1,000,000 ms, timeId is 900,000 and endTime
        // is 1,200,000.
        long timeId = current / PERIOD * PERIOD;
        long endTime = timeId + PERIOD;

        send(timeId, endTime, interval);

        if (LOG.isWarnEnabled()) {
            LOG.warn("FiberSequentialTask cost time = {}", System.currentTimeMillis() - current);
        }
    }

    private void send(long beginTime, long endTime, long interval) {
        // Both window ends move back by the same interval, so the window keeps its five-minute
        // length.
        long taskBegin = beginTime - interval;
        long taskEnd = endTime - interval;
        TransJson2CsvModel model = build(taskBegin, taskEnd);
        hdfsTransService.transJson2CsvData(model);
    }

    private Long getInterval() {
        TblThresholdConfig config = thresholdConfigDao.get(CONFIG_ID);
        if (null != config && null != config.getHigh()) {
            // The high value is truncated to whole days before scaling; a high of 7 gives 7 ×
            // 86,400,000 = 604,800,000 ms.
            return config.getHigh().intValue() * ONE_DAY_MILLIS;
        }
        return null;
    }

    private TransJson2CsvModel build(long beginTime, long endTime) {
        TransJson2CsvModel model = new TransJson2CsvModel();
        model.setSourceDataset(SOURCE_DATA_SET);
        model.setSourcePartPolicy(SOURCE_PART_POLICY);
        model.setStartTime(beginTime);
        model.setEndTime(endTime);
        model.setTargetDataset(TARGET_DATA_SET);
        model.setTargetPartPolicy(TARGET_PART_POLICY_NAME);
        // This list fixes the CSV column order that the transform service writes.
        model.setColumnSort(TARGET_COLUMN_SORT);
        return model;
    }
}

/*
 * Each run, if a threshold configuration record says the feature is on, builds three JSON-to-CSV
 * transfer requests and hands them to the HDFS transfer service in parallel. All three use the
 * same five-minute window, shifted back by 12, 24 and 48 hours. execute checks the configuration,
 * then aligns the current time down to a five-minute boundary. buildHalfDay, buildOneDay and
 * buildTwoDay each subtract their offset and call build, which fills a model with the shared
 * source dataset, partition policies and column order plus its own target dataset. Nothing is kept
 * between runs.
 */
package com.synonia.srv.otn.subhealth.task.service.impl;

import com.synonia.srv.otn.subhealth.task.model.TransJson2CsvModel;
import com.synonia.srv.otn.subhealth.task.service.inf.IHdfsTransService;
import com.synonia.srv.otn.subhealth.threshold.model.TblThresholdConfig;
import com.huawei.alarm.task.inf.IBaseTaskService;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.cloudsop.mbbtransperfanlyservice.dao.ThresholdConfigDao;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 光纤渐变与激变5分钟任务
 *
 */
@Service("ochSlopeTask")
public class OchSlopeTask implements IBaseTaskService {
    private static final Logger LOG = OssLogFactory.getLogger(OchSlopeTask.class);

    private static final long CONFIG_ID = 701700000004L;

    private static final int CONFIG_EFFECTIVE = 1;

    private static final String SOURCE_DATA_SET = "json_slope_sink_7117_5";

    private static final String SOURCE_PART_POLICY = "time_5m";

    private static final String TARGET_DATA_SET_HALF = "csv_slope_7117_720_5";

    private static final String TARGET_DATA_SET_ONE = "csv_slope_7117_1440_5";

    private static final String TARGET_DATA_SET_TWO = "csv_slope_7117_2880_5";

    private static final String TARGET_PART_POLICY_NAME = "time_5m";

    private static final List<String> TARGET_COLUMN_SORT = Arrays
            .asList("time_id", "res_ins_id", "r7117_i10052", "r7117_i10053");

    /**
     * Five minutes in milliseconds (300000), used both as the window width and as the alignment
     * step in execute.
     */
    private static final long PERIOD = 5 * 60 * 1000;

    private static final int DATASET_NUM = 3;

    /**
     * 12, 24 and 48 hours in milliseconds; each target dataset's window lies this far before the
     * current window.
     */
    private static final long HALF_DAY_MILLIS = 43200000L;

    private static final long ONE_DAY_MILLIS = 86400000L;

    private static final long TWO_DAY_MILLIS = 172800000L;

    @Autowired
    ThresholdConfigDao thresholdConfigDao;

    @Autowired
    IHdfsTransService hdfsTransService;

    @Override
    public void execute() {
        boolean flag = isConfigEffective();
        if (!flag) {
            LOG.error("fiber slope config is false");
            return;
        }

        long current = System.currentTimeMillis();

        // Integer division floors the time to a five-minute boundary: at 172,900,000 ms, timeId is
        // 172,800,000 and endTime is 173,100,000, so the two-day request covers 0 to 300,000.
        long timeId = current / PERIOD * PERIOD;
        long endTime = timeId + PERIOD;

        List<TransJson2CsvModel> list = new ArrayList<>(DATASET_NUM);
        list.add(buildHalfDay(timeId, endTime));
        list.add(buildOneDay(timeId, endTime));
        list.add(buildTwoDay(timeId, endTime));

        // 处理数据
        list.parallelStream().forEach(model -> hdfsTransService.transJson2CsvData(model));
        // forEach on the parallel stream returns only after all three transfers end, so the logged
        // cost covers all of them, and an exception thrown by any transfer propagates out of
        // execute.
        if (LOG.isWarnEnabled()) {
            LOG.warn("OchSlopeTask cost time = {}", System.currentTimeMillis() - current);
        }
    }

    private TransJson2CsvModel buildHalfDay(long beginTime, long endTime) {
        long taskBegin = beginTime - HALF_DAY_MILLIS;
        long taskEnd = endTime - HALF_DAY_MILLIS;

        return build(taskBegin, taskEnd, TARGET_DATA_SET_HALF);
    }

    private TransJson2CsvModel buildOneDay(long beginTime, long endTime) {
        long taskBegin = beginTime - ONE_DAY_MILLIS;
        long taskEnd = endTime - ONE_DAY_MILLIS;

        return build(taskBegin, taskEnd, TARGET_DATA_SET_ONE);
    }

    private TransJson2CsvModel buildTwoDay(long beginTime, long endTime) {
        long taskBegin = beginTime - TWO_DAY_MILLIS;
        long taskEnd = endTime - TWO_DAY_MILLIS;

        return build(taskBegin, taskEnd, TARGET_DATA_SET_TWO);
    }

    /**
     * Every model gets the same source dataset, five-minute partition policies and four-column
     * order; only the time window and the target dataset differ.
     */
    private TransJson2CsvModel build(long beginTime, long endTime, String targetDataset) {
        TransJson2CsvModel model = new TransJson2CsvModel();

        model.setSourceDataset(SOURCE_DATA_SET);
        model.setSourcePartPolicy(SOURCE_PART_POLICY);
        model.setStartTime(beginTime);
        model.setEndTime(endTime);
        model.setTargetDataset(targetDataset);
        model.setTargetPartPolicy(TARGET_PART_POLICY_NAME);
        model.setColumnSort(TARGET_COLUMN_SORT);

        return model;
    }

    /**
     * Returns true only when the record exists, its clear value is non-null and that value equals
     * 1; a missing record or a null value stops the task.
     */
    private boolean isConfigEffective() {
        TblThresholdConfig config = thresholdConfigDao.get(CONFIG_ID);
        if (null != config && null != config.getClear()) {
            return config.getClear().intValue() == CONFIG_EFFECTIVE;
        }

        return false;
    }
}

/*
 * When enabled by config, each run copies the same five-minute slice of fiber JSON data from half
 * a day, one day and two days ago into three separate CSV datasets. execute checks the clear flag
 * of one threshold config, aligns the current time to a five-minute boundary, builds one model per
 * lookback through the shared build helper and runs the three transforms concurrently on a
 * parallel stream. The three models share source, policy and column order and differ only in
 * window and target dataset.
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

@Service("fiberSlopeTask")
public class FiberSlopeTask implements IBaseTaskService {
    private static final Logger LOG = OssLogFactory.getLogger(FiberSlopeTask.class);

    private static final long CONFIG_ID = 702900000010L;

    /**
     * Only a clear value of exactly 1 enables the task.
     */
    private static final int CONFIG_EFFECTIVE = 1;

    private static final String SOURCE_DATA_SET = "json_slope_sink_7129_5";

    private static final String SOURCE_PART_POLICY = "time_5m";

    private static final String TARGET_DATA_SET_HALF = "csv_slope_7129_720_5";

    private static final String TARGET_DATA_SET_ONE = "csv_slope_7129_1440_5";

    private static final String TARGET_DATA_SET_TWO = "csv_slope_7129_2880_5";

    private static final String TARGET_PART_POLICY_NAME = "time_5m";

    private static final List<String> TARGET_COLUMN_SORT = Arrays.asList("time_id",
            "res_ins_id","r7129_i10039");

    private static final long PERIOD = 300000L;

    private static final int DATASET_NUM = 3;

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
        // For example, current 1,000,000 ms gives timeId 900,000 and endTime 1,200,000, a
        // five-minute window.
        long timeId = current / PERIOD * PERIOD;
        long endTime = timeId + PERIOD;

        // Sized for the three lookbacks added below.
        List<TransJson2CsvModel> list = new ArrayList<>(DATASET_NUM);

        list.add(buildHalfDay(timeId, endTime));

        list.add(buildOneDay(timeId, endTime));

        list.add(buildTwoDay(timeId, endTime));

        // The transforms write to different target datasets and run on the common fork-join pool,
        // and execute returns only after all three finish. A ServiceException in one model is
        // caught and logged inside the transform service, so it does not stop the others.
        list.parallelStream().forEach(model -> {
            hdfsTransService.transJson2CsvData(model);
        });

        if (LOG.isWarnEnabled()) {
            LOG.warn("FiberSlopeTask cost time = {}", System.currentTimeMillis() - current);
        }
    }

    private TransJson2CsvModel buildHalfDay(long beginTime, long endTime) {
        // Both ends shift by 43,200,000 ms, so the half-day window keeps its five-minute length.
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

    private boolean isConfigEffective() {
        TblThresholdConfig config = thresholdConfigDao.get(CONFIG_ID);
        // A missing config or a missing clear value disables the task, just as any value other
        // than 1 does.
        if (null != config && null != config.getClear()) {
            return config.getClear().intValue() == CONFIG_EFFECTIVE;
        }
        return false;
    }
}

/*
 * Converts JSON-lines file events into CSV and writes them to a target dataset in pages.
 * transJson2CsvData reads the source events for the model's window and returns quietly on an empty
 * result. sendSplit then streams every event line by line, keeps only records whose time_id equals
 * the window start, builds a CSV row in the model's column order and hands pages to sendToOdae,
 * which names the file after the dataset. Read and parse failures are logged, not thrown.
 */
package com.synonia.srv.otn.subhealth.task.service.impl;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.synonia.srv.otn.subhealth.task.model.TransJson2CsvModel;
import com.synonia.srv.otn.subhealth.task.service.inf.IHdfsService;
import com.synonia.srv.otn.subhealth.task.service.inf.IHdfsTransService;
import com.synonia.srv.otn.subhealth.task.utils.FileReadLineUtil;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.odaehelper.api.conn.file.FileEvent;
import com.utraffic.cbb.common.log.UTrafficLogger;
import com.utraffic.cbb.common.log.UTrafficLoggerFactory;
import com.utraffic.mbbcbb.common.utils.JsonUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("hdfsTransService")
public class HdfsTransService implements IHdfsTransService {

    private static final UTrafficLogger LOG = UTrafficLoggerFactory.getLogger(HdfsTransService.class);

    private static final String CSV_SUFFIX = ".csv";

    /**
     * Number of rows in each CSV file sent to ODAE before a new buffer starts.
     */
    private static final int PAGE_SIZE = 2000;

    private static final String TIME_ID_KEY = "time_id";

    @Autowired
    IHdfsService hdfsService;

    @Override
    public void transJson2CsvData(TransJson2CsvModel param) {
        try {
            // The read covers the whole window, but later filtering uses only the start time, so
            // rows in the window with any other time_id are dropped.
            List<FileEvent> fileEvents = hdfsService.readJsonFromOdae(param.getSourceDataset(), param.getSourcePartPolicy(), param.getStartTime(), param.getEndTime());

            if (CollectionUtils.isEmpty(fileEvents)) {
                LOG.warn("transJson2CsvData content is null , param = {}", JsonUtil.toJson(param));
                return;
            }

            sendSplit(fileEvents, param);
        } catch (ServiceException e) {
            String msg = "transJson2CsvData exception!" + ",param = " + JsonUtil.toJson(param);
            LOG.error(msg, e);
        }
    }

    private void sendSplit(List<FileEvent> fileEvents, TransJson2CsvModel param) {
        long current = System.currentTimeMillis();
        List<String> columnSort = param.getColumnSort();
        String targetDataset = param.getTargetDataset();
        String targetPartPolicy = param.getTargetPartPolicy();

        StringBuilder csvSb = new StringBuilder();
        int total = 0;
        int failedEvents = 0;
        for (FileEvent fe : fileEvents) {
            try (InputStreamReader streamReader = new InputStreamReader(fe.getIs(), StandardCharsets.UTF_8);
                BufferedReader bufferedReader = new BufferedReader(streamReader)) {
                String line = FileReadLineUtil.readLine(bufferedReader);
                // A null or empty line ends reading of this event, so any lines after a blank line
                // are not converted.
                while (StringUtils.isNotEmpty(line)) {
                    // A line that is not valid JSON is logged and skipped.
                    JSONObject jsonObject;
                    try {
                        jsonObject = JSONObject.parseObject(line);
                    } catch (JSONException e) {
                        LOG.warn("sendSplit skip invalid json line, targetDataset = {}", targetDataset);
                        line = FileReadLineUtil.readLine(bufferedReader);
                        continue;
                    }
                    // 不在时间区间内的数据不需要转换
                    if (jsonObject.isEmpty() || !jsonObject.containsKey(TIME_ID_KEY) || jsonObject.getLongValue(TIME_ID_KEY) != param.getStartTime()) {
                        line = FileReadLineUtil.readLine(bufferedReader);
                        continue;
                    }

                    // Flushes before the 2001st row is added. At total 2000 the first 2000 rows go
                    // out, so each send inside the loop holds exactly PAGE_SIZE rows.
                    if (total != 0 && total % PAGE_SIZE == 0) {
                        LOG.warn("send to odea in cycle,targetDataset = {},total = {}", targetDataset, total);
                        sendToOdae(targetDataset, targetPartPolicy, csvSb.toString());
                        csvSb = new StringBuilder();
                    }
                    StringBuilder sb = new StringBuilder();
                    for (String key : columnSort) {
                        // A key missing from the object appends the text null, so every row keeps
                        // one field per column.
                        sb.append(jsonObject.get(key)).append(",");
                    }
                    // Drops the trailing comma; for columns time_id, res_ins_id and a value, a row
                    // reads like 900000,abc,1.5.
                    csvSb.append(sb.substring(0, sb.length() - 1)).append(System.lineSeparator());

                    line = FileReadLineUtil.readLine(bufferedReader);
                    total++;
                }
            } catch (IOException e) {
                failedEvents++;
                LOG.error("sendSplit IOException, targetDataset = " + targetDataset, e);
            }
        }

        LOG.warn("send to odea last,targetDataset = {},total = {}", targetDataset, total);
        // Always sends the remainder, even an empty string when no row matched. At exactly 4000
        // rows, this send carries the second full page.
        sendToOdae(targetDataset, targetPartPolicy, csvSb.toString());
        if (LOG.isWarnEnabled()) {
            LOG.warn("transJson2CsvData targetDataset = {},fileEvents size = {}, failed events = {}, content size = {},cost time = {}", targetDataset, fileEvents.size(), failedEvents, total, System.currentTimeMillis() - current);
        }
    }

    private void sendToOdae(String dataset, String partPolicy, String csvContent) {
        // Every page for a dataset uses the same file name: the dataset name plus .csv.
        String fileName = dataset + CSV_SUFFIX;
        hdfsService.sendCsv2Odae(dataset, fileName, partPolicy, csvContent);
    }
}

// Stand-in for the platform's stream producer: appends each row, as JSON, to the topic of the dataset, and logs it.
package com.utraffic.mbbcbb.selfcollect.producer;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.utraffic.cbb.common.util.JsonUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import standin.StreamStore;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class OdaeProducer {
    private static final Logger LOG = LoggerFactory.getLogger("stream");

    public void send(String dataset, List<Map<String, Object>> datas) throws ServiceException {
        if (dataset == null || dataset.isEmpty()) {
            throw new ServiceException("dataset is empty");
        }
        List<String> rows = datas.stream().map(JsonUtil::toJson).collect(Collectors.toList());
        rows.forEach(row -> LOG.info("topic={} row={}", dataset, row));
        StreamStore.append(dataset, rows);
    }
}

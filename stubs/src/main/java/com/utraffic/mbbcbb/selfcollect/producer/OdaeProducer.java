// Stand-in for the platform's stream producer: appends each row, as JSON, to the topic of the dataset.
package com.utraffic.mbbcbb.selfcollect.producer;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.utraffic.cbb.common.util.JsonUtil;

import standin.StreamStore;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class OdaeProducer {
    public void send(String dataset, List<Map<String, Object>> datas) throws ServiceException {
        if (dataset == null || dataset.isEmpty()) {
            throw new ServiceException("dataset is empty");
        }
        StreamStore.append(dataset, datas.stream().map(JsonUtil::toJson).collect(Collectors.toList()));
    }
}

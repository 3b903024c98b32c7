package com.synonia.srv.otn.subhealth.fiberinterrupt.service.inf;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.OlapRequest;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.OlapResponse;
import com.huawei.utraffic.mbbcbb.qryolap.model.Row;

import java.util.List;
import java.util.Map;

/**
 * Reads stored fiber interrupt records and recovery quality, where database records are combined
 * with druid rows.
 */
public interface IFiberInterruptRecordService {
    /**
     * 从数据库中查询已处理过的光缆故障记录
     *
     * @param olapRequest -
     * @return OlapResponse
     * @throws ServiceException -
     */
    OlapResponse getInterruptRecord(OlapRequest olapRequest) throws ServiceException;

    /**
     * 分页查询当前或最近10分钟的恢复质量，两个共享一个接口
     *
     * @param olapRequest -
     * @return OlapResponse
     * @throws ServiceException -
     */
    OlapResponse getRecoveryQuality(OlapRequest olapRequest) throws ServiceException;

    /**
     * querying summary info of records.
     *
     * @param olapRequest -
     * @param druidResult -
     * @param currentStartTime -
     * @return List Map
     */
    List<Map<String, Object>> qryInterruptSummaryRecord(OlapRequest olapRequest,
        List<Row> druidResult, long currentStartTime);
}

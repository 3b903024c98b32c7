package com.synonia.srv.otn.subhealth.dataquery.service.inf;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.StatisticsRequest;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.TimeViewResponse;

/**
 * 子健康统计接口
 *
 */
public interface IStatusStatisticsQueryer {
    /**
     * 子健康统计
     *
     * @param request 请求
     * @return 返回的视图
     * @throws ServiceException 业务异常
     */
    TimeViewResponse queryData(StatisticsRequest request) throws ServiceException;
}

package com.synonia.srv.otn.subhealth.dataquery.service.inf;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.DetailRequest;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.TimeViewResponse;

/**
 * 详情历史数据查询接口
 */
public interface IDetailHistoryQueryer {
    /**
     * 查询历史展示视图
     *
     * @param request    请求
     * @param resType    资源类型
     * @param startTime  开始时间
     * @param endTime    结束时间
     * @return 返回的视图
     * @throws ServiceException 业务异常
     */
    TimeViewResponse queryData(DetailRequest request, String resType, String startTime, String endTime) throws ServiceException;
}

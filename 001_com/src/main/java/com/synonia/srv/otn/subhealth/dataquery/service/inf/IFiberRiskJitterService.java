package com.synonia.srv.otn.subhealth.dataquery.service.inf;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.DetailRequest;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.OlapResponse;

/**
 * Builds the jitter detail view for one fiber risk, identified by its OTS trail alarm ID.
 */
public interface IFiberRiskJitterService {
    /**
     * 查询光纤风险抖动详情视图
     *
     * @param otsTrailAlarmId    告警ID
     * @param detailRequest      请求信息
     * @return 返回的视图
     * @throws ServiceException  业务异常
     */
    OlapResponse detailFiberJitter(String otsTrailAlarmId, DetailRequest detailRequest) throws ServiceException;
}

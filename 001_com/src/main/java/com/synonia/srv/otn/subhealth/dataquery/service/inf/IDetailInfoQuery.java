package com.synonia.srv.otn.subhealth.dataquery.service.inf;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.DetailRequest;

import java.util.Map;

/**
 * 详情查询数据接口
 */
public interface IDetailInfoQuery {
    /**
     * 查询详情视图
     *
     * @param resType 资源类型
     * @param request 请求
     * @return 返回的视图
     * @throws ServiceException 业务异常
     */
    Map<String, Object> queryData(DetailRequest request, String resType, String id) throws ServiceException;
}

package com.synonia.srv.otn.subhealth.dataquery.service.inf;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.DetailRequest;

import java.util.List;
import java.util.Map;

/**
 * Abstract class, not an interface; subclasses return prediction rows as maps for one resource.
 */
public abstract class IPredictQueryer {

    /**
     * 查询预测
     *
     * @param detailRequest 请求信息
     * @param resType 资源类型
     * @param resId   资源id
     * @return 返回的视图
     * @throws ServiceException 业务异常
     */
    public abstract List<Map<String, Object>> qryPredict(DetailRequest detailRequest, String resType, String resId) throws ServiceException;
}

package com.synonia.srv.otn.subhealth.dataquery.service.inf;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.OChBERCountResponse;

/**
 * Returns the carried OCh count for one OTS resource at the time given by hour and minute.
 */
public interface ICarriedOchBeforeBERCountQueryer {
    /**
     * 查询光传承载次数
     *
     * @param otsResId 资源ID
     * @param hour     参数
     * @param minute   参数
     * @return 光传承载次数
     * @throws ServiceException 业务异常
     */
    OChBERCountResponse queryData(String otsResId, long hour, int minute) throws ServiceException;
}

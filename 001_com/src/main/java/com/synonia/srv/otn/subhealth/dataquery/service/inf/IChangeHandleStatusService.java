package com.synonia.srv.otn.subhealth.dataquery.service.inf;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.BasicResponse;

/**
 * 展示层处理状态相关接口
 */
public interface IChangeHandleStatusService {
    /**
     * <p>功能描述:展示层改变处理状态</p>
     *
     * @param resId 资源ID
     * @param handleStatus 处理状态
     * @param timeId 时间ID
     * @param resType 资源类型
     * @return 改变结果
     * @throws ServiceException 异常
     */
    BasicResponse changeHandleStatus(String resId, String resType, int handleStatus, long timeId) throws ServiceException;

    /**
     * <p>功能描述:查询资源名称</p>
     *
     * @param resId 资源ID
     * @param resType 资源类型
     * @return 资源名称
     * @throws ServiceException 异常
     */
    String queryResName(String resId, String resType) throws ServiceException;

}

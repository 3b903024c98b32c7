package com.huawei.cloudsop.mbbtransperfanlyservice.dao.mapper;

import com.huawei.cloudsop.mbbtransperfanlyservice.model.ServiceInfo;

/**
 * 服务信息mapper
 */
public interface ServiceInfoMapper {
    /**
     * 获取服务信息
     * @return 服务信息
     */
    ServiceInfo getServiceInfo();

    /**
     * 保存服务信息
     * @param serviceInfo 服务信息
     */
    void saveServiceInfo(ServiceInfo serviceInfo);

    /**
     * 清除服务信息
     */
    void clearServiceInfo();
}

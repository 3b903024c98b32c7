/*
 * Reads the stored ServiceInfo and replaces it through ServiceInfoMapper. Saving always clears the
 * stored information before writing the new object.
 */
package com.huawei.cloudsop.mbbtransperfanlyservice.dao;

import com.huawei.cloudsop.mbbtransperfanlyservice.dao.mapper.ServiceInfoMapper;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.ServiceInfo;

import org.springframework.stereotype.Component;

/**
 * Description: ServiceInfoDao <br>
 *
 */
@Component("serviceDao")
public class ServiceInfoDao extends AbstractDao {
    /**
     * Title: getServiceInfo<br>
     * Description: getServiceInfo <br>
     *
     * @return ServiceInfo
     */
    public ServiceInfo getServiceInfo() {
        ServiceInfoMapper serviceInfoMapper = getMapper(ServiceInfoMapper.class);
        // Returns whatever the mapper yields; this method neither checks nor defaults the result.
        return serviceInfoMapper.getServiceInfo();
    }

    /**
     * Title: saveServiceInfo<br>
     * Description: saveServiceInfo <br>
     *
     * @param serviceInfo serviceInfo
     */
    public void saveServiceInfo(ServiceInfo serviceInfo) {
        ServiceInfoMapper serviceInfoMapper = getMapper(ServiceInfoMapper.class);
        // Clearing first makes the save a replacement rather than an addition; if saveServiceInfo
        // then fails, nothing here restores the cleared data.
        serviceInfoMapper.clearServiceInfo();
        serviceInfoMapper.saveServiceInfo(serviceInfo);
    }
}

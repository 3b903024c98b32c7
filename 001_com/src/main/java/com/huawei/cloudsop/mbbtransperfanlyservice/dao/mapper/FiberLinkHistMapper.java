package com.huawei.cloudsop.mbbtransperfanlyservice.dao.mapper;

import com.synonia.srv.otn.subhealth.dataquery.model.FiberLinkObj;

/**
 * 光纤链路历史mapper
 *
 */
public interface FiberLinkHistMapper {
    /**
     * 插入
     *
     * @param fiberLinkObj 光纤链路
     */
    void insert(FiberLinkObj fiberLinkObj);
}

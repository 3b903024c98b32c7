package com.huawei.cloudsop.mbbtransperfanlyservice.dao.mapper;

import com.synonia.srv.otn.subhealth.dataquery.model.OChTrailObj;

/**
 * OCh路径历史mapper
 *
 */
public interface OChTrailHistMapper {
    /**
     * 插入
     *
     * @param ochTrailHist OCh路径
     */
    void insert(OChTrailObj ochTrailHist);
}

package com.huawei.cloudsop.mbbtransperfanlyservice.dao.mapper;

import com.synonia.srv.otn.subhealth.common.model.OlapQueryModel;

import java.util.List;
import java.util.Map;

/**
 * OLAP查询mapper
 *
 */
public interface OlapQueryMapper {
    /**
     * 查询方法
     *
     * @param queryModel OLAP查询模型
     * @return 查询结果
     */
    List<Map<String, Object>> query(OlapQueryModel queryModel);

    /**
     * 数量方法
     *
     * @param queryModel OLAP查询模型
     * @return 查询条数
     */
    Integer count(OlapQueryModel queryModel);
}

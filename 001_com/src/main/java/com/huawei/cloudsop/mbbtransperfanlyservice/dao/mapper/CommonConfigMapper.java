package com.huawei.cloudsop.mbbtransperfanlyservice.dao.mapper;

import com.synonia.srv.otn.subhealth.dataquery.model.CommonConfig;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 通用配置mapper
 *
 */
public interface CommonConfigMapper {
    /**
     * 按关键字查询
     *
     * @param configKey 关键字
     * @return 配置信息
     */
    List<CommonConfig> queryByKey(@Param("configKey") String configKey);

    /**
     * 更新
     *
     * @param commonConfig 配置信息
     */
    void update(CommonConfig commonConfig);

    /**
     * 删除
     *
     * @param configKey 关键字
     */
    void delete(@Param("configKey") String configKey);

    /**
     *  删除关键字配置
     *
     * @param keys 关键字列表
     */
    void deleteByKeys(List<String> keys);

    /**
     * 插入
     *
     * @param commonConfig 配置信息
     */
    void insert(CommonConfig commonConfig);
}

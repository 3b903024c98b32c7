package com.huawei.cloudsop.mbbtransperfanlyservice.dao.mapper;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 网元实例状态mapper
 *
 */

public interface NEInstanceStatusMapper {
    /**
     * 查询已启用的网元
     *
     * @param neResIdList 网元资源id列表
     * @param resType 资源类型
     * @return 已启用的网元id列表
     */
    List<String> getEnabledNeIds(@Param("neResIds") List<String> neResIdList, @Param("resType") String resType);

    /**
     * 统计网元数
     *
     * @param resType 资源类型
     * @return 网元数量
     */
    long countEnabledNes(@Param("resType") String resType);
}

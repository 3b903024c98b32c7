package com.huawei.cloudsop.mbbtransperfanlyservice.dao.mapper;

import com.synonia.srv.otn.subhealth.fdcheck.model.FiberBaseEventResult;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 光纤事件基线结果mapper
 *
 */

public interface FiberBaseEventResultMapper {
    /**
     * 批量插入
     *
     * @param results 光纤事件基线结果列表
     */
    void insertList(@Param("results") List<FiberBaseEventResult> results);

    /**
     * 按光纤事件实例 ID 删除
     *
     * @param fiberResInsIds 光纤事件实例 ID 列表
     */
    void delete(@Param("fiberResInsIds") List<String> fiberResInsIds);

    /**
     * 按光纤资源 ID 查询基线
     *
     * @param fiberResId 光纤资源 ID
     * @return 光纤事件基线结果列表
     */
    List<FiberBaseEventResult> selectBaseLinesByFiberResId(@Param("fiberResId") String fiberResId);
}

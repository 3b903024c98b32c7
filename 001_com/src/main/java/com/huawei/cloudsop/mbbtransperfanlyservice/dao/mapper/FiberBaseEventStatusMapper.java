package com.huawei.cloudsop.mbbtransperfanlyservice.dao.mapper;

import com.synonia.srv.otn.subhealth.fdcheck.model.FiberBaseEventStatus;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 光纤事件基线状态mapper
 *
 */
public interface FiberBaseEventStatusMapper {
    /**
     * 按资源实例 ID 列表查询是否存在
     *
     * @param resInsIdList 资源实例 ID 列表
     * @return 光纤事件基线状态列表
     */
    List<FiberBaseEventStatus> selectExistResInList(@Param("resInsIds") List<String> resInsIdList);

    /**
     * 插入
     *
     * @param status 光纤事件基线状态
     */
    void insert(FiberBaseEventStatus status);

    /**
     * id查询是否存在
     *
     * @param resInsId 资源实例 ID
     * @return 光纤事件基线状态
     */
    FiberBaseEventStatus selectByResInsId(@Param("resInsId") String resInsId);

    /**
     * 状态更新
     *
     * @param status 光纤事件基线状态
     */
    void updateStatus(FiberBaseEventStatus status);

    /**
     * 查询未取得基线的状态
     *
     * @return 光纤事件基线状态列表
     */
    List<FiberBaseEventStatus> selectHaveNotGotResults();

    /**
     * 批量更新
     *
     * @param resInsId 资源实例 ID 列表
     * @param status 状态
     * @param timestamp 时间戳
     */
    void updateFiberBaseLineStatus(@Param("sorIds") List<String> resInsId, @Param("status") int status,
            @Param("timestamp") long timestamp);
}

package com.huawei.cloudsop.mbbtransperfanlyservice.dao.mapper;

import com.synonia.srv.otn.subhealth.instanceoperation.model.AddedPortSubscribeResult;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 端口订阅结果mapper
 *
 */
public interface AddedPortSubscribeResultMapper {
    /**
     * 批量插入
     *
     * @param addedPortSubscribeResultList 添加的端口订阅结果
     */
    void batchInsert(@Param("list") List<AddedPortSubscribeResult> addedPortSubscribeResultList);

    /**
     * 批量更新
     *
     * @param addedPortSubscribeResultList 添加的端口订阅结果
     */
    void batchUpdate(@Param("list") List<AddedPortSubscribeResult> addedPortSubscribeResultList);

    /**
     * 按创建时间删除
     *
     * @param oldTimestamp 最老时间戳
     */
    void deleteByCreateTime(@Param("createTime") long oldTimestamp);
}

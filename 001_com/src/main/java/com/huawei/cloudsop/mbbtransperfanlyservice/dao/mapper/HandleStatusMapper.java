package com.huawei.cloudsop.mbbtransperfanlyservice.dao.mapper;

import com.synonia.srv.otn.subhealth.dataquery.model.HandleStatusParam;
import com.synonia.srv.otn.subhealth.dataquery.model.Page;
import com.synonia.srv.otn.subhealth.dataquery.model.StatusCount;
import com.synonia.srv.otn.subhealth.dataquery.model.TblHandleStatus;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 处理状态mapper
 *
 */

public interface HandleStatusMapper {
    /**
     * 按条件查询
     *
     * @param tableName 表名
     * @param handleStatusParam 处理状态参数
     * @param timeId 时间ID
     * @param allFiberIds 所有的光纤ID
     * @param page 分页
     * @return tbl处理状态列表
     */
    List<TblHandleStatus> query(@Param("tableName") String tableName,
            @Param("handleStatusParam") HandleStatusParam handleStatusParam, @Param("timeId") Long timeId,
            @Param("list") List<String> allFiberIds, @Param("page") Page page);

    /**
     * 统计
     *
     * @param tableName 表名
     * @param handleStatusParam 处理状态参数
     * @param timeId 时间ID
     * @param allFiberIds 所有的光纤ID
     * @return 总数
     */
    Long count(@Param("tableName") String tableName, @Param("handleStatusParam") HandleStatusParam handleStatusParam,
            @Param("timeId") Long timeId, @Param("list") List<String> allFiberIds);

    /**
     * 按处理状态统计
     *
     * @param tableName 表名
     * @param latestTime 最新时间id
     * @return 处理状态列表
     */
    List<StatusCount> countByHandleStatus(@Param("tableName") String tableName,
            @Param("timeId") Long latestTime);

    /**
     * 查询最大时间id
     *
     * @param tableName 表名
     * @param noResultTimeId 时间id
     * @return 最大时间id
     */
    Long queryMaxTimeId(@Param("tableName") String tableName, @Param("timeId") Long noResultTimeId);

    /**
     * 查询
     *
     * @param tableName 表名
     * @param resInsId 资源实例ID
     * @param timeId 时间ID
     * @return TBL处理状态
     */
    TblHandleStatus get(@Param("tableName") String tableName, @Param("resInsId") String resInsId,
            @Param("timeId") Long timeId);

    /**
     * 更新
     *
     * @param tableName 表名
     * @param tblHandleStatus 处理状态
     */
    void update(@Param("tableName") String tableName, @Param("tblHandleStatus") TblHandleStatus tblHandleStatus);

    /**
     * 插入
     *
     * @param tableName 表名
     * @param tblHandleStatuses 处理状态列表
     */
    void insert(@Param("tableName") String tableName, @Param("list") List<TblHandleStatus> tblHandleStatuses);

    /**
     * 删除
     *
     * @param tableName 表名
     * @param timeId 时间ID
     */
    void delete(@Param("tableName") String tableName, @Param("timeId") long timeId);

    /**
     * 合并
     *
     * @param tableName 表名
     * @param handleStatuses 处理状态
     */
    void mergeHandleStatus(@Param("tableName") String tableName,
            @Param("list") List<TblHandleStatus> handleStatuses);
}

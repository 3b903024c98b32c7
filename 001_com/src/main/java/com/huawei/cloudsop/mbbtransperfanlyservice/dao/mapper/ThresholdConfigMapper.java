package com.huawei.cloudsop.mbbtransperfanlyservice.dao.mapper;

import com.synonia.srv.otn.subhealth.dataquery.model.Page;
import com.synonia.srv.otn.subhealth.threshold.model.TblThresholdConfig;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;

/**
 * 阈值配置mapper
 *
 */
public interface ThresholdConfigMapper {
    /**
     * 查询
     *
     * @param params 查询条件
     * @param page 分页信息
     * @param isLatest 是否最新
     * @return 阈值配置
     */
    List<TblThresholdConfig> query(@Param("params") Map<String, Object> params,
            @Param("page") Page page, @Param("isLatest") boolean isLatest);

    /**
     * 按阈值配置id查询
     *
     * @param id 阈值配置id
     * @return 阈值配置
     */
    TblThresholdConfig get(@Param("thresholdId") long id);

    /**
     * 按阈值配置id查询历史
     *
     * @param id 阈值配置id
     * @return 历史信息
     */
    List<TblThresholdConfig> queryHistoryById(@Param("thresholdId") long id);

    /**
     * 通过阈值配置id查询
     *
     * @param historyIds 历史阈值配置id列表
     * @return 阈值配置列表
     */
    List<TblThresholdConfig> queryByIds(@Param("list") List<Long> historyIds);

    /**
     * 插入历史
     *
     * @param tableThresholdConfigHistories 阈值配置历史
     */
    void insertHistory(@Param("list") List<TblThresholdConfig> tableThresholdConfigHistories);

    /**
     * 更新
     *
     * @param tableThresholdConfigs 阈值配置
     */
    void update(@Param("list") List<TblThresholdConfig> tableThresholdConfigs);

    /**
     * 按创建时间删除
     *
     * @param oldTimestamp 被替换的时间戳
     */
    void deleteByCreateTime(@Param("createTime") long oldTimestamp);
}

package com.huawei.cloudsop.mbbtransperfanlyservice.dao.mapper;

import com.huawei.cloudsop.mbbtransperfanlyservice.model.ErrorInfo;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.FilterInfo;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.Order;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.Range;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 网元阈值状态mapper
 *
 */
public interface NEThresholdStatusMapper {
    /**
     * 从网元实例状态插入阈值状态
     */
    void insertFromNEInstanceStatus();

    /**
     * 按资源实例ID删除状态
     *
     * @param resInsIds 资源实例ID列表
     */
    void deleteStatusByResInsIds(@Param("list") List<String> resInsIds);

    /**
     * 按网元UUID更新阈值状态
     *
     * @param taskType 任务类型
     * @param uuid 网元UUID
     * @param thresholdStatus 阈值状态
     */
    void updateThresholdStatusByNeUuid(@Param("type") int taskType, @Param("neUuid") String uuid,
                                          @Param("thresholdStatus") int thresholdStatus);

    /**
     * 查询失败的阈值状态
     *
     * @param resType 资源类型
     * @param sortInfo 排序条件
     * @param pageInfo 分页信息
     * @return 错误信息列表
     */
    List<ErrorInfo> selectFaildThresholdStatus(@Param("type") int resType,
            @Param("order") Order sortInfo, @Param("range") Range pageInfo);

    /**
     * 查询所有的记录条数
     *
     * @param filterInfoList 包含过滤条件的列表
     * @return 总条数
     */
    long count(@Param("list") List<FilterInfo> filterInfoList);

    /**
     * 重置配置下发状态
     *
     * @param type 类型
     */
    void updateThresholdStatus(@Param("type") int type);

    /**
     * 查询失败接口的uuid
     *
     * @param resType 查询类型
     * @return uuid列表
     */
    List<String> selectFailedThresholdUuids(@Param("type") int resType);

    /**
     * 查询正在进行的任务
     *
     * @param resTypes 资源类型列表
     * @param neUuidList 网元UUID列表
     * @return 正在进行的任务id列表
     */
    List<Long> getDoingTask(@Param("typeList") List<Integer> resTypes,
                               @Param("neUuids") List<String> neUuidList);
}

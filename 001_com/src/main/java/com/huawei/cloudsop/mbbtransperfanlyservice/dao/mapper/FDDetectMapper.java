package com.huawei.cloudsop.mbbtransperfanlyservice.dao.mapper;

import com.synonia.srv.otn.subhealth.fdcheck.model.FDDetectTaskSelector;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.FDDetectEventItem;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.FDDetectTaskDto;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * mapper
 *
 */
public interface FDDetectMapper {
    /**
     * 按条件查询任务信息
     *
     * @param selector 选择器，用于筛选任务
     * @return 任务信息列表
     */
    List<FDDetectTaskDto> queryTaskInfo(FDDetectTaskSelector selector);

    /**
     * 查询所有任务信息
     *
     * @return 所有任务信息列表
     */
    List<FDDetectTaskDto> queryAllTaskInfo();

    /**
     * 插入任务信息
     *
     * @param taskDto 任务信息
     * @return 影响行数
     */
    int insertFDDetectTask(FDDetectTaskDto taskDto);

    /**
     * 删除任务信息
     *
     * @param sorID 任务ID列表
     * @return 影响行数
     */
    int deleteDetectTask(List<String> sorID);

    /**
     * 更新任务状态
     *
     * @param sorID 任务ID
     * @param status 新状态
     * @param fiberLength 光纤长度
     * @param errorCode 错误码
     * @return 影响行数
     */
    int updateTaskStatus(@Param("sorID") String sorID, @Param("status") int status,
                             @Param("fiberLength") Float fiberLength, @Param("errorCode") Long errorCode);

    /**
     * 按 SOR ID 查询事件信息
     *
     * @param sorID SOR ID
     * @return 事件信息列表
     */
    List<FDDetectEventItem> queryEventInfoBySorID(String sorID);

    /**
     * 批量插入事件信息
     *
     * @param eventInfos 事件信息数组
     * @return 影响行数
     */
    int insertFDDetectEvents(List<FDDetectEventItem> eventInfos);

    /**
     * 按 SOR ID 删除事件信息
     *
     * @param sorIDs SOR ID 列表
     * @return 影响行数
     */
    int deleteDetectEvent(List<String> sorIDs);
}

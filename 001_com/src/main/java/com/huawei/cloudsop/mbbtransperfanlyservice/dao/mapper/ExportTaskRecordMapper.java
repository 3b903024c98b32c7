package com.huawei.cloudsop.mbbtransperfanlyservice.dao.mapper;

import com.utraffic.mbbcbb.export.model.ExportTaskRecord;

/**
 * 导出任务记录mapper
 */
public interface ExportTaskRecordMapper {
    /**
     * 根据id查询任务记录
     * @param taskId 任务id
     * @return ExportTaskRecord
     */
    ExportTaskRecord getTaskRecordById(String taskId);

    /**
     * 创建任务记录
     * @param record 记录信息
     */
    void createTaskRecord(ExportTaskRecord record);

    /**
     * 更新任务记录
     * @param record 记录信息
     */
    void updateTaskRecord(ExportTaskRecord record);


    /**
     * 清理endTime以前的导出记录
     * @param endTime 截止时间
     */
    void cleanTaskRecordByEndTime(long endTime);
}

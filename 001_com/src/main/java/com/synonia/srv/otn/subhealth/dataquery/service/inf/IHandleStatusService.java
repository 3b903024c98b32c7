package com.synonia.srv.otn.subhealth.dataquery.service.inf;

import com.synonia.srv.otn.subhealth.dataquery.model.TblHandleStatus;
import com.synonia.srv.otn.subhealth.task.model.OdaeSubhealthData;

import java.util.List;
import java.util.Map;

/**
 * 处理状态相关接口
 */
public interface IHandleStatusService {

    /**
     * <p>功能描述:查询对象处理状态</p>
     *
     * @param resType 资源类型
     * @param timeId 时间ID
     * @return 处理状态集合
     */
    Map<String, Integer> queryAllHandleStatus(String resType, Long timeId);

    /**
     * <p>功能描述:查询最新批次时间ID</p>
     *
     * @param resType 资源类型
     * @return 最新批次时间ID
     */
    long queryLatestTimeId(String resType);

    /**
     * <p>功能描述: 查询表名</p>
     *
     * @param resType 资源类型
     * @return 表名
     */
    String getTableName(String resType);

    /**
     * <p>功能描述: 分区表插入数据</p>
     *
     * @param handleStatusList 处理状态列表
     * @param resType          资源类型
     */
    void save(List<TblHandleStatus> handleStatusList, String resType);

    /**
     * <p>功能描述: 分区表删除数据</p>
     *
     * @param resType 资源类型
     * @param timeId  批次
     */
    void delete(String resType, long timeId);

    /**
     * <p>功能描述:保存处理状态</p>
     *
     * @param odaeSubhealthData 子健康数据
     * @param alarmStatusMap 告警状态列表
     */
    void saveOdaeSubhealthData(List<OdaeSubhealthData> odaeSubhealthData, Map<String, Integer> alarmStatusMap, String timeId);
}

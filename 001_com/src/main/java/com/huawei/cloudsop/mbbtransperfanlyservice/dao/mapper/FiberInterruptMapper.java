package com.huawei.cloudsop.mbbtransperfanlyservice.dao.mapper;

import com.synonia.srv.otn.subhealth.dataquery.model.Order;
import com.synonia.srv.otn.subhealth.dataquery.model.Page;
import com.synonia.srv.otn.subhealth.fiberinterrupt.model.FiberInterruptRecord;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;

/**
 * 光纤中断
 *
 */
public interface FiberInterruptMapper {
    /**
     * 查询恢复质量
     *
     * @param startTime 开始时间
     * @param endTime 结束时间
     * @param filter 过滤条件
     * @param orders 排序字段
     * @param page 分页信息
     * @return 恢复质量
     */
    List<Map<String, Object>> queryRecoveryQuality(@Param("startTime") long startTime, @Param("endTime") long endTime,
                                                       @Param("filter") String filter, @Param("orders") List<Order> orders, @Param("page") Page page);

    /**
     * 查询中断记录
     *
     * @param resInsId 被监控对象id
     * @param startTime 开始时间
     * @param endTime 结束时间
     * @param orders 排序字段
     * @return 光纤中断记录
     */
    List<Map<String, Object>> queryInterruptRecord(@Param("resInsId") String resInsId,
                                                          @Param("startTime") long startTime, @Param("endTime") long endTime,
                                                          @Param("orders") List<Order> orders);

    /**
     * 删除记录
     *
     * @param endTime 结束时间
     */
    void deleteRecordByEndTime(@Param("endTime") long endTime);

    /**
     * 查询未处理记录
     *
     * @param now 截止时间
     * @return 光纤中断记录
     */
    List<FiberInterruptRecord> queryUnhandledInterruptRecords(@Param("endTime") long now);

    /**
     * 存储记录
     *
     * @param fiberInterruptRecords 光纤中断记录
     */
    void mergeInterruptRecord(@Param("list") List<FiberInterruptRecord> fiberInterruptRecords);

    /**
     * 查询中断信息
     *
     * @param startTime 开始时间
     * @param endTime 结束时间
     * @return 光纤中断信息
     */
    List<Map<String, Object>> queryInterruptForSomeTime(@Param("startTime") long startTime,
                                                           @Param("endTime") long endTime);
}

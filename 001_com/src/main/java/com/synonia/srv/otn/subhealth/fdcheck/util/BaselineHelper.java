/*
 * Prepares baseline data for fibers. One method turns raw fiber rows into status records, keeping
 * only healthy fibers and stamping each with the baseline window start. Another method computes
 * that window, aligned to the period grid. A third method converts detected events into baseline
 * result rows tied to a fiber.
 */
package com.synonia.srv.otn.subhealth.fdcheck.util;

import com.synonia.srv.otn.subhealth.common.model.FiberLink;
import com.synonia.srv.otn.subhealth.common.model.HealthStatus;
import com.synonia.srv.otn.subhealth.fdcheck.constant.FDCheckConstant;
import com.synonia.srv.otn.subhealth.fdcheck.model.FDDetectResultEventItem;
import com.synonia.srv.otn.subhealth.fdcheck.model.FiberBaseEventResult;
import com.synonia.srv.otn.subhealth.fdcheck.model.FiberBaseEventStatus;
import com.synonia.srv.otn.subhealth.fdcheck.model.PeriodTimeModel;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.FDDetectEventItem;
import com.utraffic.mbbcbb.qryolap.setting.Period;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeanUtils;

public final class BaselineHelper
{
    private BaselineHelper()
    {

    }

    public static List<FiberBaseEventStatus> parseModelsFromFiberMaps(List<Map<String, Object>> fiberLinks, PeriodTimeModel periodTimeModel)
    {
        // 生成基线用的fiberStatus数据
        List<FiberBaseEventStatus> fiberStatusList = new ArrayList<>(fiberLinks.size());
        for (Map<String, Object> fiberlinkMap : fiberLinks)
        {
            // 熔纤resInsID
            String resInsId = String.valueOf(fiberlinkMap.get("res_ins_id"));
            // 熔纤健康状态
            int healthStatus = (int) Double.parseDouble(String.valueOf(fiberlinkMap.get(FiberLink.HEALTH_STATUS.getColumnName())));
            // 当前熔纤不是健康状态,则跳过
            if (HealthStatus.HEALTHY.getValue() != healthStatus)
            {
                // Unhealthy fibers are left out, so the returned list can be shorter than the
                // input or empty.
                continue;
            }

            // 新建fiberBaseEventStatus
            FiberBaseEventStatus fiberBaseEventStatus = FiberBaseEventStatus.builder()
                    .resInsId(resInsId)
                    .healthStatus(healthStatus)
                    .time(periodTimeModel.getStartTime())
                    .build();
            fiberStatusList.add(fiberBaseEventStatus);
        }
        return fiberStatusList;
    }

    /**
     * 生成基线的时间周期
     *
     * @param basePeriod 基础周期
     * @return periodTimeModel
     */
    public static PeriodTimeModel generatePeriodTime(Period basePeriod)
    {

        // 固定的基线数据起止时间和周期
        long period = basePeriod.getInterval();
        // 秒转毫秒
        long periodForMills = period * 1000L;

        // Example: with an interval of 900 s and now = 10,000,000 ms, now / 900,000 = 11. Start is
        // then 8 × 900,000 = 7,200,000 and end is 9 × 900,000 − 1 = 8,099,999, one full period
        // lying three periods back. An interval of 0 throws on the division.
        long now = System.currentTimeMillis();
        // 起始时间: 当前周期起点向前3个周期
        long startTime = (now / periodForMills - 3L) * periodForMills;
        // 终止时间: 当前周期起点向前2个周期再减1毫秒
        long endTime = (now / periodForMills - 2L) * periodForMills - 1;

        return PeriodTimeModel.builder().startTime(startTime).endTime(endTime).period(period).build();

    }

    /**
     * <缓存基线事件到新表做基线持久化>
     *
     * @param sorId the FDDetectResult
     * @param eventItems the FDDetectResultEventItem
     * @return FiberBaseEventResult
     */

    public static List<FiberBaseEventResult> convertToBaseLineResult(String sorId, String resInsId, List<FDDetectResultEventItem> eventItems)
    {
        List<FiberBaseEventResult> resultList = new ArrayList<>(eventItems.size());

        for (FDDetectResultEventItem item : eventItems)
        {
            // Events of the fiber-link type are skipped, as are events with no position, so the
            // result can be shorter than eventItems.
            if (FDCheckConstant.EVENTTYPE.FIBERLINK.getValue().equals(item.getEventType()) || StringUtils.isEmpty(item.getPosition()))
            {
                continue;
            }
            FDDetectEventItem fdDetectEventItem = FDCheckUtil.converFDDetectEvent(sorId, item);
            FiberBaseEventResult fiberBaseEventResult = new FiberBaseEventResult();
            // Properties with matching names are copied from the converted event. The fiber ID and
            // the timestamps are then set afterwards, so they override anything copied.
            BeanUtils.copyProperties(fdDetectEventItem, fiberBaseEventResult);
            fiberBaseEventResult.setFiberResInsId(resInsId);
            fiberBaseEventResult.setCreateTime(System.currentTimeMillis());
            fiberBaseEventResult.setUpdateTime(System.currentTimeMillis());

            resultList.add(fiberBaseEventResult);
        }
        return resultList;
    }
}

/*
 * Turns optional REST filter values into a parameter map for the threshold service, which performs
 * the latest-configuration and history queries and the updates. Blank filters are left out of the
 * map rather than stored as empty values, so the map holds only the criteria a caller supplied and
 * may be empty.
 */
package com.huawei.cloudsop.mbbtransperfanlyservice.impl;

import com.synonia.srv.otn.subhealth.threshold.service.inf.IThresholdService;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.mbbtransperfanlyservice.delegate.OTNSubhealthThresholdConfigServiceDelegate;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.ThresholdVO;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;

@Component
public class OTNSubhealthThresholdConfigServiceDelegateImpl implements OTNSubhealthThresholdConfigServiceDelegate {

    @Autowired
    @Qualifier("thresholdServiceImpl")
    private IThresholdService thresholdService;
    /**
     * 查询阈值配置
     *
     * @param context
     * @param resType
     * @return
     * @throws ServiceException
     */
    @Override
    public Map<String, ThresholdVO> query(HttpContext context, String resType, String thresholdId, String useType)
            throws ServiceException {
        // Keys are "resType", "thresholdId" and "useType"; the id is stored as a Long while the
        // other two stay strings, and null, empty or whitespace-only values are skipped by
        // isNotBlank.
        Map<String, Object> params = new HashMap<>();
        if (StringUtils.isNotBlank(resType)) {
            params.put("resType", resType);
        }
        if (StringUtils.isNotBlank(thresholdId)) {
            // An unparsable id becomes 0 instead of being left out: "42" gives 42L, "abc" gives
            // 0L, and that 0 is still sent as a filter.
            params.put("thresholdId", NumberUtils.toLong(thresholdId, 0));
        }
        if (StringUtils.isNotBlank(useType)) {
            params.put("useType", useType);
        }
        return thresholdService.queryLatest(params);
    }

    /**
     * 更新阈值配置
     *
     * @param context
     * @param thresholds
     * @throws ServiceException
     */
    @Override
    public void update(HttpContext context, List<ThresholdVO> thresholds) throws ServiceException {
        // The list is passed through as given; any validation or persistence of each ThresholdVO
        // is left to the threshold service.
        thresholdService.update(thresholds);
    }

    /**
     * 查询阈值配置
     *
     * @param context
     * @param thresholdVO
     * @param isOnlyLatest
     * @return
     * @throws ServiceException
     */
    @Override
    public Map<String, List<ThresholdVO>> queryHistory(HttpContext context, ThresholdVO thresholdVO,
            boolean isOnlyLatest)
            throws ServiceException {
        Map<String, Object> map = new HashMap<>();
        // A null thresholdVO leaves the map empty, so the history query runs with no filters.
        if (thresholdVO != null) {
            if (StringUtils.isNotBlank(thresholdVO.getResType())) {
                map.put("resType", thresholdVO.getResType());
            }
            // Only positive ids filter here, so an id of 0 or below means no id filter, unlike
            // query, where a non-numeric id string is sent as 0.
            if (thresholdVO.getThresholdId() > 0) {
                map.put("thresholdId", thresholdVO.getThresholdId());
            }
            if (StringUtils.isNotBlank(thresholdVO.getIndicatorIds())) {
                map.put("indicatorIds", thresholdVO.getIndicatorIds());
            }
            if (StringUtils.isNotBlank(thresholdVO.getUseType())) {
                map.put("useType", thresholdVO.getUseType());
            }
        }
        return thresholdService.queryHistory(map, isOnlyLatest);
    }
}

/*
 * Cluster query filter holding paging ints, a name, a related resource, and a threshold-crossing
 * window.
 */
package com.huawei.cloudsop.mbbtransperfanlyservice.model;

import lombok.Data;

/**
 * 分簇查询条件
 */
@Data
public class ClusterQueryFilter {
    private String clusterName;
    private int pageSize;
    private int pageNum;
    private String relResId;
    private RelTypeEnum relType;
    private ThresholdCrossingFilterEnum thresholdCrossingFilter;

    /**
     * 关联资源类型，取值为资源类型名
     */
    public enum RelTypeEnum {
        /**
         * These constants match the getName() values of RtnResType.RADIO_LINK and
         * RtnResType.RTN_NE. Renaming one changes the name Jackson reads and writes.
         */
        RadioLink,
        RTN_NE
    }

    /**
     * 越限时间窗
     */
    public enum ThresholdCrossingFilterEnum {
        ONE_MONTH,
        THREE_MONTHS,
        SIX_MONTHS
    }
}

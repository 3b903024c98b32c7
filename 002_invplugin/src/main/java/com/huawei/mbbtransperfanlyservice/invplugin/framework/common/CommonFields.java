/*
 * Shared string keys for common inventory fields, such as the monitored flag and resource ids, and
 * for the aliases of the a-end and z-end NE, site and LTP. They are held as interface constants so
 * every user reads the same literal.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.framework.common;

public interface CommonFields {
    /**
     * commonuuid
     */
    String COMMON_UUID = "commonuuid";

    /**
     * aEndNE
     */
    String AEND_NE_ALIAS = "aEndNE";

    /**
     * zEndNE
     */
    String ZEND_NE_ALIAS = "zEndNE";

    /**
     * aEndSite
     */
    String AEND_SITE_ALIAS = "aEndSite";

    /**
     * zEndSite
     */
    String ZEND_SITE_ALIAS = "zEndSite";

    /**
     * aEndLtp
     */
    String AEND_LTP_ALIAS = "aEndLtp";

    /**
     * zEndLtp
     */
    String ZEND_LTP_ALIAS = "zEndLtp";

    /**
     * 是否监控
     */
    String IS_MONITORED = "ismonitored";

    /**
     * 数据源资源id
     */
    String DSRC_RES_ID = "dsrcResID";

    /**
     * 资源实例id
     */
    String RES_INS_ID = "res_ins_id";
}

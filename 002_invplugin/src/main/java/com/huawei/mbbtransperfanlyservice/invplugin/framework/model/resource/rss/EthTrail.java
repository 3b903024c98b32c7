/*
 * Lists the EthTrail columns of the RSS inventory, pairing each column name with a data type, and
 * builds dotted field paths from them. The no-argument getRssField supplies the ETH_TRAIL type
 * name as the alias. The one-argument form joins the RSS source name, that alias and the column
 * with dots.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.rss;

import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.restype.rss.RssResType;
import com.huawei.nce.anly.inv.cbb.InvModelSource;
import com.huawei.nce.anly.inv.cbb.model.ResDataType;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * EthTrail资源
 *
 */
@SuppressWarnings("PMD.ImmutableField")
@AllArgsConstructor
@Getter
public enum EthTrail implements RssResource {
    RES_ID("resId", ResDataType.STRING),
    NATIVE_ID("nativeId", ResDataType.FDN),
    ALIAS("alias", ResDataType.STRING),
    NAME("name", ResDataType.STRING),
    USER_LABEL("userLabel", ResDataType.STRING),
    SERVICE_SUB_TYPE("serviceSubType", ResDataType.STRING),
    /**
     * The three NativeIdList columns are typed LIST_FDN, whereas their List counterparts below are
     * plain STRING.
     */
    REF_AEND_LTP_NATIVE_ID_LIST("refAEndLTPNativeIdList", ResDataType.LIST_FDN),
    REF_ZEND_LTP_NATIVE_ID_LIST("refZEndLTPNativeIdList", ResDataType.LIST_FDN),
    REF_SERVER_TRAIL_NATIVE_ID_LIST("refServerTrailNativeIdList", ResDataType.LIST_FDN),
    REF_AEND_LTP_LIST("refAEndLTPList", ResDataType.STRING),
    REF_ZEND_LTP_LIST("refZEndLTPList", ResDataType.STRING),
    REF_SERVER_TRAIL_LIST("refServerTrailList", ResDataType.STRING),
    BAND_WIDTH("bandwidth", ResDataType.DOUBLE),
    DIRECTION("direction", ResDataType.STRING),
    FC_STATE("fcState", ResDataType.STRING),
    /**
     * ACTIVATED_TIME and CREATE_TIME are typed LONG here, unlike the STRING createTime used by
     * Customer and EthMEP.
     */
    ACTIVATED_TIME("activatedTime", ResDataType.LONG),
    CREATE_TIME("createTime", ResDataType.LONG),
    CUSTOMER("customer", ResDataType.STRING),
    ATTR1("attr1", ResDataType.STRING),
    ATTR2("attr2", ResDataType.STRING),
    REMARK("remark", ResDataType.STRING);

    /**
     * RSS资源字段名称
     */
    private final String fieldName;

    /**
     * RSS资源字段类型
     */
    private final ResDataType dataType;

    @Override
    public String getRssField() {
        return getRssField(RssResType.ETH_TRAIL.getResTypeName());
    }

    @Override
    public String getRssField(String aliasName) {
        // The alias becomes the middle segment: alias t gives the RSS source name, t and
        // refServerTrailList.
        return String.join(".", InvModelSource.RSS.name(), aliasName, fieldName);
    }
}

/*
 * Lists the port (LTP) attributes exposed to RSS queries, pairing each key with a ResDataType. The
 * no-argument getRssField uses the FIXED_NETWORK_LTP type name as the alias and delegates to the
 * alias form, so both return the same dotted key for the default alias. getFieldName and
 * getDataType return the values set in the constructor unchanged. The constants hold no state
 * beyond these two final fields.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.rss;

import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.restype.rss.RssResType;
import com.huawei.nce.anly.inv.cbb.InvModelSource;
import com.huawei.nce.anly.inv.cbb.model.ResDataType;

/**
 * RSS适配当前技种端口资源属性与基础属性的资源属性key
 */
public enum FixedNetworkLTP implements RssResource {
    RES_ID("resId", ResDataType.STRING),
    ALIAS("alias", ResDataType.STRING),
    NATIVE_ID("nativeId", ResDataType.FDN),
    NAME("name", ResDataType.STRING),
    USER_LABEL("userLabel", ResDataType.STRING),
    NE_NATIVE_ID("neNativeId", ResDataType.FDN),
    BAND_WIDTH("bandwidth", ResDataType.DOUBLE),
    LAYER_RATE("layerRate", ResDataType.STRING),
    DESCRIPTION("description", ResDataType.STRING),
    LTP_ROLE("ltpRole", ResDataType.STRING),
    /**
     * IS_PHYSICAL and IS_SUBLTP are the only BOOLEAN-typed constants here. BAND_WIDTH is DOUBLE,
     * while the same bandwidth key is STRING in FixedNetworkLink and IGPLink.
     */
    IS_PHYSICAL("isPhysical", ResDataType.BOOLEAN),
    IS_SUBLTP("isSubLTP", ResDataType.BOOLEAN),
    CARD_NATIVE_ID("cardNativeId", ResDataType.FDN),
    LTP_TYPE_NAME("ltpTypeName", ResDataType.STRING),
    DIRECTION("direction", ResDataType.STRING),
    /**
     * Keys that contain a dot are joined as given, so the built key has more than three
     * dot-separated parts. This holds for Physical.mediumType here and for the Eth, IP, Access,
     * Optical, PonUNI and OTN keys below.
     */
    PHYSICAL_MEDIUM_TYPE("Physical.mediumType", ResDataType.STRING),
    PORT_TYPE("portType", ResDataType.STRING),
    ETH_VLAN("Eth.vlan", ResDataType.STRING),
    ETH_MAC("Eth.mac", ResDataType.STRING),
    WORK_MODE("workMode", ResDataType.STRING),
    ADMIN_STATE("adminState", ResDataType.STRING),
    PORT_INDEX("portIndex", ResDataType.STRING),
    IP_ADDRV4("IP.addrv4", ResDataType.STRING),
    IP_ADDRV6("IP.addrv6", ResDataType.STRING),
    IP_ADDRV4_MASK("IP.addrv4Mask", ResDataType.STRING),
    REF_TRUNK_LTP_NATIVE_ID("refTrunkLTPNativeId", ResDataType.FDN),
    REF_PARENT_LTP_NATIVE_ID("refParentLTPNativeId", ResDataType.FDN),
    NATIVE_NAME("nativeName", ResDataType.STRING),
    OPERATE_STATE("operateState", ResDataType.STRING),
    FRAME_ID("frameId", ResDataType.STRING),
    SLOT_ID("slotId", ResDataType.STRING),
    PORT_ID("portId", ResDataType.STRING),
    ACCESS_PON_TYPE("Access.ponType", ResDataType.STRING),
    REF_PARENT_LTP("refParentLTP", ResDataType.STRING),
    REF_PARENT_NE("refParentNE", ResDataType.STRING),
    REF_PARENT_CARD("refParentCard", ResDataType.STRING),
    OPTICAL_OPTICAL_MODULE("Optical.opticalModule", ResDataType.STRING),
    PON_UNI_OPTICS_MODULE_SUB_TYPE("PonUNI.opticsModuleSubType", ResDataType.STRING),
    OWNER_ID("ownerId", ResDataType.STRING),
    EQUIVALENT_FB_NATIVE_ID("equivalentFBNativeId", ResDataType.FDN),
    OTN_AGG_POINT("OTN.aggPoint", ResDataType.FDN),
    ;

    private final String fieldName;
    private final ResDataType dataType;

    @Override
    public String getRssField() {
        return getRssField(RssResType.FIXED_NETWORK_LTP.getResTypeName());
    }

    /**
     * 根据别名返回字段信息
     *
     * @param aliasName 别名
     * @return 返回别名字段信息
     */
    @Override
    public String getRssField(String aliasName) {
        // The segment order is fixed as source name, alias, field; for example, alias port with
        // PORT_ID gives <RSS name>.port.portId.
        return String.join(".", InvModelSource.RSS.name(), aliasName, fieldName);
    }

    @Override
    public String getFieldName() {
        return fieldName;
    }

    @Override
    public ResDataType getDataType() {
        return dataType;
    }

    FixedNetworkLTP(String fieldName, ResDataType dataType) {
        this.fieldName = fieldName;
        this.dataType = dataType;
    }
}

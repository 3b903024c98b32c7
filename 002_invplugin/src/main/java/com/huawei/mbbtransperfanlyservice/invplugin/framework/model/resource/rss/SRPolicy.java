/*
 * Lists the attributes of the RSS SR policy resource, each pairing a field name with its
 * ResDataType. getRssField() qualifies a field with the RSS source and the SR_POLICY type name.
 * getRssField(String) swaps in a caller-chosen alias so the same field can be addressed under a
 * query alias.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.rss;

import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.restype.rss.RssResType;
import com.huawei.nce.anly.inv.cbb.InvModelSource;
import com.huawei.nce.anly.inv.cbb.model.ResDataType;

public enum SRPolicy implements RssResource {

    RES_ID("resId", ResDataType.STRING),
    NAME("name", ResDataType.STRING),
    NATIVE_ID("nativeId", ResDataType.FDN),
    OWNER_ID("ownerId", ResDataType.STRING),
    LTP_TYPE_NAME("ltpTypeName", ResDataType.STRING),
    DIRECTION("direction", ResDataType.STRING),
    NE_NATIVE_ID("neNativeId", ResDataType.FDN),
    COLOR("color", ResDataType.STRING),
    SNK_NE_NATIVE_ID("snkNeNativeId", ResDataType.FDN),
    REF_ZEND_NE("refZEndNE", ResDataType.STRING),
    HEADEND("headend", ResDataType.STRING),
    ENDPOINT("endpoint", ResDataType.STRING),
    COLOR_NAME("colorName", ResDataType.STRING),
    IP_ADDRESS_FAMILY_TYPE("ipAddressFamilyType", ResDataType.STRING);

    private final String fieldName;
    private final ResDataType dataType;

    @Override
    public String getRssField() {
        // Uses the type name registered in RssResType, so this resource's paths follow that single
        // registered name.
        return getRssField(RssResType.SR_POLICY.getResTypeName());
    }

    @Override
    public String getRssField(String aliasName) {
        // For COLOR with alias p, this returns the RSS source name followed by .p.color.
        return String.join(".", InvModelSource.RSS.name(), aliasName, this.fieldName);
    }

    @Override
    public String getFieldName() {
        return fieldName;
    }

    @Override
    public ResDataType getDataType() {
        return dataType;
    }

    /**
     * Runs once per constant when the enum loads. Both fields are final, so each mapping is fixed
     * for the life of the program.
     */
    SRPolicy(String fieldName, ResDataType dataType) {
        this.fieldName = fieldName;
        this.dataType = dataType;
    }
}

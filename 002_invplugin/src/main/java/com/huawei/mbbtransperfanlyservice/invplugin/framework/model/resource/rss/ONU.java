/*
 * Maps each ONU attribute to its RSS column name and ResDataType, and builds qualified field paths
 * from them through the RssResource methods. Each constant carries a fixed name/type pair set by
 * the constructor. getRssField() takes its alias from RssResType.ONU, while getRssField(alias)
 * qualifies the same column under an alias the caller chooses. Types vary by attribute: ONU_ID is
 * INTEGER, ONT_RANGE is FLOAT, CREATE_TIME is LONG, and NATIVE_ID and NE_NATIVE_ID are FDN.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.rss;

import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.restype.rss.RssResType;
import com.huawei.nce.anly.inv.cbb.InvModelSource;
import com.huawei.nce.anly.inv.cbb.model.ResDataType;

public enum ONU implements RssResource {
    // 设备名称
    NAME("name", ResDataType.STRING),
    // 认证模式
    AUTH_MODE("authMode", ResDataType.STRING),
    // ONU设备厂商Id
    VENDOR_ID("vendorId", ResDataType.STRING),
    // ONU类别
    ONU_CLASS("onuClass", ResDataType.STRING),
    // 设备类型
    ONU_TYPE("onuType", ResDataType.STRING),
    // pon类型
    PON_TYPE("ponType", ResDataType.STRING),
    // 版本描述信息
    PRODUCT_DESCRIPTION("productDescription", ResDataType.STRING),
    // 软件版本
    SOFT_VERSION("softVersion", ResDataType.STRING),
    // 别名
    ALIAS("alias", ResDataType.STRING),
    // ONUId
    ONU_ID("onuId", ResDataType.INTEGER),
    // ONT测距值
    ONT_RANGE("ontRange", ResDataType.FLOAT),
    // 逻辑认证
    LOID("loid", ResDataType.STRING),
    // 认证密码
    PWD("pwd", ResDataType.STRING),
    // 密钥
    KEY("key", ResDataType.STRING),
    // 物理认证
    SN("sn", ResDataType.STRING),
    // 上级父资源
    REF_PARENT_LTP("refParentLTP", ResDataType.STRING),
    // 父资源ID
    REF_PARENT_NE("refParentNE", ResDataType.STRING),
    // ONU唯一标识
    NATIVE_ID("nativeId", ResDataType.FDN),
    // 网元ID
    NE_NATIVE_ID("neNativeId", ResDataType.FDN),
    // 相对PON口的ONU类型
    TERMINAL_TYPE("terminalType", ResDataType.STRING),
    // 创建时间
    CREATE_TIME("createTime", ResDataType.LONG),
    // 带宽类型
    BANDWIDTH_TYPE("bandwidthType", ResDataType.STRING),
    // 光模块类型
    OPTICAL_MODULE1_TYPE("opticalModule1Type", ResDataType.STRING),
    // 光模块子类型
    OPTICAL_MODULE1_SUB_TYPE("opticalModule1SubType", ResDataType.STRING),
    // 资源ID
    RES_ID("resId", ResDataType.STRING);

    /**
     * Column key passed unchanged into every qualified path, so it must match the RSS column
     * spelling exactly.
     */
    private final String fieldName;
    private final ResDataType dataType;

    @Override
    public String getRssField() {
        // The default alias is the type name reported by RssResType.ONU, so this returns the same
        // string as calling getRssField with that name.
        return getRssField(RssResType.ONU.getResTypeName());
    }

    @Override
    public String getRssField(final String aliasName) {
        // Joins three parts with dots. For SN with alias "from" the result is
        // InvModelSource.RSS.name() followed by ".from.sn", and a null alias is joined as the text
        // null.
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

    ONU(String fieldName, ResDataType dataType) {
        this.fieldName = fieldName;
        this.dataType = dataType;
    }
}

/*
 * Lists the NE fields of the common analysis model, the largest set here. Each constant holds a
 * raw field name. getAnlyField prefixes that name with the source and type of CommonResType.NE as
 * a dotted key, and getFieldName returns the raw name unqualified.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.anly.common;

import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.anly.AnlyResource;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.restype.anly.CommonResType;

public enum NE implements AnlyResource {
    RES_INS_ID("res_ins_id"),
    DSRC_RES_ID("dsrcResID"),
    SHOW_NAME("showName"),
    DSRC_ID("dsrcID"),
    UUID("uuid"),
    IS_MONITORED("ismonitored"),
    ADMIN_STATUS("adminStatus"),
    /**
     * The constant is ALIASNAMELIST, but the stored field is "aliasNameList". Code using the key
     * sees only the stored string.
     */
    ALIASNAMELIST("aliasNameList"),
    COMMUNICATION_STATE("communicationState"),
    CREATE_TIME("createtime"),
    DESCRIPTION("description"),
    DEVICE_ROLE("deviceRole"),
    IP_ADDRESS("ipAddress"),
    LOCATION("location"),
    MAC("mac"),
    MANUFACTURER("manufacturer"),
    PRODUCT_NAME("productName"),
    OS_VERSION("osVersion"),
    PRODUCT_VERSION("productVersion"),
    SUBNET_ID("subnetID"),
    SUBNET_MASK("subnetMask"),
    SERVICE_ADDRESS("serviceAddress"),
    /**
     * Several fields use underscores or unusual casing, such as "nm_ne_Role", "ne_Role", "GNEID"
     * and "GNEName". These must be kept exactly as written.
     */
    NM_NE_ROLE("nm_ne_Role"),
    PHY_NE_ID("phy_ne_id"),
    SNMP_PARA_ID("snmp_para_id"),
    DC_ID("dc_id"),
    TYPE_ID("typeId"),
    VER_ID("verId"),
    SUBVERSION("subVersion"),
    NE_ROLE("ne_Role"),
    SOFTWARE_VERSION("softwareVersion"),
    USER_LABEL("userLabel"),
    COLLECT("collect"),
    SAMPLINGRATE("samplingRate"),
    RING_ID("ringID"),
    HAVA_L1_TRAFFIC("havaL1Traffic"),
    PORT("port"),
    NE_PHY_ID("nePhyID"),
    GATEWAY_TYPE("gatewayType"),
    GNE_ID("GNEID"),
    RING_NAME("ringName"),
    AREA1("area1"),
    AREA2("area2"),
    AREA3("area3"),
    DOMAIN_TYPE("domainType"),
    SOLUTION_TYPE("solutionType"),
    CITY_TIME_STAMP("cityTimeStamp"),
    LSR_ID("lsrID"),
    INTRA_DOMAIN_PROTOCOL("intraDomainProtocol"),
    ISP("isp"),
    GROUP_ID("groupId"),
    GROUP_NAME("groupName"),
    PROTOCOL_TYPE("protocolType"),
    PROTOCOL_ID("protocolID"),
    CONTROLLER_KEY("controllerkey"),
    SUBNET_NAME("subnetName"),
    OPER_STATUS("operStatus"),
    /**
     * ADMIN_STATE ("adminState") and ADMIN_STATUS ("adminStatus") are two distinct keys.
     */
    ADMIN_STATE("adminState"),
    NATIVE_ID("nativeId"),
    IS_CPE("isCpe"),
    TP_ID_LIST("tpIdList"),
    CPE_MAC_ADDR("cpeMacAddr"),
    CPU_USAGE_THRESHOLD("cpuUsageThreshold"),
    GNE_NAME("GNEName"),
    COLLECT_IP_ADDRESS("collectIPAddress"),
    REAL_PRODUCT_VERSION("realProductVersion"),
    GNE_IP_LIST("GNEIPList"),
    COMMON_UUID("commonuuid");

    private final String fieldName;

    @Override
    public String getAnlyField() {
        // Recomputed per call. For example, IP_ADDRESS produces the NE source name, a dot, the NE
        // type name, then ".ipAddress".
        return String.join(".", CommonResType.NE.getInvModelSource().name(), CommonResType.NE.getResTypeName(), this.fieldName);
    }

    public String getFieldName() {
        return fieldName;
    }

    NE(String fieldName) {
        this.fieldName = fieldName;
    }
}

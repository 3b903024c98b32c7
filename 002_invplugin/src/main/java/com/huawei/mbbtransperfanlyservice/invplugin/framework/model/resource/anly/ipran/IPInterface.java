/*
 * Maps each IP interface inventory attribute to the key that analysis queries use. Every constant
 * stores the attribute's raw field name. getAnlyField prefixes that name with the inventory model
 * source and type name of IPRanResType.IP_INTERFACE, joining the parts with dots. A constant's key
 * therefore depends on its own string and on what that resource type returns.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.anly.ipran;

import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.anly.AnlyResource;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.restype.anly.IPRanResType;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public enum IPInterface implements AnlyResource {
    /**
     * The strings go into the key verbatim, so their mixed separators and casing must be kept as
     * written: snake case in res_ins_id, room_id and bw_threshold, and a leading capital in
     * LocationPipeInSameLocation. Renaming a constant leaves its key unchanged.
     */
    RES_INS_ID("res_ins_id"),
    DSRC_RES_ID("dsrcResID"),
    SHOW_NAME("showName"),
    DSRC_ID("dsrcID"),
    UUID("uuid"),
    IS_MONITORED("ismonitored"),
    TP_TYPE("tpType"),
    SERVICE_ROLE("serviceRole"),
    REMARK("remark"),
    LARYER_RATE("layerRate"),
    IF_SPEED("ifSpeed"),
    IP_ADDRESS("ipAddress"),
    SUBNET_MASK("subnetMask"),
    VRID("vrID"),
    VRF("vrf"),
    DEV_ID("devID"),
    PRODUCT_TYPE("productType"),
    OS_VERSION("osVersion"),
    PRODUCT_VERSION("productVersion"),
    IF_TYPE("ifType"),
    IF_INDEX("ifIndex"),
    DEV_IP("devIP"),
    DEV_NAME("devName"),
    DESCRIPTION("description"),
    SERVICE_TYPE("serviceType"),
    PURPOSE("purpose"),
    ROOM_ID("room_id"),
    PHY_NE_ID("phy_ne_id"),
    BW_THRESHOLD("bw_threshold"),
    ALIAS_NAME_LIST("aliasNameList"),
    INTER_FACE_GROUP_LIST("interfaceGroupList"),
    RING_ID("ringID"),
    CROSS_PORT("crossPort"),
    ACCESS_RING_ID("accessRingID"),
    CROSS_NEW_PORT("crossNewPort"),
    IF_INDEX_16("ifIndex16"),
    SERVICE_NAME("serviceName"),
    PIR("pir"),
    CIR("cir"),
    HAVE_L1_TRAFFIC("haveL1Traffic"),
    CUSTOMER_SERVICE_TYPE("customerServiceType"),
    LOCATION_PIPE_ID("locationPipeId"),
    CITY_ID("cityID"),
    IF_ID("ifID"),
    IF_NAME("ifName"),
    USER_LEBAL("userLebal"),
    CITY_PIPE_ID("cityPipeId"),
    RING_PIPE_ID("ringPipeIDs"),
    LOCATION_PIPE_IN_SAME_LOCATION("LocationPipeInSameLocation"),
    AREA1("area1"),
    AREA2("area2"),
    AREA3("area3"),
    FULL_NAME("fullName"),
    DOMAIN_TYPE("domainType"),
    SOLUTION_TYPE("solutionType"),
    CITY_TIME_STAMP("cityTimeStamp"),
    IS_CITY_RESOURCE("isCityResource"),
    IS_OCCUPIED_BY_SERVICE("isOccupiedByService"),
    TP_TYPE_DETAIL("tpTypeDetail"),
    ATTR2("attr2"),
    ATTR1("attr1"),
    CONTROLLER_KEY("controllerkey"),
    SUBNET_NAME("subnetName"),
    PORT_TYPE("portType"),
    RX_HIGH_THRESHOLD("rxHighThreshold"),
    RX_LOW_THRESHOLD("rxLowThreshold"),
    TX_HIGH_THRESHOLD("txHighThreshold"),
    TX_LOW_THRESHOLD("txLowThreshold"),
    DEV_UUID("devUuid"),
    NATIVE_ID("nativeId"),
    NE_ROLE("neRole"),
    MANUFACTURER("manufacturer"),
    PARENT_LTP_ID("parentLTPId"),
    COMMON_UUID("commonuuid"),;

    /**
     * Set once through the Lombok-generated constructor and exposed through the generated getter.
     * It supplies only the last segment of the analysis key.
     */
    private final String fieldName;

    @Override
    public String getAnlyField() {
        IPRanResType resourceType = IPRanResType.IP_INTERFACE;
        // name() yields the source enum constant's declared name rather than any toString text.
        // For UUID the result is the source name, a dot, the resource type name, a dot, and then
        // uuid.
        return String.join(".", resourceType.getInvModelSource().name(), resourceType.getResTypeName(), fieldName);
    }
}

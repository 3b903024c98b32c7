/*
 * Names the PWE3 service attributes that analysis code can reference and builds their qualified
 * keys. Each constant wraps a field name string. getAnlyField joins three parts with dots: the
 * inventory model source name of IPRanResType.PWE3_SERVICE, its resource type name, and that
 * string. Every key for this type therefore shares the same two leading segments.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.anly.ipran;

import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.anly.AnlyResource;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.restype.anly.IPRanResType;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public enum PWE3Service implements AnlyResource {
    RES_INS_ID("res_ins_id"),
    DSRC_RES_ID("dsrcResID"),
    SHOW_NAME("showName"),
    DSRC_ID("dsrcID"),
    UUID("uuid"),
    IS_MONITORED("ismonitored"),
    USER_LABEL("userLabel"),
    DESCRIPTION("description"),
    MEMO("memo"),
    CUSTOMER("customer"),
    ATTR1("attr1"),
    ATTR2("attr2"),

    /**
     * The list fields below, along with capitalized names such as RingIDList, City and
     * InterfaceNameInfo, enter the key exactly in the casing written here.
     */
    PWE3_LINK_LIST("pwe3LinkList"),
    PW_TRAIL_LIST("pwTrailList"),
    SAP_LIST("sapList"),
    SERVICE_TYPE("serviceType"),
    PW_TYPE("pwType"),
    CIR("cir"),
    PIR("pir"),
    A_END_DEVICE_NAME("aEndDeviceName"),
    Z_END_DEVICE_NAME("zEndDeviceName"),
    ALIAS_NAME_LIST("aliasNameList"),
    PROTECT_ROLE("protectRole"),
    RING_ID_LIST("RingIDList"),
    CITY("City"),
    LOCATION("Location"),
    LOCATION_PIPE_ID("locationPipeId"),
    CUSTOMER_PIPE_ID("customerPipeID"),
    AREA("area"),
    SERVICE_ID("serviceID"),
    CITY_PIPE_ID("cityPipeID"),
    RING_PIPE_ID("ringPipeID"),
    LTE_RING_ID("lteRingID"),
    CUSTOMER_SERVICE_TYPE("customerServiceType"),
    TUNNEL_TRAIL_LIST("tunnelTrailList"),
    INTERFACE_NAME_INFO("InterfaceNameInfo"),
    DEV_TYPE_INFO("DevTypeInfo"),
    PORT_NAME_INFO("portNameInfo"),
    AREA1("area1"),
    AREA2("area2"),
    AREA3("area3"),
    FULL_NAME("fullName"),
    DOMAIN_TYPE("domainType"),
    SOLUTION_TYPE("solutionType"),
    CITY_TIME_STAMP("cityTimeStamp"),
    IS_CITY_RESOURCE("isCityResource"),
    /**
     * The CIR and PIR threshold and over-reach field names begin with a capital letter, unlike cir
     * and pir above. Their keys therefore differ from those entries in case as well as in wording.
     */
    CIR_PEAK_TOP_THRESHOLD("CirPeakTopThreshold"),
    CIR_PEAK_LOW_THRESHOLD("CirPeakLowThreshold"),
    CIR_BUSY_AVG_TOP_THRESHOLD("CirBusyAvgTopThreshold"),
    CIR_BUSY_AVG_LOW_THRESHOLD("CirBusyAvgLowThreshold"),
    PIR_PEAK_TOP_THRESHOLD("PirPeakTopThreshold"),
    PIR_PEAK_LOW_THRESHOLD("PirPeakLowThreshold"),
    PIR_BUSY_AVG_TOP_THRESHOLD("PirBusyAvgTopThreshold"),
    PIR_BUSY_AVG_LOW_THRESHOLD("PirBusyAvgLowThreshold"),
    CIR_OVER_REACH_DAYS("CirOverReachDays"),
    PIR_OVER_REACH_DAYS("PirOverReachDays"),
    COMMON_UUID("commonuuid"),
    ;

    /**
     * This is the only part of the key that varies between constants; the Lombok constructor fixes
     * it per constant.
     */
    private final String fieldName;

    @Override
    public String getAnlyField() {
        IPRanResType resourceType = IPRanResType.PWE3_SERVICE;
        return String.join(".", resourceType.getInvModelSource().name(), resourceType.getResTypeName(), fieldName);
    }
}

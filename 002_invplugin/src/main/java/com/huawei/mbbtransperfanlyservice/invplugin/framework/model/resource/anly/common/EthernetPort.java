/*
 * Names the Ethernet port fields of the common analysis model. Each constant stores one raw field
 * name. getAnlyField joins it behind the source and type of CommonResType.ETHERNET_PORT with dots,
 * and getFieldName returns it unqualified. The declaration order of the constants sets the order
 * of values() and each constant's ordinal.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.anly.common;

import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.anly.AnlyResource;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.restype.anly.CommonResType;

public enum EthernetPort implements AnlyResource {
    RES_INS_ID("res_ins_id"),
    DSRC_RES_ID("dsrcResID"),
    SHOW_NAME("showName"),
    DSRC_ID("dsrcID"),
    UUID("uuid"),
    IS_MONITORED("ismonitored"),
    LAYER_RATE("layerRate"),
    REMARK("remark"),
    SERVICE_ROLE("serviceRole"),
    TP_TYPE("tpType"),
    CARD_ID("cardID"),
    DESCRIPTION("description"),
    DIRECTION("direction"),
    /**
     * Receive and transmit values come as high threshold, low threshold and reference triples,
     * each a separate field key.
     */
    RX_HIGH_THRESHOLD("rxHighThreshold"),
    RX_LOW_THRESHOLD("rxLowThreshold"),
    RX_REFERENCE("rxReference"),
    TX_HIGH_THRESHOLD("txHighThreshold"),
    TX_LOW_THRESHOLD("txLowThreshold"),
    TX_REFERENCE("txReference"),
    /**
     * This field is spelled "manufactureInfo", whereas CP uses "manufacturerInfo". Keys must match
     * each model's own spelling.
     */
    MANU_FACTURE_INFO("manufactureInfo"),
    PORT_TYPE("portType"),
    CONN_CABLE_TYPE("connCableType"),
    DEFAULT_VLAN("defaultVlan"),
    WORK_MODE("workMode"),
    PRODUCT_TYPE("productType"),
    OS_VERSION("osVersion"),
    PRODUCT_VERSION("productVersion"),
    DEV_IP("devIP"),
    DEV_NAME("devName"),
    DEV_ID("devID"),
    IF_SPEED("ifSpeed"),
    HAVE_L1_TRAFFIC("haveL1Traffic"),
    IF_INDEX("ifIndex"),
    AREA1("area1"),
    AREA2("area2"),
    AREA3("area3"),
    FULL_NAME("fullName"),
    DOMAIN_TYPE("domainType"),
    SOLUTION_TYPE("solutionType"),
    CITY_TIME_STAMP("cityTimeStamp"),
    IS_CITY_RESOURCE("isCityResource"),
    COMMON_UUID("commonuuid");

    private final String fieldName;

    @Override
    public String getAnlyField() {
        // For example, IF_SPEED gives the ETHERNET_PORT source name, the type name and "ifSpeed",
        // separated by dots.
        return String.join(".", CommonResType.ETHERNET_PORT.getInvModelSource().name(), CommonResType.ETHERNET_PORT.getResTypeName(), this.fieldName);
    }

    /**
     * Returns the raw name, such as "devIP", without the qualifying prefix.
     */
    public String getFieldName() {
        return fieldName;
    }

    EthernetPort(String fieldName) {
        this.fieldName = fieldName;
    }
}

/*
 * Shared string and number constants: resource type names, field keys in prefixed namespaces such
 * as "ANLY.type.column" and "AI.type.column", role, flag and polarization values, id settings and
 * batch sizes. Nested interfaces group the bare field keys of single resource types. Interface
 * fields are implicitly public, static and final, so any class can read them by qualified name.
 * Several names share one value; for example UUID, IDGEN_UUID and ANLY_UUID all hold "uuid", so
 * the text alone cannot tell them apart.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.common;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * 常量
 */
public interface Constants {
    int TWO = 2;

    /**
     * The four-character text "null", not a null reference; it equals what String.valueOf gives
     * for a null object.
     */
    String NULL_STR = "null";

    /**
     * Bare resource type names, used as the type part of prefixed keys; for example
     * DataUtil.getAnlyPrefix(NE) gives "ANLY.NE".
     */
    String PW = "PW";

    String PW_TRAIL = "PWTrail";

    String PWE3SERVICE = "PWE3Service";

    String NE = "NE";

    String SUBNET = "Subnet";

    String CP = "CP";

    String ETHERNET_PORT = "EthernetPort";

    String RING = "Ring";

    String LAG = "LAG";

    String L2LINK = "L2Link";

    String TP = "Tp";

    //OTN
    String TRAN_NE = "TRAN_NE";
    String TRAN_CP = "TRAN_CP";
    String TRAN_ETH_PORT = "TRAN_ETHPort";
    String TRAN_ETH_PORTFB = "TRAN_ETHPortFB";
    String TRAN_PW = "TRAN_PW";
    String TRAN_LASER = "TRAN_Laser";
    String TRAN_SDHPORT = "TRAN_SDHPort";
    String TRAN_VCTRUNK = "TRAN_VCTrunk";
    String VCX_TRAIL = "VCxTrail";
    String VCX_TTP = "VCxTTP";
    String TRUNK_LINK = "TrunkLink";
    String ETH_SERVICE = "EthService";
    String ETHTTP = "EthTTP";
    String VCXTTP_SOURCE = "VCxTTP_Source";

    String OTN_NE = "OTN_NE";
    String OTN_CP = "OTN_CP";
    /**
     * Values are case-sensitive as written: OTN_ETHERNETPORT holds "OTN_Ethernetport" while
     * TRAN_ETH_PORT holds "TRAN_ETHPort", so a key built with other casing will not match.
     */
    String OTN_ETHERNETPORT = "OTN_Ethernetport";
    String OTN_ETHPORTFB = "OTN_ETHPortFB";
    String OTN_PW = "OTN_PW";
    String OTN_TUNNELHOP = "OTN_TunnelHop";
    String OTN_VUNI = "OTN_VUNI";
    String OTN_LASER = "OTN_Laser";
    String OTN_CLIENTTTP = "OTN_ClientTTP";
    String OTN_CLIENTTTPFB = "OTN_ClientTTPFB";
    String OTN_VCTRUNK = "OTN_VCTrunk";
    String OTN_VCTRUNKFB = "OTN_VCTrunkFB";
    String OTS_TRAIL = "OTSTrail";
    String OTSTTP = "OTSTTP";
    String CLIENT_TRAIL = "ClientTrail";
    String OTN_SITE = "OTNSite";
    String OCH_TRAIL = "OCHTrail";
    String OCH_RING = "OCHRing";
    String OMS_TRAIL = "OMSTrail";
    String ODUK_TRAIL = "ODUKTrail";
    String OCHTTP = "OChTTP";
    String OMSTTP = "OMSTTP";
    String ODUKTTP = "ODUkTTP";
    String OTSTTP_OPT_INFO = "OTSTTPOptInfo";
    String OTN_TRAFFICPORT = "OTN_TrafficPort";
    String OTN_POWERPORT = "OTN_PowerPort";
    String CLIENTTTP_ACCESS_INFO = "ClientTTPAccessInfo";
    String OTN_OPT_PORT = "OTNOPTPort";
    String FIBER_LINK = "FiberLink";
    String OTUK_TRAIL = "OTUkTrail";
    String OTUK_TTP = "OTUkTTP";
    String OTS_TRAIL_GROUP = "OTSTrailGroup";
    String OTN_SERVICE_TRAIL = "OTN_ServiceTrail";
    String OSC_TRAIL = "OSCTrail";
    String OSCTTP = "OSCTTP";
    String OTN_ETHMEP = "OTN_ETHMEP";
    String OTN_CLIENTPORT = "OTN_ClientPort";

    //RTN
    String RTN_NE = "RTN_NE";
    String RTN_CP = "RTN_CP";
    String RTN_ETHPORTFB = "RTN_ETHPortFB";
    String RTN_ETHPORT = "RTN_ETHPort";
    /**
     * ODUPORT and IFPORT equal the type parts of the ANLY_ODUPORT and ANLY_IFPORT keys further
     * down.
     */
    String ODUPORT = "ODUPort";
    String IFPORT = "IFPort";
    String RADIOLINK = "RadioLink";
    String RADIOLINKPG = "RadioLinkPG";
    /**
     * Holds the same text as the XPICPG field declared further down, so either name gives
     * "XPICPG".
     */
    String XPIC_PG = "XPICPG";
    String ETHMEP = "ETHMEP";
    String NATIVEETHELINE = "NativeETHELine";
    String VUNI = "VUNI";
    String RADIOLINKPSN = "RadioLinkPSN";
    String PLAPG = "PLAPG";
    String PHYSICALPORT = "PhysicalPort";
    String NATIVEETHELAN = "NativeETHELan";
    String TESTID = "TestID";
    String TESTPATH = "TestPath";

    String RADIOLINKFI="RadioLinkFI";
    String RADIOLINKPROTECTIONGROUP = "RadioLinkProtectionGroup";
    String SITELINK = "SiteLink";
    String RTN_PW = "RTN_PW";
    String MIMOPG = "MIMOPG";
    /**
     * Lower-case field keys, unlike the capitalised type names above them.
     */
    String CIR = "cir";
    String PIR = "pir";
    String BANDWIDTH = "bandwidth";

    // XPIC保护组
    String XPICPG = "XPICPG";


    //插件服务
    String ANLY_NE = "ANLY.NE";
    /**
     * Each of these is "ANLY." plus a type name, the same text DataUtil.getAnlyPrefix builds; for
     * example getAnlyPrefix(RTN_NE) equals ANLY_RTN_NE.
     */
    String ANLY_RTN_NE = "ANLY.RTN_NE";
    String ANLY_IFPORT = "ANLY.IFPort";
    String ANLY_SITELINK = "ANLY.SiteLink";
    String ANLY_SUBNET = "ANLY.Subnet";
    String ANLY_ODUPORT = "ANLY.ODUPort";
    String ANLY_VUNI = "ANLY.VUNI";
    /**
     * Bare field key with an underscore; ANLY_RTN_NE_RESINSID and ANLY_IFPORT_RESINSID are this
     * key behind a type prefix.
     */
    String RES_INS_ID = "res_ins_id";
    String LASER = "Laser";
    String TUNNELTRAIL = "TunnelTrail";
    /**
     * Built as DataUtil.getAIId would build them, for example getAIId("RadioLink", "aEndDeviceID")
     * equals AI_RADIOLINK_AENDDEVICEID. The ANLY_RADIOLINK_ keys below differ only in the prefix.
     */
    String AI_RADIOLINK_AENDDEVICEID = "AI.RadioLink.aEndDeviceID";
    String AI_RADIOLINK_ZENDDEVICEID = "AI.RadioLink.zEndDeviceID";
    String AI_RADIOLINK_AENDINTERFACEID = "AI.RadioLink.aEndInterfaceID";
    String AI_RADIOLINK_ZENDINTERFACEID = "AI.RadioLink.zEndInterfaceID";
    String AI_RADIOLINK_AENDODUID = "AI.RadioLink.aEndODUInterfaceID";
    String AI_RADIOLINK_ZENDODUID = "AI.RadioLink.zEndODUInterfaceID";

    String ANLY_IFPORT_ISMONITORED = "ANLY.IFPort.ismonitored";
    String ANLY_ODUPORT_ISMONITORED = "ANLY.ODUPort.ismonitored";
    String ANLY_RADIOLINK_ISMONITORED = "ANLY.RadioLink.ismonitored";

    String ANLY_RADIOLINK_AENDDEVICEID = "ANLY.RadioLink.aEndDeviceID";
    String ANLY_RADIOLINK_AENDDEVICENAME = "ANLY.RadioLink.aEndDeviceName";
    String ANLY_RADIOLINK_ZENDDEVICEID = "ANLY.RadioLink.zEndDeviceID";
    String ANLY_RADIOLINK_SUBNET = "ANLY.RadioLink.subnet";
    String ANLY_RADIOLINK_ZENDDEVICENAME = "ANLY.RadioLink.zEndDeviceName";
    String ANLY_RADIOLINK_AENDINTERFACEID = "ANLY.RadioLink.aEndInterfaceID";
    String ANLY_RADIOLINK_AENDINTERFACENAME = "ANLY.RadioLink.aEndInterfaceName";
    String ANLY_RADIOLINK_ZENDINTERFACEID = "ANLY.RadioLink.zEndInterfaceID";
    String ANLY_RADIOLINK_ZENDINTERFACENAME = "ANLY.RadioLink.zEndInterfaceName";
    String ANLY_RADIOLINK_AENDODUID = "ANLY.RadioLink.aEndODUInterfaceID";
    String ANLY_RADIOLINK_ZENDODUID = "ANLY.RadioLink.zEndODUInterfaceID";
    String ANLY_RADIOLINK_AENDREGION = "ANLY.RadioLink.aEndRegion";
    String ANLY_RADIOLINK_ZENDREGION = "ANLY.RadioLink.zEndRegion";

    String ANLY_RADIO_LINK_PSNNAME = "ANLY.RadioLink.PSNName";
    String ANLY_RADIO_LINK_SOURCEINFO = "ANLY.RadioLink.sourceInfo";
    String ANLY_RADIO_LINK_SINKINFO = "ANLY.RadioLink.sinkInfo";
    String ANLY_RADIO_LINK_PLAROLE = "ANLY.RadioLink.PLARole";

    /**
     * Ends in a dot, so appending a bare column gives a full key; for example ANLY_RADIOLINK_INDEX
     * + RadioLink.LINK_SPEED is "ANLY.RadioLink.linkSpeed".
     */
    String ANLY_RADIOLINK_INDEX = "ANLY.RadioLink.";

    /**
     * String forms of the monitored flag. IsmonitoredValues holds the same 1 and 0 as ints, and
     * "1" never equals the int 1 without conversion.
     */
    String IS_MONITORED_YES = "1";
    String IS_MONITORED_NO = "0";
    /**
     * Key for the protection role. The role values below match case-sensitively, including the
     * space in "S-EPLA Slave".
     */
    String PROTECTROLE = "protectRole";
    String WORK_ROLE = "Working";
    String STANDBY_ROLE = "Standby";
    String MASTER_ROLE = "Master";
    String SLAVE_ROLE = "Slave";
    String S_EPLA_MASTER_ROLE = "S-EPLA";
    String S_EPLA_SLAVE_ROLE = "S-EPLA Slave";

    /**
     * Per-end keys for group names; each a-end and z-end pair differs only in its first letter.
     */
    String AENDRADIOLINKPGNAME = "aEndRadioLinkPGName";
    String ZENDRADIOLINKPGNAME = "zEndRadioLinkPGName";
    String AENDPLAPGNAME = "aEndPLAPGName";
    String ZENDPLAPGNAME = "zEndPLAPGName";
    String POLARIZATION = "Polarization";
    String AENDXPICPGNAME = "aEndXPICPGName";
    String ZENDXPICPGNAME = "zEndXPICPGName";

    /**
     * Same texts as the keys in the nested RadioLinkPG and XPICPG interfaces, so either name reads
     * the same map entry.
     */
    String PROTECT_TYPE = "protectType";
    String H_PORT_ID = "hPortID";
    String V_PORT_ID = "vPortID";
    /**
     * One-letter polarization values, lower case.
     */
    String H_POLAR_TYPE = "h";
    String V_POLAR_TYPE = "v";
    /**
     * Column names; DelAnlyDataUil writes the same text src_uuid directly into its update
     * condition.
     */
    String SRC_UUID = "src_uuid";
    String DST_UUID = "dst_uuid";
    String SERVICE_TYPE = "servicetype";
    String WORK_PORT_LIST = "workPortList";
    String PROTECT_PORT_LIST = "protectPortList";

    /**
     * Two distinct keys, one camel case and one with an underscore; a map lookup with one never
     * finds an entry stored under the other.
     */
    String RES_ID = "resId";
    String AI_RES_ID = "res_id";

    String NATIVE_ID = "nativeId";
    String ISMONITORED = "ismonitored";

    /**
     * A bare file name with no directory part.
     */
    String DEPENDS_PATH = "depends.json";
    String DSRCRESID = "dsrcResID";

    //传输拓扑中线路相关的端口所对接端口的traillevel
    String TRAILLEVEL_VC12 = "VC12";
    String TRAILLEVEL_VC3 = "VC3";
    String UUID = "uuid";
    String SHOWNAME = "showName";
    String DOMAIN_TYPE = "domainType";
    String AREA_1 = "area1";
    String AREA_2 = "area2";
    String AREA_3 = "area3";
    String STATUS = "status";

    /**
     * The same "1" and "0" pair as the monitored string flags, held as separate constants.
     */
    String PLAPORT_Y = "1";
    String PLAPORT_N = "0";

    /**
     * Full keys in the form "ANLY." + type + "." + column, as DataUtil.getAnlyId builds them; for
     * example getAnlyId(RTN_NE, SHOWNAME) equals ANLY_RTN_NE_SHOWNAME.
     */
    String ANLY_PLAPG_ETHERNETCAPACITY = "ANLY.PLAPG.ethernetCapacity";
    String ANLY_NE_DSRCRESID = "ANLY.NE.dsrcResID";
    String ANLY_NE_LOCATION = "ANLY.NE.location";
    String ANLY_RTN_NE_DSRCRESID = "ANLY.RTN_NE.dsrcResID";
    String ANLY_RTN_NE_RESINSID = "ANLY.RTN_NE.res_ins_id";
    String ANLY_RTN_NE_SHOWNAME = "ANLY.RTN_NE.showName";
    String ANLY_RTN_NE_SUBNET_NAME = "ANLY.RTN_NE.subnetName";
    String ANLY_IFPORT_DSRCRESID = "ANLY.IFPort.dsrcResID";
    String ANLY_IFPORT_RESINSID = "ANLY.IFPort.res_ins_id";
    String ANLY_IFPORT_SHOWNAME = "ANLY.IFPort.showName";
    String ANLY_IFPORT_IFSPEED = "ANLY.IFPort.ifSpeed";
    String ANLY_ODUPORT_DSRCRESID = "ANLY.ODUPort.dsrcResID";
    String ANLY_ODUPORT_RESINSID = "ANLY.ODUPort.res_ins_id";
    String ANLY_ODUPORT_SHOWNAME = "ANLY.ODUPort.showName";
    /**
     * Suffixes appended to a text; for example "x" becomes "x_conn" or "x_seg".
     */
    String CONNECTION_SUFFIX = "_conn";
    String SEGMENT_SUFFIX = "_seg";
    String IDGEN_EXID = "exid";
    String IDGEN_LONGID = "longid";
    String IDGEN_UUID = "uuid";
    String SEGMENT_A_LTP = "ANLY.Segment.aEndWrokTpId";
    String SEGMENT_Z_LTP = "ANLY.Segment.zEndWorkTpId";
    int IDGEN_INPUT_SIZE = 2;
    int NATIVEID_LIST_REMOVE_LENTH = 2;

    /**
     * DelAnlyDataUil joins this after a type to read each row's id, as in
     * "ANLY.IFPort.commonuuid".
     */
    String ANLY_COMMONUUD = "commonuuid";

    String ANLY_UUID = "uuid";

    int RELATION_DATA_LEN = 8;

    /**
     * Same text as the ANLY. prefix in DataUtil, so ANLY_HEADER + type + POINT + column gives the
     * same key as DataUtil.getAnlyId(type, column).
     */
    String ANLY_HEADER = "ANLY.";

    String PORT_ID = "portID";

    String POINT = ".";

    // post接口批量大小
    int POST_BATCH_SIZE = 1000;

    // get接口批量大小
    int GET_BATCH_SIZE = 100;

    /**
     * Full domainType key for the TRAN_NE type, built as "ANLY." + TRAN_NE + "." + DOMAIN_TYPE.
     */
    String ANLY_TRANNE_DOMAINTYPE = "ANLY.TRAN_NE.domainType";

    /**
     * Holds three texts in the order OTN, RTN, MSTP, taken from DomainType.getValue. Because the
     * list comes from Collections.unmodifiableList, add or remove throws
     * UnsupportedOperationException, and contains works as a membership test.
     */
    List<String> DOMAIN_TYPE_VALUES = Collections.unmodifiableList(
            Arrays.asList(
                    DomainType.OTN.getValue(),
                    DomainType.RTN.getValue(),
                    DomainType.MSTP.getValue()));



    // SubNet
    interface Subnet {
        /**
         * Nested members are also implicitly public static final and are read as
         * Constants.Subnet.PARENT_SUBNET_ID.
         */
        String PARENT_SUBNET_ID = "parentSubnetID";
    }

    // 保护组
    interface RadioLinkPG {
        /**
         * These texts equal the top-level PROTECT_TYPE, WORK_PORT_LIST and PROTECT_PORT_LIST;
         * PLAPGOBJ repeats them.
         */
        String DEV_ID = "devID";
        String PROTECT_TYPE = "protectType";
        String WORKPORT_LIST = "workPortList";
        String PROTECTPORT_LIST = "protectPortList";
    }

    // XPIC保护组
    interface XPICPG {
        /**
         * Same texts as the top-level H_PORT_ID and V_PORT_ID, with devID added.
         */
        String DEV_ID = "devID";
        String H_PORT_ID = "hPortID";
        String V_PORT_ID = "vPortID";
    }

    interface SiteLink {
        /**
         * SELF_NAME equals the top-level SITELINK, and SHOW_NAME and IS_MONITORED equal SHOWNAME
         * and ISMONITORED.
         */
        String SELF_NAME = "SiteLink";
        String DSRC_ID = "dsrcID";
        String SHOW_NAME = "showName";
        String IS_MONITORED = "ismonitored";
        String SOURCE_SITENAME = "sourceSiteName";
        String SINK_SITENAME = "sinkSiteName";
        String AEND_DEVICEID = "aEndDeviceID";
        String ZEND_DEVICEID = "zEndDeviceID";
        String CHANNEL_CAPACITY = "channelCapacity";
        String ETHERNET_CAPACITY = "ethernetCapacity";
        String LINK_TYPE = "linkType";
    }

    interface RadioLink {
        /**
         * Bare column names; ANLY_RADIOLINK_INDEX + AEND_DEVICEID gives the full key
         * ANLY_RADIOLINK_AENDDEVICEID.
         */
        String AEND_INTERFACEID = "aEndInterfaceID";
        String ZEND_INTERFACEID = "zEndInterfaceID";
        String AEND_ODUINTERFACEID = "aEndODUInterfaceID";
        String ZEND_ODUINTERFACEID = "zEndODUInterfaceID";
        String LINK_SPEED = "linkSpeed";
        String LINK_ID = "linkID";
        String LINK_TYPE = "linkType";
        String AEND_DEVICEID = "aEndDeviceID";
        String AEND_DEVICENAME = "aEndDeviceName";
        String ZEND_DEVICEID = "zEndDeviceID";
        String ZEND_DEVICENAME = "zEndDeviceName";
        String DATA_BANDWIDTH = "dataBandWidth";
        String SUBNET = "subnet";
        String USER_LABEL = "userLabel";
        String ALIAS_NAME_LIST = "aliasNameList";
        String MODULATION = "Modulation";
        String ROOT_SUBNET_ID = "rootSubnetID";
        String PSN_NAME = "PSNName";
        String DESCRIPTION = "description";
    }

    interface IFPort {
        /**
         * Appending IFSPEED to "ANLY.IFPort." gives ANLY_IFPORT_IFSPEED.
         */
        String IFSPEED = "ifSpeed";
        String BW_PERCENT = "bwPercent";
    }

    interface PLAPGOBJ {
        String DEV_ID = "devID";
        String PROTECT_TYPE = "protectType";
        String WORKPORT_LIST = "workPortList";
        String PROTECTPORT_LIST = "protectPortList";
        String BW_PERCENT = "bwPercent";
        /**
         * PLAID and IS_PLAPORT are the only keys here beyond those defined in RadioLinkPG and
         * IFPort.
         */
        String PLAID = "PLAID";
        String IS_PLAPORT = "isPLAPort";
    }

    interface IsmonitoredValues {
        /**
         * Int forms of the flag whose string forms are IS_MONITORED_YES and IS_MONITORED_NO.
         */
        int MONITORED = 1;
        int NOT_MONITOR = 0;
    }
}

/*
 * Holds the string keys, resource-type names and a few numeric codes for RTN inventory collection,
 * with no logic of its own. Top-level constants give resource-type names and shared attribute
 * keys, and each nested class groups the attribute keys for one resource type. Several values
 * repeat across groups, such as "dsrcID" and "showName", and U2000_CUSTOM and DC_UTRAFFIC_CUSTOM
 * share one value. Java string matching is case-sensitive, so near-duplicates like "LinkID" versus
 * "linkID", "VLANID" versus "vlanID", and "mepID" versus "mepid" are distinct keys and must not be
 * merged. The InvRelation index constants run 0 to 3, in the same order as its four key names.
 */
package com.huawei.analyzer.invcollector.rtn.constant;

/**
 * function: This is rtn constants
 */
public final class RTNConstants {
    /**
     *rtnNE
     */
    public static final String COMMON_UUID_1902 = "1902";

    /**
     *rtnNE
     */
    public static final String UUID_1004 = "1004";

    /**
     *rtnNE
     */
    public static final String DSRC_RES_ID = "1001";

    /**
     * rtn ne对应的restype
     */
    public static final String RTN_NE = "RTN_NE";

    /**
     * rtn cp对应的restype
     */
    public static final String RTN_CP = "RTN_CP";

    /**
     * rtn ethportfb对应的restype
     */
    public static final String RTN_ETHPORTFB = "RTN_ETHPortFB";

    /**
     * rtn ethport对应的restype
     */
    public static final String RTN_ETHPORT = "RTN_ETHPort";

    /**
     * rtn oduport对应的restype
     */
    public static final String ODUPORT = "ODUPort";

    /**
     * rtn ifport对应的restype
     */
    public static final String IFPORT = "IFPort";

    /**
     * rtn radiolink对应的restype
     */
    public static final String RADIOLINK = "RadioLink";

    /**
     * rtn networkelement对应的restype
     */
    public static final String NETWORKELEMENT = "NetworkElement";

    /**
     * rtn topo subnet对应的restype
     */
    public static final String TOPOSUBNET = "Subnet";

    /**
     * rtn radiolinkpg对应的restype
     */
    public static final String RADIOLINKPG = "RadioLinkPG";

    /**
     * rtn xpicpg对应的restype
     */
    public static final String XPIC_PG = "XPICPG";

    /**
     * rtn ethmep对应的restype
     */
    public static final String ETHMEP = "ETHMEP";

    /**
     * rtn nativeetheline对应的restype
     */
    public static final String NATIVEETHELINE = "NativeETHELine";

    /**
     * rtn vuni对应的restype
     */
    public static final String VUNI = "VUNI";

    /**
     * rtn radiolinkpsn对应的restype
     */
    public static final String RADIOLINKPSN = "RadioLinkPSN";

    /**
     * rtn plapg对应的restype
     */
    public static final String PLAPG = "PLAPG";

    /**
     * rtn physicalport对应的restype
     */
    public static final String PHYSICALPORT = "PhysicalPort";

    /**
     * rtn nativeethelan对应的restype
     */
    public static final String NATIVEETHELAN = "NativeETHELan";
    /**
     * rtn testid对应的restype
     */
    public static final String TESTID = "TestID";

    /**
     * rtn testpath对应的restype
     */
    public static final String TESTPATH = "TestPath";

    /**
     * rtn radiolinkfi对应的restype
     */
    public static final String RADIOLINKFI = "RadioLinkFI";

    /**
     * rtn radiolinkprotectiongroup对应的restype
     */
    public static final String RADIOLINKPROTECTIONGROUP = "RadioLinkProtectionGroup";

    /**
     * rtn sitelink对应的restype
     */
    public static final String SITELINK = "SiteLink";

    /**
     * rtn pw对应的restype
     */
    public static final String RTN_PW = "RTN_PW";

    /**
     * rtn mimopg对应的restype
     */
    public static final String MIMOPG = "MIMOPG";

    /**
     * rtn epla对应的restype
     */
    public static final String S_EPLA = "S-EPLA";

    /**
     * rtn eplaslave对应的restype
     */
    public static final String S_EPLASLAVE = "S-EPLASLAVE";

    /**
     * rtn eplaslave 保护类型
     */
    public static final String S_EPLA_SLAVE_PROTECTTYPE = "S-EPLA Slave";

    /**
     * 保护类型
     */
    public static final String PROTECTTYPE = "protectType";

    /**
     * U2000Custom
     */
    public static final String U2000_CUSTOM = "U2000Custom";

    /**
     * U2000Custom
     */
    public static final String DC_UTRAFFIC_CUSTOM = "U2000Custom";

    /**
     * resInsId
     */
    public static final String RES_INS_ID = "res_ins_id";
    /**
     * commonuuid
     */
    public static final String COMMON_UUID = "commonuuid";

    /**
     * dsrcID
     */
    public static final String DSRCID = "dsrcID";

    /**
     * resId
     */
    public static final String RESID = "resId";

    /**
     * uuid
     */
    public static final String UUID = "uuid";

    /**
     * longId
     */
    public static final String LONGID = "longid";

    /**
     * exId
     */
    public static final String EXID = "exid";

    /**
     * showName
     */
    public static final String SHOWNAME = "showName";

    /**
     * showName 1002
     */
    public static final String SHOWNAME_1002 = "1002";

    /**
     * productName
     */
    public static final String PRODUCT_NAME = "productName";

    /**
     * dsrcResID
     */
    public static final String DSRCRESID = "dsrcResID";

    /**
     * devID
     */
    public static final String DEVID = "devID";

    /**
     * l2link
     */
    public static final String L2LINK = "L2Link";

    /**
     * LAG
     */
    public static final String LAG = "LAG";

    /**
     * MIMO
     */
    public static final String MIMO = "MIMO";

    /**
     * aEndDeviceID
     */
    public static final String AENDDEVICEID = "aEndDeviceID";

    /**
     * zEndDeviceID
     */
    public static final String ZENDDEVICEID = "zEndDeviceID";

    /**
     * 1+0
     */
    public static final String ONE_PLUS_ZERO_PROTECT = "1+0";

    /**
     * PG0
     */
    public static final String RADIOLINKFI_ROLE_ZERO = "_role_0";

    /**
     * PG1
     */
    public static final String RADIOLINKFI_ROLE_ONE = "_role_1";

    /**
     * PG2
     */
    public static final String RADIOLINKFI_ROLE_TWO = "_role_2";

    /**
     * PG
     */
    public static final String RADIOLINKFI_ROLE = "PG";

    /**
     * linkID
     */
    public static final String LINK_ID = "linkID";

    /**
     * The private constructor, together with the final class, stops any instance or subclass from
     * being created, so these constants are reached only through the class name, for example
     * RTNConstants.RTN_NE or RTNConstants.Lag.MAINPORT.
     */
    private RTNConstants() {
    }

    /**
     * rtn ne对应的常量类
     */
    public static class RtnNe {
        /**
         * dsrcResID
         */
        public static final String DSRC_RES_ID = "dsrcResID";
        /**
         * showName
         */
        public static final String SHOW_NAME = "showName";
    }

    /**
     * LAG对应的常量类
     */
    public static class Lag {
        /**
         * dsrcId
         */
        public static final String DSRCID = "dsrcID";

        /**
         * devuuid
         */
        public static final String DEVUUID = "devUUID";

        /**
         * mainPort
         */
        public static final String MAINPORT = "mainPort";

        /**
         * standby port list
         */
        public static final String STANDBYPORTLIST = "standbyPortList";

        /**
         * capacity
         */
        public static final String CAPACITY = "capacity";
    }

    /**
     * L2Link对应的常量类
     */
    public static class L2Link {
        /**
         * aEndInterfaceID
         */
        public static final String AENDINTERFACEID = "aEndInterfaceID";

        /**
         * zEndInterfaceID
         */
        public static final String ZENDINTERFACEID = "zEndInterfaceID";
    }

    /**
     * InvRelation对应的常量类
     */
    public static class InvRelation {
        /**
         * src_uuid
         */
        public static final String SRC_UUID = "src_uuid";

        /**
         * dst_uuid
         */
        public static final String DST_UUID = "dst_uuid";

        /**
         * dst_restype
         */
        public static final String DST_TYPE = "dst_restype";

        /**
         * 服务类型
         */
        public static final String SERVICETYPE = "servicetype";

        /**
         * src_uuid_index
         */
        public static final int SRC_UUID_INDEX = 0;

        /**
         * dst_uuid_index
         */
        public static final int DST_UUID_INDEX = 1;

        /**
         * dst_restype_index
         */
        public static final int DST_TYPE_INDEX = 2;

        /**
         * servicetype_index
         */
        public static final int SERVICETYPE_INDEX = 3;
    }

    /**
     * PLAPG对应的常量类
     */
    public static class PLAPGOBJ {
        /**
         * workPortList
         */
        public static final String WORKPORT_LIST = "workPortList";
        /**
         * protectPortList
         */
        public static final String PROTECTPORT_LIST = "protectPortList";
        /**
         * bwPercent
         */
        public static final String BWPERCENT = "bwPercent";
        /**
         * PLAID
         */
        public static final String PLAID = "PLAID";

        /**
         * isPLAPort
         */
        public static final String ISPLAPORT = "isPLAPort";
    }

    /**
     * RadioLink对应的常量类
     */
    public static class RadioLink {
        /**
         * aEndInterfaceID
         */
        public static final String AEND_INTERFACEID = "aEndInterfaceID";

        /**
         * zEndInterfaceID
         */
        public static final String ZEND_INTERFACEID = "zEndInterfaceID";

        /**
         * aEndODUInterfaceID
         */
        public static final String AEND_ODUINTERFACEID = "aEndODUInterfaceID";

        /**
         * zEndODUInterfaceID
         */
        public static final String ZEND_ODUINTERFACEID = "zEndODUInterfaceID";


        /**
         * linkSpeed
         */
        public static final String LINK_SPEED = "linkSpeed";

        /**
         * linkId
         */
        public static final String LINKID = "linkID";

        /**
         * linkType
         */
        public static final String LINKTYPE = "linkType";

        /**
         * dataBandWidth
         */
        public static final String DATABANDWIDTH = "dataBandWidth";

        /**
         * subnet
         */
        public static final String SUBNET = "subnet";

        /**
         * userLabel
         */
        public static final String USERLABEL = "userLabel";

        /**
         * aliasNameList
         */
        public static final String ALIASNAMELIST = "aliasNameList";

        /**
         * modulation
         */
        public static final String MODULATION = "Modulation";

        /**
         * groupLinkID
         */
        public static final String GROUPLINKID = "groupLinkID";
    }

    /**
     * RadioLinkProtectionGroup对应的常量类
     */
    public static class RadioLinkProtectionGroup {
        /**
         * dsrcID
         */
        public static final String DSRCID = "dsrcID";

        /**
         * dsrcResID
         */
        public static final String DSRCRESID = "dsrcResID";

        /**
         * userLabel
         */
        public static final String USERLABEL = "userLabel";

        /**
         * showName
         */
        public static final String SHOWNAME = "showName";

        /**
         * aliasNameList
         */
        public static final String ALIASNAMELIST = "aliasNameList";

        /**
         * aEndPGID
         */
        public static final String AENDPGID = "aEndPGID";

        /**
         * zEndPGID
         */
        public static final String ZENDPGID = "zEndPGID";

        /**
         * aEndIFPortID
         */
        public static final String AENDIFPORTID = "aEndIFPortID";

        /**
         * zEndIFPortID
         */
        public static final String ZENDIFPORTID = "zEndIFPortID";

        /**
         * protectionType
         */
        public static final String PROTECTIONTYPE = "protectionType";

        /**
         * modulation
         */
        public static final String MODULATION = "Modulation";

        /**
         * aEndInterfaceName
         */
        public static final String AENDINTERFACENAME = "aEndInterfaceName";

        /**
         * zEndInterfaceName
         */
        public static final String ZENDINTERFACENAME = "zEndInterfaceName";

        /**
         * subnet
         */
        public static final String ADEVSUBNETSHOWNAME = "subnet";

        /**
         * aEndDeviceName
         */
        public static final String AENDDEVICENAME = "aEndDeviceName";

        /**
         * zEndDeviceName
         */
        public static final String ZENDDEVICENAME = "zEndDeviceName";

        /**
         * aPGIDResID
         */
        public static final String APGIDRESID = "aPGIDResID";

        /**
         * zPGIDResID
         */
        public static final String ZPGIDRESID = "zPGIDResID";

        /**
         * linkID
         */
        public static final String LINKID = "linkID";

        /**
         * workList
         */
        public static final String WORKRADIOLIST = "workList";

        /**
         * protectList
         */
        public static final String PROTECTRADIOLIST = "protectList";

        /**
         * isOnePlusOne
         */
        public static final String ISONEPLUSONE = "isOnePlusOne";

        /**
         * description
         */
        public static final String DESCRIPTION = "description";
    }

    /**
     * RadioLinkFI对应的常量类
     */
    public static class RadioLinkFI {
        /**
         * dsrcID
         */
        public static final String DSRCID = "dsrcID";

        /**
         * dsrcResID
         */
        public static final String DSRCRESID = "dsrcResID";

        /**
         * showName
         */
        public static final String SHOWNAME = "showName";

        /**
         * LinkID
         */
        public static final String LINKID = "LinkID";

        /**
         * LinkName
         */
        public static final String LINKNAME = "LinkName";

        /**
         * SourceNE
         */
        public static final String SOURCENE = "SourceNE";

        /**
         * SourcePort
         */
        public static final String SOURCEPORT = "SourcePort";

        /**
         * SinkNE
         */
        public static final String SINKNE = "SinkNE";

        /**
         * SinkPort
         */
        public static final String SINKPORT = "SinkPort";

        /**
         * protectionType
         */
        public static final String PROTECTIONTYPE = "protectionType";

        /**
         * Role
         */
        public static final String ROLE = "Role";

        /**
         * WorkModel
         */
        public static final String WORKMODEL = "WorkModel";

        /**
         * ChannelCapacity
         */
        public static final String CHANNELCAPACITY = "ChannelCapacity";

        /**
         * EthernetCapacity
         */
        public static final String ETHERNETCAPACITY = "EthernetCapacity";

        /**
         * workRadioLinkID
         */
        public static final String WORKRADIOLINKID = "workRadioLinkID";

        /**
         * protectRadioLinkID
         */
        public static final String PROTECTRADIOLINKID = "protectRadioLinkID";

        /**
         * numberOfE1
         */
        public static final String NUMBEROFE1 = "numberOfE1";

        /**
         * numberOfSTM1
         */
        public static final String NUMBEROFSTM1 = "numberOfSTM1";

        /**
         * pgID
         */
        public static final String PGID = "pgID";

        /**
         * subnet
         */
        public static final String SUBNET = "subnet";

        /**
         * WorkList
         */
        public static final String WORK_LIST = "workList";

        /**
         * ProtectList
         */
        public static final String PROTECT_LIST = "protectList";
    }


    /**
     * RadioLinkPG对应的常量类
     */
    public static class RadioLinkPG {
        /**
         * workPortList
         */
        public static final String WORKPORT_LIST = "workPortList";

        /**
         * protectPortList
         */
        public static final String PROTECTPORT_LIST = "protectPortList";
    }

    /**
     * RadioLinkPSN对应的常量类
     */
    public static class RadioLinkPSN {
        /**
         * dsrcID
         */
        public static final String DSRCID = "dsrcID";

        /**
         * dsrcResID
         */
        public static final String DSRCRESID = "dsrcResID";

        /**
         * showName
         */
        public static final String SHOWNAME = "showName";

        /**
         * ismonitored
         */
        public static final String ISMONITORED = "ismonitored";

        /**
         * ifSpeed
         */
        public static final String IFSPEED = "ifSpeed";

        /**
         * aXPICPGEndDeviceID
         */
        public static final String AXPICPGENDDEVICEID = "aXPICPGEndDeviceID";

        /**
         * zXPICPGEndDeviceID
         */
        public static final String ZXPICPGENDDEVICEID = "zXPICPGEndDeviceID";

        /**
         * aPGIDList
         */
        public static final String APGIDLIST = "aPGIDList";

        /**
         * zPGIDList
         */
        public static final String ZPGIDLIST = "zPGIDList";

        /**
         * aPGList
         */
        public static final String APGLIST = "aPGList";

        /**
         * zPGList
         */
        public static final String ZPGLIST = "zPGList";

        /**
         * aPGID
         */
        public static final String APGID = "aPGID";

        /**
         * zPGID
         */
        public static final String ZPGID = "zPGID";

        /**
         * aXPICPGID
         */
        public static final String AXPICPGID = "aXPICPGID";

        /**
         * zXPICPGID
         */
        public static final String ZXPICPGID = "zXPICPGID";

        /**
         * sourceNE
         */
        public static final String SOURCENE = "sourceNE";

        /**
         * sinkNE
         */
        public static final String SINKNE = "sinkNE";

        /**
         * Region
         */
        public static final String REGION = "Region";

        /**
         * protectType
         */
        public static final String PROTECTTYPE = "protectType";

        /**
         * ebandList
         */
        public static final String EBANDLIST = "ebandList";

        /**
         * workList
         */
        public static final String WORKLIST = "workList";

        /**
         * protectList
         */
        public static final String PROTECTLIST = "protectList";

        /**
         * linkID
         */
        public static final String LINKID = "linkID";

        /**
         * sourcePortName
         */
        public static final String SOURCEPORTNAME = "sourcePortName";

        /**
         * sinkPortName
         */
        public static final String SINKPORTNAME = "sinkPortName";

        /**
         * role
         */
        public static final String ROLE = "role";

        /**
         * traffic
         */
        public static final String TRAFFIC = "traffic";

        /**
         * linkType
         */
        public static final String LINKTYPE = "linkType";

        /**
         * channelCapacity
         */
        public static final String CHANNELCAPACITY = "channelCapacity";

        /**
         * ethernetCapacity
         */
        public static final String ETHERNETCAPACITY = "ethernetCapacity";

        /**
         * isPLA
         */
        public static final String ISPLA = "isPLA";

        /**
         * aPLAPGID
         */
        public static final String APLAPGID = "aPLAPGID";

        /**
         * zPLAPGID
         */
        public static final String ZPLAPGID = "zPLAPGID";

        /**
         * aLAGID
         */
        public static final String ALAGID = "aLAGID";

        /**
         * zLAGID
         */
        public static final String ZLAGID = "zLAGID";

        /**
         * isLAG
         */
        public static final String ISLAG = "isLAG";

        /**
         * siteLinkID
         */
        public static final String SITELINKID = "siteLinkID";

        /**
         * linkIDList
         */
        public static final String LINKIDLIST = "linkIDList";
    }

    /**
     * sitelink对应的常量类
     */
    public static class SiteLink {
        /**
         * resid
         */
        public static final String RES_ID = "resId";

        /**
         * dsrcid
         */
        public static final String DSRC_ID = "dsrcID";

        /**
         * dsrcresid
         */
        public static final String DSRC_RES_ID = "dsrcResID";

        /**
         * showname
         */
        public static final String SHOW_NAME = "showName";

        /**
         * ismonitored
         */
        public static final String IS_MONITORED = "ismonitored";

        /**
         * sourcesitename
         */
        public static final String SOURCE_SITE_NAME = "sourceSiteName";

        /**
         * sinksitename
         */
        public static final String SINK_SITE_NAME = "sinkSiteName";

        /**
         * channelcapacity
         */
        public static final String CHANNEL_CAPACITY = "channelCapacity";

        /**
         * ethernetcapacity
         */
        public static final String ETHERNET_CAPACITY = "ethernetCapacity";

        /**
         * linktype
         */
        public static final String LINK_TYPE = "linkType";
    }

    /**
     * TestPath对应的常量类
     */
    public static class TestPath {
        /**
         * resid
         */
        public static final String RES_ID = "resId";

        /**
         * dsrcid
         */
        public static final String DSRC_ID = "dsrcID";

        /**
         * dsrcresid
         */
        public static final String DSRC_RES_ID = "dsrcResID";

        /**
         * showname
         */
        public static final String SHOW_NAME = "showName";

        /**
         * ismonitored
         */
        public static final String IS_MONITORED = "ismonitored";

        /**
         * userlabel
         */
        public static final String USER_LABEL = "userLabel";

        /**
         * aenddevid
         */
        public static final String A_END_DEV_ID = "aEndDevID";

        /**
         * aendtestid
         */
        public static final String A_END_TEST_ID = "aEndTestID";

        /**
         * zenddevid
         */
        public static final String Z_END_DEV_ID = "zEndDevID";

        /**
         * zendtestid
         */
        public static final String Z_END_TEST_ID = "zEndTestID";

        /**
         * anodename
         */
        public static final String A_NODE_NAME = "aNodeName";

        /**
         * znodename
         */
        public static final String Z_NODE_NAME = "zNodeName";

        /**
         * aendmepid
         */
        public static final String A_END_MEP_ID = "aEndMEPID";

        /**
         * zendmepid
         */
        public static final String Z_END_MEP_ID = "zEndMEPID";

        /**
         * avlanid
         */
        public static final String A_VLAN_ID = "aVLANID";

        /**
         * zvlanid
         */
        public static final String Z_VLAN_ID = "zVLANID";

        /**
         * servicename
         */
        public static final String SERVICE_NAME = "serviceName";

        /**
         * aliasnamelist
         */
        public static final String ALIAS_NAME_LIST = "aliasNameList";

        /**
         * nativeethelanuuid
         */
        public static final String NATIVE_ETH_ELAN_UUID = "nativeETHELanUUID";

        /**
         * mepid
         */
        public static final String MEP_ID = "mepid";

        /**
         * rmepid
         */
        public static final String R_MEP_ID = "rmepid";

        /**
         * devid
         */
        public static final String DEV_ID = "devID";

        /**
         * testid
         */
        public static final String TEST_ID = "testID";

        /**
         * vlanid
         */
        public static final String VLAN_ID = "vlanID";

        /**
         * nativeethelanshowname
         */
        public static final String NATIVE_ETH_ELAN_SHOWNAME = "nativeETHELanShowName";

    }

    /**
     * TestID对应的常量类
     */
    public static class TestID {
        /**
         * dsrcresid
         */
        public static final String DSRC_RES_ID = "dsrcResID";

        /**
         * testid
         */
        public static final String TEST_ID = "testID";

        /**
         * mepid
         */
        public static final String MEP_ID = "mepID";

        /**
         * rmepid
         */
        public static final String R_MEP_ID = "rmepID";

        /**
         * ethmepid
         */
        public static final String ETH_MEP_ID = "ETHMEPID";

        /**
         * devid
         */
        public static final String DEV_ID = "devID";

    }

    /**
     * Ethmep对应的常量类
     */
    public static class Ethmep{
        /**
         * vuniid
         */
        public static final String VUNI_ID = "vuniID";

        /**
         * vlanid
         */
        public static final String VLAN_ID = "vlanID";
    }

    /**
     * Vuni对应的常量类
     */
    public static class Vuni{
        /**
         * vlanid
         */
        public static final String VLAN_ID = "VLANID";

        /**
         * portid
         */
        public static final String PORT_ID = "portID";

        /**
         * showname
         */
        public static final String SHOW_NAME = "showName";
    }

    /**
     * NativeEthELan对应的常量类
     */
    public static class NativeEthELan{
        /**
         * showname
         */
        public static final String SHOW_NAME = "showName";

        /**
         * saplist
         */
        public static final String SAP_LIST = "sapList";
    }
}

/*
 * Collects shared constants: ring type keys and integer codes, inventory resource type names,
 * request parameter names, paging and batch limits, discovery status codes and a bandwidth unit.
 * Two static blocks build read-only lookups from the domain type strings otn and mstpplus to their
 * port and NE inventory type names, and LISTDOMAINTYPE lists the same two domains. The class is an
 * eager singleton whose every other member is static, so the instance carries no state.
 */
package com.synonia.srv.otn.ring.common;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * ring constants class
 */
public class Constants {

    /**
     * ring类型
     */
    public static final String RING_TYPE_CSG_KEY = "CSG";
    public static final String RING_TYPE_ASG_KEY = "ASG";
    public static final String RING_TYPE_RSG_KEY = "RSG";
    public static final String RING_TYPE_XSG_KEY = "XSG";
    public static final String RING_TYPE_ACC_CHAIN_KEY = "ACC_CHAIN";

    /**
     * Level codes step by 1000 and ring type codes by 10, so every value in these two groups is
     * distinct and can be matched with ==; RING_TYPE_NO_ACC_CHAIN at 5 sits outside both steps.
     */
    public static final int NE_LEVEL_CSG = 1000;
    public static final int NE_LEVEL_ASG = 2000;
    public static final int NE_LEVEL_RSG = 3000;
    public static final int RING_TYPE_NO_ACCESS = 10;
    public static final int RING_TYPE_NO_AGGREGATION = 20;
    public static final int RING_TYPE_NO_CORE = 30;
    public static final int RING_TYPE_NO_X = 40;

    public static final int RING_TYPE_NO_ACC_CHAIN = 5; //NE所在Ring类型 无接入链



    /**
     * URL
     */
    public static final String GP_QUERY_INV_REL_URL = "/rest/perfinvolapanlyservice/v1/reldata/resspec/%s";


    /**
     * inv type
     */
    public static final String PURE_INV_NE_TYPE = "NE";
    public static final String PURE_INV_OTN_ETHPORT_TYPE = "OTN_Ethernetport";
    public static final String PURE_INV_MSTPPLUS_ETHPORT_TYPE = "TRAN_ETHPort";
    public static final String PURE_INV_OTN_TRAFFICPORT_TYPE = "OTN_TrafficPort";
    public static final String PURE_INV_OTN_NE_TYPE = "OTN_NE";
    /**
     * Same text as PURE_INV_NE_TYPE, so MAPNETYPE maps mstpplus to the generic "NE" type while otn
     * gets its own OTN_NE.
     */
    public static final String PURE_INV_MSTPPLUS_NE_TYPE = "NE";
    public static final String PURE_INV_IPPORT_TYPE = "IPInterface";
    public static final String PURE_INV_L2LINK_TYPE = "L2Link";
    public static final String PURE_INV_IPLINK_TYPE = "IPLink";
    public static final String PURE_INV_SUBNET_TYPE = "Subnet";
    public static final String PURE_INV_RING_TYPE = "Ring";
    public static final String PURE_INV_RING_RELATION_TYPE = "Ring-Ring";
    public static final String PURE_INV_L2LINK_RING_RELATION_TYPE = "L2Link-Ring";
    /**
     * Holds the same "ringID" text as RING_ID further down, so either constant yields the same
     * key.
     */
    public static final String PURE_INV_RINGID = "ringID";
    public static final String ETH_PORT_SHOW_NAME = "showName";
    public static final String ETH_PORT_DESCRIPTION = "description";
    public static final String PURE_INV_RELATION_AGG = "aggregation";

    /**
     * ring type
     */
    public static final String RING_TYPE_AGGRE_TYPE = "RING_AGGRE";
    public static final String RING_TYPE_ACCESS_TYPE = "RING_ACCESS";
    public static final String RING_TYPE_COREG_TYPE = "RING_CORE";
    public static final String RING_TYPE_CHAIN_TYPE = "CHAIN_ACCESS";

    public static final String RING_TYPE_AGGRE_KEY = "AGGR";
    public static final String RING_TYPE_ACCESS_KEY = "ACCESS";

    public static final String RING_TYPE_COREG_KEY = "CORE";

    /**
     * Others
     */
    public static final int RING_INV_PAGE = 50;
    /**
     * A list of 120 IDs split at this limit would give batches of 50, 50 and 20.
     */
    public static final int RING_RES_ID_LIMIT = 50;
    public static final String OTN_SOLUTIONTYPEID = "2";
    /**
     * Both spellings exist because string map keys are case-sensitive: "uuid" and "UUID" are
     * different keys.
     */
    public static final String UUID = "uuid";
    public static final String UUID_UPPERCASE = "UUID";
    public static final String RING_ID = "ringID";
    public static final int RING_INV_BATCH_PROCESS_LIMIT = 5000;
    public static final int UPDATE_RINGBANDWIDTH_PAGE_LIMIT = 1000;
    /**
     * Declared long because ten of these, 10,000,000,000, exceed Integer.MAX_VALUE
     * (2,147,483,647); products with this constant stay in long arithmetic instead of overflowing
     * int.
     */
    public static final long BW_1GE = 1000000000l;
    /**
     * These int codes share a type with InvOtnEthRoleBean.appType, whose unset default of 0
     * matches none of 10, 20 or 30.
     */
    public static final int APPTYPE_VALUE_INNER_PORT = 10;
    public static final int APPTYPE_VALUE_CROSS_PORT = 20;
    public static final int APPTYPE_VALUE_UNI_PORT = 30;

    /**
     * DISCOVERY_SUCCESS and RING_DISCOVERY_SUCCESS share the value 1, so a status matching one
     * matches the other, and 10003 lies apart from the 0/1 pair.
     */
    public static final int RING_DISCOVERY_IN_PROGRESS = 10003;
    public static final int DISCOVERY_FAILED = 0;
    public static final int DISCOVERY_SUCCESS = 1;
    /**
     * A String "1", not an int, so it has to be compared with equals against string flags.
     */
    public static final String RING_COUNT_CONSIDER_WITH_CROSS_NE = "1";
    public static final int MAX_LENGTH_CROSS_RING_NAMES = 255;
    public static final int MAX_LENGTH_ALL_NE_RING_NAMES = 1023;
    public static final int ACCESS_RING_VALUE = 1;
    public static final String RING_DSRCID = "U2000Custom";

    public static final int RING_DISCOVERY_SUCCESS = 1;


    /**
     * domain type
     */
    public static final String DOMAIN_TYPE_OTN = "otn";
    public static final String DOMAIN_TYPE_MSTP = "mstpplus";
    /**
     * Filled by the static block below; the order is otn then mstpplus, and any add or remove on
     * the wrapped list throws UnsupportedOperationException.
     */
    public static final List<String> LISTDOMAINTYPE;
    static{
        List<String> domainTypeTempList = new ArrayList<String>();
        domainTypeTempList.add(DOMAIN_TYPE_OTN);
        domainTypeTempList.add(DOMAIN_TYPE_MSTP);
        LISTDOMAINTYPE = Collections.unmodifiableList(domainTypeTempList);
    }
    /**
     * A get with any domain type other than otn or mstpplus returns null. Like LISTDOMAINTYPE, the
     * map is wrapped read-only, so put throws.
     */
    public static final Map<String, String> MAPPORTTYPE;
    static{
        Map<String, String> portTypeTempMap = new HashMap<String, String>();
        portTypeTempMap.put(DOMAIN_TYPE_OTN, PURE_INV_OTN_ETHPORT_TYPE);
        portTypeTempMap.put(DOMAIN_TYPE_MSTP, PURE_INV_MSTPPLUS_ETHPORT_TYPE);
        MAPPORTTYPE = Collections.unmodifiableMap(portTypeTempMap);
    }
    public static final Map<String, String> MAPNETYPE;
    static{
        Map<String, String> neTypeTempMap = new HashMap<String, String>();
        neTypeTempMap.put(DOMAIN_TYPE_OTN, PURE_INV_OTN_NE_TYPE);
        neTypeTempMap.put(DOMAIN_TYPE_MSTP, PURE_INV_MSTPPLUS_NE_TYPE);
        MAPNETYPE = Collections.unmodifiableMap(neTypeTempMap);
    }


    /**
     * GP params
     */
    public static class ResParam {
        /**
         * Nested holder of parameter name strings, referenced as Constants.ResParam.NAME; it has
         * no instance members.
         */
        public static final String PROPERTYLIST = "propertyList";
        public static final String DSRCIDLIST = "dsrcIDList";
        public static final String SIZEPERPAGE = "sizePerPage";
        public static final String FILTERMAP = "filterMap";
        public static final String SRCIDLIST = "srcIDList";
        public static final String DSTRESTYPE = "dstResType";
        public static final String DSTIDLIST = "dstIDList";

    }

    /**
     * getInstance hands out this one object, and the private constructor prevents any other.
     */
    private static final Constants INSTANCE = new Constants();

    private Constants() {
    }

    public static Constants getInstance() {
        return INSTANCE;
    }


}

/*
 * Describes the inventory fields and status codes used by OTN sub-health topology queries. The
 * four trail and termination-point enums implement InventorySetting.Inventory. Each of their
 * constants pairs a field name with a code string and a length, and isNeedConvert is always false.
 * The remaining enums give topology node types, levels, directions, route path directions and link
 * statuses. The two int lookups fall back to a default constant when nothing matches. The three
 * interface constants are shared by several enums, so editing one changes every enum that uses it.
 */
package com.synonia.srv.otn.subhealth.topoquery.model;

import com.utraffic.mbbcbb.syncinv.setting.InventorySetting;

public interface OtnSubHealthInv {
    /**
     * Used as the field name of USERLABEL in all four inventory enums, so a change here renames
     * that field in every one of them.
     */
    String USER_LABEL = "userLabel";
    /**
     * Codes mean different fields in different enums. In OTSTRAIL, P1014 and P1015 carry
     * activeTime and buildTime, while in OCHTRAIL the same constants carry activeState and
     * activeTime.
     */
    String P1014 = "1014";
    String P1015 = "1015";

    /**
     * Codes are only unique within one enum: the user label is "1006" here but "1007" in OCHTRAIL,
     * so a code must always be read together with its enum.
     */
    enum OTSTRAIL implements InventorySetting.Inventory {
        /**
         * field of ots trail.
         */
        USERLABEL(USER_LABEL, "1006", 255),
        TRAILLEVEL("trailLevel", "1011", 255),
        DIRECTION("direction", "1012", 255),
        ACTIVESTATE("activeState", "1013", 255),
        ACTIVETIME("activeTime", P1014, 255),
        BUILDTIME("buildTime", P1015, 255),
        ROUTEMODIFYTIME("routeModifyTime", "1021", 255),
        UNIQUEID("uniqueID", "1022", 255),
        DEFINEID("defineID", "1023", 255),
        ATTEMPERNO("attemperNO", "1024", 255),
        INSITE("inSite", "1029", 255),
        OMSTRAILNAME("OMSTrailName", "1030", 255),
        ASITENAME("aSiteName", "1031", 255),
        ADEVNAME("aDevName", "1032", 255),
        APORTNAME("aPortName", "1033", 255),
        ZSITENAME("zSiteName", "1034", 255),
        ZDEVNAME("zDevName", "1035", 255),
        ZPORTNAME("zPortName", "1036", 255),
        FIBERNAME("fiberName", "1037", 255),
        /**
         * FIBERLENGTH and DIRENUM use the two-argument constructor, so their length is 0, not the
         * 255 given to the other trail fields.
         */
        FIBERLENGTH("fiberLength", "1038"),
        DIRENUM("direnum", "1041");

        private final String name;
        private final String value;
        private final int length;

        /**
         * Delegates with length 0, the value every constant declared without an explicit length
         * receives.
         */
        OTSTRAIL(String name, String value) {
            this(name, value, 0);
        }

        OTSTRAIL(String name, String value, int length) {
            this.name = name;
            this.value = value;
            this.length = length;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public String getValue() {
            return value;
        }

        @Override
        public int getLength() {
            return length;
        }

        /**
         * Returns false for every constant, so no field of this enum is marked for conversion.
         */
        @Override
        public boolean isNeedConvert() {
            return false;
        }
    }

    /**
     * OTSTTP and OCHTTP declare the same names, codes and lengths, so a change to one usually
     * needs the same change in the other.
     */
    enum OTSTTP implements InventorySetting.Inventory {
        /**
         * field of ots ttp.
         */
        USERLABEL(USER_LABEL, "1006", 255),
        DEVID("devID", "1007", 255),
        IFSPEED("ifSpeed", "1008"),
        LAYERRATE("layerRate", "1009", 255),
        REMARK("remark", "1010"),
        SERVICEROLE("serviceRole", "1011", 255),
        CARDID("cardID", "1014"),
        /**
         * PORTID has length 11 and DEVNAME and SITENAME have 32, unlike the 255 used for most
         * other fields.
         */
        PORTID("portID", "1015", 11),
        DEVNAME("devName", "1016", 32),
        SITENAME("siteName", "1017", 32);

        private final String name;
        private final String value;
        private final int length;

        OTSTTP(String name, String value) {
            this(name, value, 0);
        }

        OTSTTP(String name, String value, int length) {
            this.name = name;
            this.value = value;
            this.length = length;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public String getValue() {
            return value;
        }

        @Override
        public int getLength() {
            return length;
        }

        @Override
        public boolean isNeedConvert() {
            return false;
        }
    }

    enum OCHTRAIL implements InventorySetting.Inventory {
        /**
         * field of och trail.
         */
        USERLABEL(USER_LABEL, "1007", 255),
        DIRECTION("direction", "1013", 255),
        ACTIVESTATE("activeState", P1014, 255),
        ACTIVETIME("activeTime", P1015, 255),
        BUILDTIME("buildTime", "1016", 255),
        UNIQUEID("uniqueID", "1023", 255),
        DEFINEID("defineID", "1024", 255),
        ATTEMPERNO("attemperNO", "1025", 255),
        /**
         * The constant is CUNSTOMER but its field name is "customer", so valueOf needs the
         * constant spelling while getName returns the field spelling.
         */
        CUNSTOMER("customer", "1026", 255),
        WAVELENGTH("waveLength", "1031", 255),
        BEARERRATE("bearerRate", "1032"),
        ASITENAME("aSiteName", "1033", 255),
        ADEVNAME("aDevName", "1034", 255),
        APORTNAME("aPortName", "1035", 255),
        ZSITENAME("zSiteName", "1036", 255),
        ZDEVNAME("zDevName", "1037", 255),
        ZPORTNAME("zPortName", "1038", 255),
        OCHTRAILWAVELENGTH("OCHTrailWaveLength", "1050"),
        /**
         * Unlike the numeric codes above, RESINSID's value is the text "res_ins_id".
         */
        RESINSID("resInsId", "res_ins_id");


        private final String name;
        private final String value;
        private final int length;

        OCHTRAIL(String name, String value) {
            this(name, value, 0);
        }

        OCHTRAIL(String name, String value, int length) {
            this.name = name;
            this.value = value;
            this.length = length;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public String getValue() {
            return value;
        }

        @Override
        public int getLength() {
            return length;
        }

        @Override
        public boolean isNeedConvert() {
            return false;
        }
    }

    enum OCHTTP implements InventorySetting.Inventory {
        /**
         * field of och ttp.
         */
        USERLABEL(USER_LABEL, "1006", 255),
        DEVID("devID", "1007", 255),
        IFSPEED("ifSpeed", "1008"),
        LAYERRATE("layerRate", "1009", 255),
        REMARK("remark", "1010"),
        SERVICEROLE("serviceRole", "1011", 255),
        CARDID("cardID", "1014"),
        PORTID("portID", "1015", 11),
        DEVNAME("devName", "1016", 32),
        SITENAME("siteName", "1017", 32);


        private final String name;
        private final String value;
        private final int length;

        OCHTTP(String name, String value) {
            this(name, value, 0);
        }

        OCHTTP(String name, String value, int length) {
            this.name = name;
            this.value = value;
            this.length = length;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public String getValue() {
            return value;
        }

        @Override
        public int getLength() {
            return length;
        }

        @Override
        public boolean isNeedConvert() {
            return false;
        }
    }

    /**
     * Each name string matches its constant name exactly, so getName and name() return the same
     * text.
     */
    enum TopoNodeType {
        //拓扑类型。NE, PORT, LINK, FIBER,OMS
        NE("NE"),
        PORT("PORT"),
        LINK("LINK"),
        FIBER("FIBER"),
        OMS("OMS");

        private final String name;

        TopoNodeType(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * Names are lowercase, so getName returns "och" for OCH while name() returns "OCH".
     */
    enum TopoLevel {
        //och,oms,ots,fiber
        OCH("och"),
        OMS("oms"),
        OTS("ots"),
        FIBER("fiber");

        private final String name;

        TopoLevel(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * Value 1 belongs to no constant, so only 0 and 2 resolve to themselves.
     */
    enum Direction {
        //        0:正向,2:反向
        POSITIVE("positive", 0),
        REVERSE("reverse", 2);

        private final String name;
        private final int value;

        Direction(String name, int value) {
            this.name = name;
            this.value = value;
        }

        /**
         * Scans the constants in order. Any unmatched value, such as 1 or -1, returns POSITIVE, so
         * an unknown code cannot be told apart from a real positive direction.
         */
        public static Direction getDirection(int value) {
            for (final Direction direction : Direction.values()) {
                if (value == direction.getValue()) {
                    return direction;
                }
            }
            return Direction.POSITIVE;
        }

        public String getName() {
            return name;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Codes are strings "0" to "3" with no lookup method, so callers compare against getValue with
     * equals.
     */
    enum PathDirection {
        //OCH链路路由主备方向,0正向工作 1正向保护 2反向工作 3反向保护
        POSWORK("0"),
        POSPROTECT("1"),
        OPPWORK("2"),
        OPPPROTECT("3");

        private final String value;

        PathDirection(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * Each status carries a name, a display color and an int code from 0 to 3.
     */
    enum TopoLinkStatus {
        HEALTHY("healthy", "green", 0),
        SUBHEALTHY("subhealthy", "orange", 1),
        FAULTY("faulty", "red", 2),
        NOT_SUPPORT_SUB_HEALTHY("notSupportSubhealthy", "grey", 3);

        private final String name;
        private final String color;
        private final int value;

        TopoLinkStatus(String name, String color, int value) {
            this.name = name;
            this.color = color;
            this.value = value;
        }

        /**
         * An unmatched code, such as 5, returns HEALTHY, so an unknown status is shown as healthy
         * with the color green.
         */
        public static TopoLinkStatus getTopoLinkStatus(int value) {
            for (final TopoLinkStatus topoLinkStatus : TopoLinkStatus.values()) {
                if (value == topoLinkStatus.getValue()) {
                    return topoLinkStatus;
                }
            }
            return TopoLinkStatus.HEALTHY;
        }

        public String getName() {
            return name;
        }

        public int getValue() {
            return value;
        }

        public String getColor() {
            return color;
        }
    }

}

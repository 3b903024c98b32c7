/*
 * Carries the attributes of one radio link between an A end and a Z end, each field read and
 * written through Lombok-generated accessors. Two values are derived rather than stored: a
 * resource identifier built from the A and Z protection-group resource IDs, and a numeric code for
 * the protection type. Equality and hashing use only the A and Z device IDs and protection-group
 * IDs, so links differing in other fields collapse into one entry in a set or map.
 */
package com.huawei.analyzer.invcollector.rtn.constant;

import lombok.Getter;
import lombok.Setter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

/**
 * 无线链路信息属性
 *
 */
public class RadioLinkPSNBean {

    /**
     * Protection type labels; getProtectTypeEnum maps three of them to the INT_ codes below, while
     * "1+1 HSB" reaches INT_ONE_PLUS_ONE only through its fallback branch.
     */
    public static final String N_PLUS_ONE = "N+1";

    public static final String ONE_PLUS_ZEOR = "1+0";

    public static final String ONE_PLUS_ONE_HSB = "1+1 HSB";

    public static final String ONE_PLUS_ONE_HSB_XPIC = "1+1 XPIC";

    public static final String INT_ONE_PLUS_ZEOR = "0";

    public static final String INT_ONE_PLUS_ONE = "1";

    public static final String INT_N_PLUS_ONE = "2";

    public static final String INT_ONE_PLUS_ONE_HSB_XPIC = "3";

    /**
     * PLA链路保护类型
     */
    public static final String PLA = "PLA";

    /**
     * LAG链路保护类型
     */
    public static final String LAG = "LAG";

    /**
     * 显示名称
     */
    @Setter
    @Getter
    private String showName;

    /**
     * 用户标签
     */
    @Setter
    @Getter
    private String userLabel = "";

    /**
     * A端网元ID
     */
    @Setter
    @Getter
    private String aEndDeviceID;

    /**
     * Z端网元ID
     */
    @Setter
    @Getter
    private String zEndDeviceID;

    /**
     * A端XPIC网元ID
     */
    @Setter
    @Getter
    private String aXPICPGEndDeviceID;

    /**
     * Z端XPIC网元ID
     */
    @Setter
    @Getter
    private String zXPICPGEndDeviceID;

    /**
     * A端保护组ID
     */
    @Setter
    @Getter
    private String aPGID;

    /**
     * A端保护组ResID
     */
    @Setter
    @Getter
    private String aPGIDResID;

    /**
     * Z端保护组ID
     */
    @Setter
    @Getter
    private String zPGID;

    /**
     * Z端保护组ResID
     */
    @Setter
    @Getter
    private String zPGIDResID;

    /**
     * A端XPIC保护组ID
     */
    @Setter
    @Getter
    private String aXPICPGID;

    /**
     * Z端XPIC保护组ID
     */
    @Setter
    @Getter
    private String zXPICPGID;

    /**
     * 保护类型
     */
    @Setter
    @Getter
    private String protectType;

    /**
     * 链路ID
     */
    @Setter
    @Getter
    private String linkID;

    /**
     * 源端口名称
     */
    @Setter
    @Getter
    private String sourcePortName;

    /**
     * 宿端口名称
     */
    @Setter
    @Getter
    private String sinkPortName;

    /**
     * 角色
     */
    @Setter
    @Getter
    private String role;

    /**
     * 业务
     */
    @Setter
    @Getter
    private String traffic;

    /**
     * 链路类型
     */
    @Setter
    @Getter
    private String linkType;

    /**
     * 通道容量
     */
    @Setter
    @Getter
    private String channelCapacity;

    /**
     * 以太网容量
     */
    @Setter
    @Getter
    private String ethernetCapacity;

    /**
     * 是否为PLA链路
     */
    @Setter
    @Getter
    private String isPLA;

    /**
     * A端PLA保护组ID
     */
    @Setter
    @Getter
    private String aPLAPGID;

    /**
     * Z端PLA保护组ID
     */
    @Setter
    @Getter
    private String zPLAPGID;

    /**
     * A端PLA
     */
    @Setter
    @Getter
    private String aEndPLA;

    /**
     * Z端PLA
     */
    @Setter
    @Getter
    private String zEndPLA;

    /**
     * 主用无线链路列表
     */
    @Setter
    @Getter
    private List<String> workRadioLinkList = new ArrayList<>();

    /**
     * 备用无线链路列表
     */
    @Setter
    @Getter
    private List<String> protectRadioLinkList = new ArrayList<>();

    /**
     * E波段无线链路列表
     */
    @Setter
    @Getter
    private List<String> eBandRadioLinkList = new ArrayList<>();

    /**
     * A端保护组ID列表
     */
    @Setter
    @Getter
    private List<String> aPGIDList = new ArrayList<>();

    /**
     * Z端保护组ID列表
     */
    @Setter
    @Getter
    private List<String> zPGIDList = new ArrayList<>();

    /**
     * A端保护组列表
     */
    @Setter
    @Getter
    private List<String> aPGList = new ArrayList<>();

    /**
     * Z端保护组列表
     */
    @Setter
    @Getter
    private List<String> zPGList = new ArrayList<>();

    /**
     * 链路速率
     */
    @Setter
    @Getter
    private String linkSpeed;

    /**
     * A端设备子网
     */
    @Setter
    @Getter
    private String aDevSubnetShowName;

    /**
     * 源端NE
     */
    @Setter
    @Getter
    private String sourceNE;

    /**
     * 宿端NE
     */
    @Setter
    @Getter
    private String sinkNE;

    /**
     * A端LAG ID
     */
    @Setter
    @Getter
    private String aLAGID;

    /**
     * Z端LAG ID
     */
    @Setter
    @Getter
    private String zLAGID;

    /**
     * 是否为LAG链路
     */
    @Setter
    @Getter
    private String isLAG;

    /**
     * A端MIMOPG
     */
    @Setter
    @Getter
    private String aMIMOPG;

    /**
     * Z端MIMOPG
     */
    @Setter
    @Getter
    private String zMIMOPG;

    /**
     * 站内链路标识符
     */
    @Setter
    @Getter
    private String siteLinkID;

    /**
     * Builds "<prefix>,RLINKPSN=<aPGIDResID>+<zPGIDResID>", where the prefix comes from
     * getEMString on the A-end resource ID and is dropped with its comma when empty; for example A
     * "P1" and Z "P2" with no "em" give "RLINKPSN=P1+P2".
     */
    public String getDsrcResID() {
        String em = getEMString(aPGIDResID);
        StringBuilder sb = new StringBuilder();
        if (!em.isEmpty()) {
            sb.append(em).append(",");
        }
        // A null resource ID is appended as the text "null" by StringBuilder, so the result is
        // never null.
        sb.append("RLINKPSN=").append(aPGIDResID).append("+").append(zPGIDResID);
        return sb.toString();
    }

    /**
     * Returns the part of fdn before the first character with code 44, but only when fdn contains
     * "em" in any letter case; null input, no "em", or no such character all give an empty string.
     */
    private String getEMString(String fdn) {
        // Locale.ENGLISH keeps the lower-casing independent of the default locale, so the "em"
        // check behaves the same on every host.
        if (fdn == null || !fdn.toLowerCase(Locale.ENGLISH).contains("em")) {
            return "";
        }
        int secondOccurIndex = fdn.indexOf(44);
        if (secondOccurIndex != -1) {
            return fdn.substring(0, secondOccurIndex);
        }
        return "";
    }

    /**
     * Maps protectType to a code: "1+0" gives "0", "N+1" gives "2", "1+1 XPIC" gives "3", null
     * gives an empty string, and any other value, including "1+1 HSB", "PLA", "LAG" or an unknown
     * label, gives "1".
     */
    public String getProtectTypeEnum() {
        String result = "";
        if (null == protectType) {
            return result;
        }
        if (ONE_PLUS_ZEOR.equals(protectType)) {
            result = INT_ONE_PLUS_ZEOR;
        } else if (N_PLUS_ONE.equals(protectType)) {
            result = INT_N_PLUS_ONE;
        } else if (ONE_PLUS_ONE_HSB_XPIC.equals(protectType)) {
            result = INT_ONE_PLUS_ONE_HSB_XPIC;
        } else {
            result = INT_ONE_PLUS_ONE;
        }
        return result;
    }

    /**
     * Hashes the same four fields that equals compares, so equal beans always produce equal hash
     * codes.
     */
    @Override
    public int hashCode() {
        return Objects.hash(aEndDeviceID, aPGID, zEndDeviceID, zPGID);
    }

    @Override
    public boolean equals(Object obj) {
        // Compares aEndDeviceID, aPGID, zEndDeviceID and zPGID in order, treating two nulls as
        // equal; any other field, such as linkID or protectType, is ignored.
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // The instanceof test also admits subclasses, so equality with a subclass instance depends
        // only on these four fields.
        if (!(obj instanceof RadioLinkPSNBean)) {
            return false;
        }
        RadioLinkPSNBean other = (RadioLinkPSNBean) obj;
        if (aEndDeviceID == null) {
            if (other.aEndDeviceID != null) {
                return false;
            }
        } else if (!aEndDeviceID.equals(other.aEndDeviceID)) {
            return false;
        }
        if (aPGID == null) {
            if (other.aPGID != null) {
                return false;
            }
        } else if (!aPGID.equals(other.aPGID)) {
            return false;
        }
        if (zEndDeviceID == null) {
            if (other.zEndDeviceID != null) {
                return false;
            }
        } else if (!zEndDeviceID.equals(other.zEndDeviceID)) {
            return false;
        }
        if (zPGID == null) {
            return other.zPGID == null;
        }
        return zPGID.equals(other.zPGID);
    }
}

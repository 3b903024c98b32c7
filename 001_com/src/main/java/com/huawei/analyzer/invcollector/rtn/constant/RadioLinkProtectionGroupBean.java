/*
 * Holds one radio-link protection group between an A-end device and a Z-end device. Callers fill
 * it through the setters and read it through the getters. Two values are computed on read:
 * getIsOnePlusOne maps the protection type to "1" or "0", and getDsrcResID builds a resource
 * string from the A-end and Z-end group resource IDs. Equality and hashing use only the two device
 * IDs and the two group IDs, so beans that differ only in names, labels or link lists compare
 * equal.
 */
package com.huawei.analyzer.invcollector.rtn.constant;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

public class RadioLinkProtectionGroupBean {
    private static final String N_PLUS_ONE = "N+1";
    private static final String ONE_PLUS_ZEOR = "1+0";
    private static final String ONE_PLUS_ONE = "1+1";
    private static final String ONE_PLUS_ONE_HSB = "1+1 HSB";
    private static final String ONE_PLUS_ONE_HSB_XPIC = "1+1 XPIC";
    /**
     * These are the two values getIsOnePlusOne returns for a non-null protection type.
     */
    private static final String INT_ONE_PLUS_ZERO = "0";
    private static final String INT_ONE_PLUS_ONE = "1";
    /**
     * Both link lists are created once and have no setter, so callers change their contents
     * through the lists returned by the getters.
     */
    private final List<String> workRadioLinkList = new ArrayList<>();
    private final List<String> protectRadioLinkList = new ArrayList<>();
    /**
     * Starts as an empty string, while the other string fields stay null until they are set.
     */
    private String userLabel = "";
    private String showName;
    private String aliasNameList;
    private String aEndDeviceID;
    private String zEndDeviceID;
    private String aEndPGID;
    private String zEndPGID;
    private String aEndIFPortID;
    private String zEndIFPortID;
    private String protectionType;
    private String modulation;
    private String aEndInterfaceName;
    private String zEndInterfaceName;
    private String aDevSubnetShowName;
    private String aEndDeviceName;
    private String zEndDeviceName;
    private String aPGIDResID;
    private String zPGIDResID;
    private String linkID;

    /**
     * 保护类型以"1+1"开头时为1，否则为0；保护类型为空时返回空字符串
     *
     * @return 1/0 string
     */
    public String getIsOnePlusOne() {
        String result = "";
        // Only null gives an empty result; an empty protection type fails the prefix test below
        // and yields "0".
        if (null == protectionType) {
            return result;
        }
        // This is a case-sensitive prefix test: "1+1 HSB" and "1+1 XPIC" give "1", while "1+0" and
        // "N+1" give "0".
        if (protectionType.startsWith(ONE_PLUS_ONE)) {
            result = INT_ONE_PLUS_ONE;
        } else {
            result = INT_ONE_PLUS_ZERO;
        }
        return result;
    }

    /**
     * Example: aPGIDResID "NE=em1,PG=3" and zPGIDResID "PG=4" give
     * "NE=em1,RLINKPGROUP=NE=em1,PG=3+PG=4". A null ID is appended as the text "null".
     */
    public String getDsrcResID() {
        String em = getEMString(aPGIDResID);
        StringBuilder sb = new StringBuilder();
        // The comma is added only when a prefix was found, so without one the result starts with
        // "RLINKPGROUP=".
        if (!em.isEmpty()) {
            sb.append(em).append(',');
        }
        sb.append("RLINKPGROUP=").append(aPGIDResID).append('+').append(zPGIDResID);
        return sb.toString();
    }

    /**
     * Returns the text before the first comma when the ID contains "em" in any letter case. It
     * returns an empty string for null, for IDs without "em", and for IDs without a comma.
     */
    private String getEMString(String fdn) {
        // Lower-casing with Locale.ENGLISH keeps the match independent of the default locale's
        // case rules.
        if (fdn != null && fdn.toLowerCase(Locale.ENGLISH).contains("em")) {
            int secondOccurIndex = fdn.indexOf(',');
            if (secondOccurIndex != -1) {
                return fdn.substring(0, secondOccurIndex);
            }
        }
        return "";
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // The instanceof test also accepts subclasses, and it already rejects null.
        if (!(obj instanceof RadioLinkProtectionGroupBean)) {
            return false;
        }
        RadioLinkProtectionGroupBean that = (RadioLinkProtectionGroupBean) obj;
        return Objects.equals(aEndDeviceID, that.aEndDeviceID)
            && Objects.equals(zEndDeviceID, that.zEndDeviceID)
            && Objects.equals(aEndPGID, that.aEndPGID)
            && Objects.equals(zEndPGID, that.zEndPGID);
    }

    @Override
    public int hashCode() {
        // Hashes the same four fields that equals compares, so equal beans hash alike. Changing
        // any of these fields after the bean is put in a hash-based set or map leaves it under a
        // stale hash.
        return Objects.hash(aEndDeviceID, zEndDeviceID, aEndPGID, zEndPGID );
    }

    public List<String> getWorkRadioLinkList() {
        // Returns the live list, not a copy, so additions made by the caller are stored in this
        // bean.
        return workRadioLinkList;
    }

    public List<String> getProtectRadioLinkList() {
        return protectRadioLinkList;
    }

    public String getUserLabel() {
        return userLabel;
    }

    public String getShowName() {
        return showName;
    }

    public String getAliasNameList() {
        return aliasNameList;
    }

    public String getAEndDeviceID() {
        return aEndDeviceID;
    }

    public String getZEndDeviceID() {
        return zEndDeviceID;
    }

    public String getAEndPGID() {
        return aEndPGID;
    }

    public String getZEndPGID() {
        return zEndPGID;
    }

    public String getAEndIFPortID() {
        return aEndIFPortID;
    }

    public String getZEndIFPortID() {
        return zEndIFPortID;
    }

    public String getProtectionType() {
        return protectionType;
    }

    public String getModulation() {
        return modulation;
    }

    public String getAEndInterfaceName() {
        return aEndInterfaceName;
    }

    public String getZEndInterfaceName() {
        return zEndInterfaceName;
    }

    public String getADevSubnetShowName() {
        return aDevSubnetShowName;
    }

    public String getAEndDeviceName() {
        return aEndDeviceName;
    }

    public String getZEndDeviceName() {
        return zEndDeviceName;
    }

    public String getAPGIDResID() {
        return aPGIDResID;
    }

    public String getZPGIDResID() {
        return zPGIDResID;
    }

    public String getLinkID() {
        return linkID;
    }

    public void setUserLabel(String userLabel) {
        this.userLabel = userLabel;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public void setAliasNameList(String aliasNameList) {
        this.aliasNameList = aliasNameList;
    }

    public void setAEndDeviceID(String aEndDeviceID) {
        this.aEndDeviceID = aEndDeviceID;
    }

    public void setZEndDeviceID(String zEndDeviceID) {
        this.zEndDeviceID = zEndDeviceID;
    }

    public void setAEndPGID(String aEndPGID) {
        this.aEndPGID = aEndPGID;
    }

    public void setZEndPGID(String zEndPGID) {
        this.zEndPGID = zEndPGID;
    }

    public void setAEndIFPortID(String aEndIFPortID) {
        this.aEndIFPortID = aEndIFPortID;
    }

    public void setZEndIFPortID(String zEndIFPortID) {
        this.zEndIFPortID = zEndIFPortID;
    }

    public void setProtectionType(String protectionType) {
        this.protectionType = protectionType;
    }

    public void setModulation(String modulation) {
        this.modulation = modulation;
    }

    public void setAEndInterfaceName(String aEndInterfaceName) {
        this.aEndInterfaceName = aEndInterfaceName;
    }

    public void setZEndInterfaceName(String zEndInterfaceName) {
        this.zEndInterfaceName = zEndInterfaceName;
    }

    public void setADevSubnetShowName(String aDevSubnetShowName) {
        this.aDevSubnetShowName = aDevSubnetShowName;
    }

    public void setAEndDeviceName(String aEndDeviceName) {
        this.aEndDeviceName = aEndDeviceName;
    }

    public void setZEndDeviceName(String zEndDeviceName) {
        this.zEndDeviceName = zEndDeviceName;
    }

    public void setAPGIDResID(String aPGIDResID) {
        this.aPGIDResID = aPGIDResID;
    }

    public void setZPGIDResID(String zPGIDResID) {
        this.zPGIDResID = zPGIDResID;
    }

    public void setLinkID(String linkID) {
        this.linkID = linkID;
    }
}

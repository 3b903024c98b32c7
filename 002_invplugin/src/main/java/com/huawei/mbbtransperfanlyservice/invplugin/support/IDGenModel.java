/*
 * Holds the three identifiers exid, longid and uuid for one resource. An instance is built either
 * empty, with every field set to the empty string and filled through the setters, or from a map
 * through convert. convert returns null unless isValidMap accepts the map.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.support;

import java.util.Map;

import org.apache.commons.collections4.MapUtils;

/**
 * <p>
 * 资源实体
 * </p>
 *
 */
public class IDGenModel {

    private String exid = "";

    private String longId = "";

    private String uuid = "";

    public IDGenModel() {
    }

    /**
     * Private because it copies the three values without checking them, so convert only calls it
     * after isValidMap has passed. The map key for longId is lowercase "longid".
     */
    private IDGenModel(Map<String, String> idgenMap) {
        this.exid = idgenMap.get("exid");
        this.longId = idgenMap.get("longid");
        this.uuid = idgenMap.get("uuid");
    }

    /**
     * Accepts a map only if it is non-empty and has non-null values for all three keys. For
     * example, {exid=a, longid=b} fails because uuid is missing.
     */
    public static boolean isValidMap(Map<String, String> idgenMap) {
        return !MapUtils.isEmpty(idgenMap)
                && idgenMap.get("exid") != null
                && idgenMap.get("longid") != null
                && idgenMap.get("uuid") != null;
    }

    public static IDGenModel convert(Map<String, String> idgenMap) {
        return isValidMap(idgenMap) ? new IDGenModel(idgenMap) : null;
    }

    public void setExid(String exid) {
        this.exid = exid;
    }

    public void setLongId(String longId) {
        this.longId = longId;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getExid() {
        return exid;
    }

    public String getLongId() {
        return longId;
    }

    public String getUuid() {
        return uuid;
    }
}

/*
 * Holds two maps from a string key to a list of strings, sdhToOdukMap and sdhToFiberMap. equals,
 * hashCode and toString cover both maps.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.model.otn;

import java.util.List;
import java.util.Map;

public class SDHTrailRelationInfo {
    /**
     * Both maps start null, so callers must set them or check for null before reading entries.
     */
    private Map<String, List<String>> sdhToOdukMap;

    private Map<String, List<String>> sdhToFiberMap;

    public Map<String, List<String>> getSdhToOdukMap() {
        return this.sdhToOdukMap;
    }

    public Map<String, List<String>> getSdhToFiberMap() {
        return this.sdhToFiberMap;
    }

    /**
     * Stores the given map by reference, so later changes the caller makes to it show through this
     * object and change its hash.
     */
    public void setSdhToOdukMap(Map<String, List<String>> sdhToOdukMap) {
        this.sdhToOdukMap = sdhToOdukMap;
    }

    public void setSdhToFiberMap(Map<String, List<String>> sdhToFiberMap) {
        this.sdhToFiberMap = sdhToFiberMap;
    }

    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof SDHTrailRelationInfo)) {
            return false;
        }
        SDHTrailRelationInfo other = (SDHTrailRelationInfo) o;
        if (!other.canEqual(this)) {
            return false;
        }
        // Map.equals matches on the set of entries regardless of map type or insertion order. Each
        // value is a List, though, so the strings under one key must appear in the same order to
        // match.
        Object this$sdhToOdukMap = getSdhToOdukMap();
        Object other$sdhToOdukMap = other.getSdhToOdukMap();
        if (this$sdhToOdukMap == null) {
            if (other$sdhToOdukMap != null) {
                return false;
            }
        } else if (!this$sdhToOdukMap.equals(other$sdhToOdukMap)) {
            return false;
        }
        Object this$sdhToFiberMap = getSdhToFiberMap();
        Object other$sdhToFiberMap = other.getSdhToFiberMap();
        if (this$sdhToFiberMap == null) {
            if (other$sdhToFiberMap != null) {
                return false;
            }
        } else if (!this$sdhToFiberMap.equals(other$sdhToFiberMap)) {
            return false;
        }
        return true;
    }

    protected boolean canEqual(Object other) {
        return other instanceof SDHTrailRelationInfo;
    }

    /**
     * With both maps null the result is (1*59+43)*59+43 = 6061.
     */
    public int hashCode() {
        int PRIME = 59;
        int result = 1;
        Object $sdhToOdukMap = getSdhToOdukMap();
        result = result * 59 + (($sdhToOdukMap == null) ? 43 : $sdhToOdukMap.hashCode());
        Object $sdhToFiberMap = getSdhToFiberMap();
        result = result * 59 + (($sdhToFiberMap == null) ? 43 : $sdhToFiberMap.hashCode());
        return result;
    }

    public String toString() {
        return "SDHTrailRelationInfo(sdhToOdukMap=" + getSdhToOdukMap() + ", sdhToFiberMap=" + getSdhToFiberMap() + ")";
    }
}

/*
 * Carries one link record read from JSON in fifteen string fields, each bound to the JSON key of
 * the same name. Unknown keys are ignored. Fields bind directly because field visibility is ANY,
 * while getter and setter auto-detection is off. Most fields come in src/snk pairs.
 * FileUtil.convert copies every field into a map under the same key, and a key missing from the
 * JSON leaves its field null.
 */
package com.huawei.analyzer.invcollector.rtn;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * EVPN link inventory attribute class for externally received EVPN link inventory.
 *
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY,
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
public class LinkDetail {

    /**
     * convert prefixes this with the flag and a comma; null becomes an empty string.
     */
    @JsonProperty("evpnResId")
    private String evpnResId;

    /**
     * Copied unchanged by convert, null included.
     */
    @JsonProperty("resName")
    private String resName;

    @JsonProperty("vpnId")
    private String vpnId;

    @JsonProperty("showName")
    private String showName;

    @JsonProperty("serviceType")
    private String serviceType;

    /**
     * Source and sink device IDs; convert copies them without a prefix.
     */
    @JsonProperty("srcDeviceID")
    private String srcDeviceID;

    @JsonProperty("snkDeviceID")
    private String snkDeviceID;

    /**
     * Like evpnResId, convert prefixes this and its snk counterpart, and null becomes an empty
     * string.
     */
    @JsonProperty("srcIfmFdn")
    private String srcIfmFdn;

    @JsonProperty("snkIfmFdn")
    private String snkIfmFdn;

    /**
     * Kept as a string, not a number, and passed through convert unchanged with its snk
     * counterpart.
     */
    @JsonProperty("srcIfmVlan")
    private String srcIfmVlan;

    @JsonProperty("snkIfmVlan")
    private String snkIfmVlan;

    /**
     * Node type and node ID pairs are copied by convert without change.
     */
    @JsonProperty("srcVpnNodeType")
    private String srcVpnNodeType;

    @JsonProperty("snkVpnNodeType")
    private String snkVpnNodeType;

    @JsonProperty("srcVpnNodeId")
    private String srcVpnNodeId;

    @JsonProperty("snkVpnNodeId")
    private String snkVpnNodeId;

    /**
     * Plain getters; JSON output does not use them, since getter detection is off and they carry
     * no annotation.
     */
    public String getEvpnResId() {
        return evpnResId;
    }

    public String getResName() {
        return resName;
    }

    public String getVpnId() {
        return vpnId;
    }

    public String getShowName() {
        return showName;
    }

    public String getServiceType() {
        return serviceType;
    }

    public String getSrcDeviceID() {
        return srcDeviceID;
    }

    public String getSnkDeviceID() {
        return snkDeviceID;
    }

    public String getSrcIfmFdn() {
        return srcIfmFdn;
    }

    public String getSnkIfmFdn() {
        return snkIfmFdn;
    }

    public String getSrcIfmVlan() {
        return srcIfmVlan;
    }

    public String getSnkIfmVlan() {
        return snkIfmVlan;
    }

    public String getSrcVpnNodeType() {
        return srcVpnNodeType;
    }

    public String getSnkVpnNodeType() {
        return snkVpnNodeType;
    }

    public String getSrcVpnNodeId() {
        return srcVpnNodeId;
    }

    public String getSnkVpnNodeId() {
        return snkVpnNodeId;
    }

    @JsonProperty("evpnResId")
    public void setEvpnResId(String evpnResId) {
        this.evpnResId = evpnResId;
    }

    @JsonProperty("resName")
    public void setResName(String resName) {
        this.resName = resName;
    }

    @JsonProperty("vpnId")
    public void setVpnId(String vpnId) {
        this.vpnId = vpnId;
    }

    @JsonProperty("showName")
    public void setShowName(String showName) {
        this.showName = showName;
    }

    @JsonProperty("serviceType")
    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    @JsonProperty("srcDeviceID")
    public void setSrcDeviceID(String srcDeviceID) {
        this.srcDeviceID = srcDeviceID;
    }

    @JsonProperty("snkDeviceID")
    public void setSnkDeviceID(String snkDeviceID) {
        this.snkDeviceID = snkDeviceID;
    }

    @JsonProperty("srcIfmFdn")
    public void setSrcIfmFdn(String srcIfmFdn) {
        this.srcIfmFdn = srcIfmFdn;
    }

    @JsonProperty("snkIfmFdn")
    public void setSnkIfmFdn(String snkIfmFdn) {
        this.snkIfmFdn = snkIfmFdn;
    }

    @JsonProperty("srcIfmVlan")
    public void setSrcIfmVlan(String srcIfmVlan) {
        this.srcIfmVlan = srcIfmVlan;
    }

    @JsonProperty("snkIfmVlan")
    public void setSnkIfmVlan(String snkIfmVlan) {
        this.snkIfmVlan = snkIfmVlan;
    }

    @JsonProperty("srcVpnNodeType")
    public void setSrcVpnNodeType(String srcVpnNodeType) {
        this.srcVpnNodeType = srcVpnNodeType;
    }

    @JsonProperty("snkVpnNodeType")
    public void setSnkVpnNodeType(String snkVpnNodeType) {
        this.snkVpnNodeType = snkVpnNodeType;
    }

    @JsonProperty("srcVpnNodeId")
    public void setSrcVpnNodeId(String srcVpnNodeId) {
        this.srcVpnNodeId = srcVpnNodeId;
    }

    @JsonProperty("snkVpnNodeId")
    public void setSnkVpnNodeId(String snkVpnNodeId) {
        this.snkVpnNodeId = snkVpnNodeId;
    }
}

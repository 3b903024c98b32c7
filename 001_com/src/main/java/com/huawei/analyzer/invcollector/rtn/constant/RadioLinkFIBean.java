/*
 * Holds the interconnection attributes of one radio link as a mutable bean: identifiers, the
 * source and sink NE and port, protection and capacity settings, and the work and protect link
 * lists. Each scalar is a String read and written through a plain getter and setter with no checks
 * or conversion, so numeric-looking values such as capacities or E1 counts stay text. No equals or
 * hashCode is declared, so two instances are equal only when they are the same object.
 */
package com.huawei.analyzer.invcollector.rtn.constant;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 无线链路互联关系信息
 *
 */
public class RadioLinkFIBean {
    /**
     * Every scalar field starts as null and stays null until its setter runs; no getter
     * substitutes a default.
     */
    private String resId;
    private String uuid;
    private String dsrcID;
    private String dsrcResID;
    private String showName;
    private String ismonitored;
    private String linkName;
    private String linkID;
    private String sourceNE;
    private String sourcePort;
    private String sinkNE;
    private String sinkPort;
    private String protectionType;
    private String role;
    private String workModel;
    private String channelCapacity;
    private String ethernetCapacity;
    /**
     * This single ID is held apart from the work list below, and the setters do not keep the two
     * in step.
     */
    private String workRadioLinkID;
    private String protectRadioLinkID;
    /**
     * Counts such as this one are kept as text exactly as set; nothing here parses or checks them,
     * so callers doing arithmetic must convert them and handle non-numeric input themselves.
     */
    private String numberOfE1;
    private String numberOfSTM1;
    private String pgID;
    private String subnet;

    /**
     * Starts as an empty CopyOnWriteArrayList, so a thread iterating it sees a snapshot while
     * another thread adds entries, without a ConcurrentModificationException.
     */
    private List<String> workRadioLinkList = new CopyOnWriteArrayList<>();

    private List<String> protectRadioLinkList = new CopyOnWriteArrayList<>();


    public String getResId() {
        return resId;
    }

    public String getUuid() {
        return uuid;
    }

    public String getDsrcID() {
        return dsrcID;
    }

    public String getDsrcResID() {
        return dsrcResID;
    }

    public String getShowName() {
        return showName;
    }

    public String getIsmonitored() {
        return ismonitored;
    }

    public String getLinkName() {
        return linkName;
    }

    public String getLinkID() {
        return linkID;
    }

    public String getSourceNE() {
        return sourceNE;
    }

    public String getSourcePort() {
        return sourcePort;
    }

    public String getSinkNE() {
        return sinkNE;
    }

    public String getSinkPort() {
        return sinkPort;
    }

    public String getProtectionType() {
        return protectionType;
    }

    public String getRole() {
        return role;
    }

    public String getWorkModel() {
        return workModel;
    }

    public String getChannelCapacity() {
        return channelCapacity;
    }

    public String getEthernetCapacity() {
        return ethernetCapacity;
    }

    public String getWorkRadioLinkID() {
        return workRadioLinkID;
    }

    public String getProtectRadioLinkID() {
        return protectRadioLinkID;
    }

    public String getNumberOfE1() {
        return numberOfE1;
    }

    public String getNumberOfSTM1() {
        return numberOfSTM1;
    }

    public String getPgID() {
        return pgID;
    }

    public String getSubnet() {
        return subnet;
    }

    /**
     * Returns the live list, not a copy, so adding to the result changes this bean.
     */
    public List<String> getWorkRadioLinkList() {
        return workRadioLinkList;
    }

    public List<String> getProtectRadioLinkList() {
        return protectRadioLinkList;
    }

    public void setResId(String resId) {
        this.resId = resId;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setDsrcID(String dsrcID) {
        this.dsrcID = dsrcID;
    }

    public void setDsrcResID(String dsrcResID) {
        this.dsrcResID = dsrcResID;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public void setIsmonitored(String ismonitored) {
        this.ismonitored = ismonitored;
    }

    public void setLinkName(String linkName) {
        this.linkName = linkName;
    }

    public void setLinkID(String linkID) {
        this.linkID = linkID;
    }

    public void setSourceNE(String sourceNE) {
        this.sourceNE = sourceNE;
    }

    public void setSourcePort(String sourcePort) {
        this.sourcePort = sourcePort;
    }

    public void setSinkNE(String sinkNE) {
        this.sinkNE = sinkNE;
    }

    public void setSinkPort(String sinkPort) {
        this.sinkPort = sinkPort;
    }

    public void setProtectionType(String protectionType) {
        this.protectionType = protectionType;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public void setWorkModel(String workModel) {
        this.workModel = workModel;
    }

    public void setChannelCapacity(String channelCapacity) {
        this.channelCapacity = channelCapacity;
    }

    public void setEthernetCapacity(String ethernetCapacity) {
        this.ethernetCapacity = ethernetCapacity;
    }

    public void setWorkRadioLinkID(String workRadioLinkID) {
        this.workRadioLinkID = workRadioLinkID;
    }

    public void setProtectRadioLinkID(String protectRadioLinkID) {
        this.protectRadioLinkID = protectRadioLinkID;
    }

    public void setNumberOfE1(String numberOfE1) {
        this.numberOfE1 = numberOfE1;
    }

    public void setNumberOfSTM1(String numberOfSTM1) {
        this.numberOfSTM1 = numberOfSTM1;
    }

    public void setPgID(String pgID) {
        this.pgID = pgID;
    }

    public void setSubnet(String subnet) {
        this.subnet = subnet;
    }

    /**
     * Stores the given reference as is: a null argument makes the getter return null, and a plain
     * list passed in loses the copy-on-write behaviour of the default.
     */
    public void setWorkRadioLinkList(List<String> workRadioLinkList) {
        this.workRadioLinkList = workRadioLinkList;
    }

    /**
     * Like the work list setter, this keeps the caller's list by reference, including null.
     */
    public void setProtectRadioLinkList(List<String> protectRadioLinkList) {
        this.protectRadioLinkList = protectRadioLinkList;
    }
}

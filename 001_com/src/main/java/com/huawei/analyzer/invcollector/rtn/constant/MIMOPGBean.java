/*
 * Holds string attributes and two string lists, with Lombok getters and setters; equals and
 * hashCode compare dsrcResID alone.
 */
package com.huawei.analyzer.invcollector.rtn.constant;

import java.util.ArrayList;
import java.util.List;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;

/**
 * @Description: mimo对象
 */
@Getter
@Setter
@EqualsAndHashCode(of = "dsrcResID")
public class MIMOPGBean {

    private String uuid;
    private String devID;
    private String showName;
    /**
     * Sole equality key, so two beans with the same value here compare equal even if their lists
     * differ.
     */
    private String dsrcResID;
    private String channelCapacity;
    private String ethernetCapacity;
    private String linkID;
    /**
     * Both lists start empty rather than null when the bean is constructed.
     */
    private List<String> radioLinkList = new ArrayList<>();
    private List<String> zPortList = new ArrayList<>();

}

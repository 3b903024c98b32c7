/*
 * Holds string attributes and four string lists, with Lombok getters and setters; equals and
 * hashCode compare dsrcResID alone.
 */
package com.huawei.analyzer.invcollector.rtn.constant;

import java.util.ArrayList;
import java.util.List;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@EqualsAndHashCode(of = "dsrcResID")
public class PLABean {

    private String plaId;
    private String commonUuid;
    private String devID;
    /**
     * Sole equality key; other fields are ignored when comparing.
     */
    private String dsrcResID;
    private String protectType;
    private String showName;

    /**
     * Every list starts empty rather than null on construction.
     */
    private List<String> radioLinkLst = new ArrayList<>();
    private List<String> portList = new ArrayList<>();

    // 1+1
    private List<String> workPortList = new ArrayList<>();
    /**
     * Paired with workPortList under the 1+1 note above.
     */
    private List<String> protectPortList = new ArrayList<>();

}

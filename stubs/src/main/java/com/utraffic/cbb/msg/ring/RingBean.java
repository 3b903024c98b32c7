// Stand-in for the ring building block's ring value object.
package com.utraffic.cbb.msg.ring;

import com.utraffic.cbb.msg.ring.dao.InvLinkBean;
import com.utraffic.cbb.msg.ring.dao.InvRingBean;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import lombok.Data;

/**
 * A ring as discovery computes it: its NEs and ports (true for cross NEs and ports), links, type, level and the
 * rings it touches.
 */
@Data
public class RingBean {
    private String ringName;

    private String uuid;

    private String dsrcResID;

    private String dsrcID = "";

    private String ringNO;

    private String domainType;

    private Set<String> l2linkIds;

    private Map<String, Boolean> ringNes = new HashMap<>();

    private Map<String, Boolean> ringPorts = new HashMap<>();

    private String ringType;

    private String ringInnerType;

    private double level;

    private List<String> csgNes = new ArrayList<>();

    private Set<String> childRingSet = new HashSet<>();

    private Set<String> pRingSet = new HashSet<>();

    private int neCount;

    private String ringDevListener = "";

    private String ringAllDevList = "";

    private String aliasName = "";

    private String bindWidth;

    private String ringCapacityType;

    private int ringTypeNO;

    private String subNetName = "";

    private String area1;

    private String area2;

    private String area3;

    private Collection<InvLinkBean> linkSet = new ArrayList<>();

    /**
     * The ring's current values as an inventory row.
     */
    public InvRingBean getInvRingBean() {
        InvRingBean row = new InvRingBean();
        row.setShowName(ringName);
        row.setUuid(uuid);
        row.setDsrcResID(dsrcResID);
        row.setDsrcID(dsrcID);
        row.setDomainType(domainType);
        row.setRingType(ringType);
        row.setRingInnerType(ringInnerType);
        row.setBandwidth(bindWidth);
        row.setRingCapacityType(ringCapacityType);
        row.setRingTypeNO(ringTypeNO);
        row.setRingDevListener(ringDevListener);
        row.setRingAllDevList(ringAllDevList);
        row.setChildRingCount(childRingSet == null ? 0 : childRingSet.size());
        row.setNeCount(neCount);
        row.setSubnetName(subNetName);
        row.setAliasName(aliasName);
        row.setArea1(area1);
        row.setArea2(area2);
        row.setArea3(area3);
        return row;
    }
}

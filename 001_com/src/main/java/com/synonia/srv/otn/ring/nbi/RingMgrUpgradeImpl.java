package com.synonia.srv.otn.ring.nbi;

import com.utraffic.cbb.common.log.UTrafficLogger;
import com.utraffic.cbb.common.log.UTrafficLoggerFactory;
import com.utraffic.cbb.msg.ring.RingBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * <pre>
 * Component name: OTN or IPRAN Service Analyzer
 * Module name: RingMgrUpgradeImpl
 * Description: This Class is for supporting Upgrade, which can keep the ringID unchanged
 * </pre>
 */

public class RingMgrUpgradeImpl {

    /**
     * logger.
     */
    private static final UTrafficLogger LOGGER =
            UTrafficLoggerFactory.getLogger(RingMgrUpgradeImpl.class);
    /**
     * quantity log.
     */
    private static final UTrafficLogger QUANTITY_LOGGER =
            UTrafficLoggerFactory.getQuantityLogger();

    /**
     * old ring ids, keyed by ring name.
     */
    private final Map<String, String> oldRingList;

    /**
     * Stays false until setUpgrade(true); the committer reads it to decide whether added rings
     * take their old ids.
     */
    private boolean upgrade;

    public RingMgrUpgradeImpl(Map<String, String> oldRingList) {
        this.oldRingList = oldRingList;

    }

    /**
     * <pre>
     * Description: returns the Upgrade flag
     * </pre>
     *
     */
    public boolean isUpgrade() {
		return upgrade;
	}

    /**
     * <pre>
     * Description: sets the Upgrade flag
     * </pre>
     *
     */
	public void setUpgrade(boolean upgrade) {
		this.upgrade = upgrade;
	}

	/**
     * <pre>
     * Description: reuses the old ring id of each added ring that has one
     * </pre>
     *
     */
    public List<RingBean> handleRingUpgrade(List<RingBean> addRingList){
    	// The list is sized to the input and returned even on early exit, so callers never get
    	// null.
    	List<RingBean> newRingList = new ArrayList<RingBean>(addRingList.size());
        // An empty input and a missing id map both give an empty list.
        if (addRingList.isEmpty()||null==oldRingList) {
        	LOGGER.warn("[NULL], addRingList is empty");
            return newRingList;
        }

        for (RingBean ringBean : addRingList){
        	// The lookup is by ring name; a ring whose name has no entry keeps its current
        	// DsrcResID.
        	String oldRingId = oldRingList.get(ringBean.getRingName());
            QUANTITY_LOGGER.warn("[foreachinfo]:upgrade oldRingID:{} ",oldRingId);
        	if (null != oldRingId) {
        		ringBean.setDsrcResID(oldRingId);
        	}
        	
        	// Every input bean is kept, in input order, and is changed in place rather than
        	// copied.
        	newRingList.add(ringBean);
        }
        
        return newRingList;
        
    }

}

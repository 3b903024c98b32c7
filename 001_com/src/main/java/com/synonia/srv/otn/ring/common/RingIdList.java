/*
 * Wraps a list of ring id strings that starts empty. The setter replaces the list reference, and
 * toString prints the list's contents.
 */
package com.synonia.srv.otn.ring.common;

import java.util.ArrayList;
import java.util.List;

public  class RingIdList {
    List<String> ringID = new ArrayList<String>();

    @Override
	public String toString() {
		return "RingIdList [ringID=" + ringID + "]";
	}

	public void setRingID(List<String> ringID) {
        this.ringID = ringID;
    }

    public List<String> getRingID() {
        return ringID;
    }
    
}

/*
 * Carries one batch of ring changes between steps. It holds the ids of deleted rings, the
 * RingBeans updated and added, and the full list of ring records. The constructor keeps the given
 * list references, so later changes to a caller's lists show through. The fields are
 * package-private, so classes in this package can also reach them without the accessors.
 */
package com.synonia.srv.otn.ring.common;

import com.utraffic.cbb.msg.ring.RingBean;
import com.utraffic.cbb.msg.ring.dao.InvRingBean;

import java.util.List;

public class RingDataStore {
    /**
     * Deleted rings are held as id strings, while updated and added rings are held as full beans.
     */
    List<String> deletedRings;

    List<RingBean> updatedRings;

    List<RingBean> addedRings;

    List<InvRingBean> allRings;

    public RingDataStore(List<String> deletedRings, List<RingBean> updatedRings, List<RingBean> addedRings, List<InvRingBean> allRings) {
        super();
        this.deletedRings = deletedRings;
        this.updatedRings = updatedRings;
        this.addedRings = addedRings;
        this.allRings = allRings;
    }

    public List<String> getDeletedRings() {
        return deletedRings;
    }

    public void setDeletedRings(List<String> deletedRings) {
        this.deletedRings = deletedRings;
    }

    public List<RingBean> getUpdatedRings() {
        return updatedRings;
    }

    public void setUpdatedRings(List<RingBean> updatedRings) {
        this.updatedRings = updatedRings;
    }

    public List<RingBean> getAddedRings() {
        return addedRings;
    }

    public void setAddedRings(List<RingBean> addedRings) {
        this.addedRings = addedRings;
    }

    public List<InvRingBean> getAllRings() {
        return allRings;
    }

    public void setAllRings(List<InvRingBean> allRings) {
        this.allRings = allRings;
    }

}

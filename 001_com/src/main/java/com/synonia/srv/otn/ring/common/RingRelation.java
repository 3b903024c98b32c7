/*
 * Pairs one ring uuid with sets of child and parent ring ids. Both sets start empty, so callers
 * can add to them without a null check. Because they are HashSets, a repeated id is kept once. The
 * setters replace a whole set rather than merge into it.
 */
package com.synonia.srv.otn.ring.common;

import java.util.HashSet;
import java.util.Set;

public class RingRelation {
    private String uuid;

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getUuid() {
        return uuid;
    }

    private Set<String> chirenRingSet = new HashSet<String>();

    public void setChirenRingSet(Set<String> chirenRingSet) {
        this.chirenRingSet = chirenRingSet;
    }

    public Set<String> getChirenRingSet() {
        return chirenRingSet;
    }

    private Set<String> parentRingSet=new HashSet<String>();

    public void setParentRingSet(Set<String> parentRingSet) {
        this.parentRingSet = parentRingSet;
    }

    public Set<String> getParentRingSet() {
        return parentRingSet;
    }
}

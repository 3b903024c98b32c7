/*
 * Locates a port by numeric NE, shelf, slot, subslot and port indices plus a name, with Lombok
 * accessors.
 */
package com.synonia.srv.otn.subhealth.topoquery.model;

import lombok.Data;

@Data
public class PortIndex {
    private int oneID;
    private int neID;
    private int shelfID;
    private int slotID;
    private int subSlotID;
    private int portID;
    private String cliname;
}

/*
 * Names a port by its FDN string, managed object class, NE id and serial number, with Lombok
 * accessors.
 */
package com.synonia.srv.otn.subhealth.topoquery.model;

import lombok.Data;

@Data
public class PortFDN {
    private String strFDN;
    private String strMOC;
    private int neID;
    private String poSerialNum;
}

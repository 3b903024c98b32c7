/*
 * Holds a WDM TP index: port, levels, locations and path list; Lombok generates accessors,
 * toString and equals/hashCode over every field.
 */
package com.synonia.srv.otn.subhealth.topoquery.model;

import java.util.List;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * WDM TP序号信息
 */
@Getter
@Setter
@ToString
@EqualsAndHashCode
public class WDMTPIndex {
	
	/**
	 * Port编号
	 */
	private PortIndex portIdx;
	
	private int tpLevel;
	
	private int ochNumb;
	
	private int location3;
	
	private int location4;
	
	/**
	 * List equality is order-sensitive, so the same paths in a different order make two indexes
	 * unequal.
	 */
	private List<OTNLevelPath> oPathIDList;
}

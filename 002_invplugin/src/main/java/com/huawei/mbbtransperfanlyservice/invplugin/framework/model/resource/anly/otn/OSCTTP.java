/*
 * Maps the OSC TTP attributes, including the three area keys, to raw keys and dot-qualified
 * analysis field names. getAnlyField prefixes the constant's key with the model source and type
 * name from OtnResType.OSC_TTP. getFieldName returns the key unchanged.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.anly.otn;

import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.anly.AnlyResource;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.restype.anly.OtnResType;

/**
 * otnOSCTTPXD资源字段(OSC_TTP)
 *
 */
public enum OSCTTP implements AnlyResource {
	DEV_ID("devID"),
	USER_LABEL("userLabel"),
	SHOW_NAME("showName"),
	SERVICE_ROLE("serviceRole"),
	DOMAIN_TYPE("domainType"),
	IF_SPEED("ifSpeed"),
	/**
	 * area1, area2 and area3 are separate constants, each joined into its own field name.
	 */
	AREA1("area1"),
	AREA2("area2"),
	REMARK("remark"),
	AREA3("area3"),
	PORT_ID("portID"),
	UUID("uuid"),
	IS_MONITORED("ismonitored"),
	COMMON_UUID("commonuuid"),
	RES_INS_ID("res_ins_id"),
	DSRC_RES_ID("dsrcResID"),
	TP_TYPE("tpType"),
	DSRC_ID("dsrcID"),
	ADMIN_STATUS("adminStatus"),
	CARD_ID("cardID"),
	LAYER_RATE("layerRate"),
	SOLUTION_TYPE("solutionType");

	private final String fieldName;

	OSCTTP(String fieldName) {
		 this.fieldName = fieldName;
	 }

	/**
	  * 获取数据库中字段名称
	  *
	  * @return 数据库中对应的字段名
	  */
	@Override
	public String getAnlyField() {
		 OtnResType resType = OtnResType.OSC_TTP;
		 // AREA2, for example, yields source.type.area2.
		 return String.join(".", resType.getInvModelSource().name(), resType.getResTypeName(), fieldName);
	 }

	/**
	  * 获取字段名
	  *
	  * @return modelInstance的字段名
	  */
	public String getFieldName() {
		 return fieldName;
	 }
}

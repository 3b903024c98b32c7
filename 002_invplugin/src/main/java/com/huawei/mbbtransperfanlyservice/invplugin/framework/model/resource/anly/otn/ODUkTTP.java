/*
 * Names the ODUK TTP attributes and resolves each to a qualified field for analysis. A constant
 * stores its key. getAnlyField joins the model source and type name of OtnResType.ODUK_TTP with
 * that key by dots, and getFieldName returns the key alone.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.anly.otn;

import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.anly.AnlyResource;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.restype.anly.OtnResType;

public enum ODUkTTP implements AnlyResource {
	DEV_ID("devID"),
	USER_LABEL("userLabel"),
	/**
	 * The keys for the two ends, ODUKTTP_Z_END and ODUKTTP_A_END, use upper case and underscores
	 * and are passed through exactly.
	 */
	ODUK_TTP_ZEND("ODUKTTP_Z_END"),
	SERVICE_ROLE("serviceRole"),
	DOMAIN_TYPE("domainType"),
	TIME_SLOT("timeSlot"),
	CHANNEL("channel"),
	REMARK("remark"),
	UUID("uuid"),
	IS_MONITORED("ismonitored"),
	COMMON_UUID("commonuuid"),
	DSRC_RES_ID("dsrcResID"),
	VP_RES_ID("vpResid"),
	TP_TYPE("tpType"),
	ODUK_TRAIL_ID("ODUKTrailID"),
	ADMIN_STATUS("adminStatus"),
	CARD_ID("cardID"),
	LAYER_RATE("layerRate"),
	SOLUTION_TYPE("solutionType"),
	BEARER_RATE("bearerRate"),
	SHOW_NAME("showName"),
	IF_SPEED("ifSpeed"),
	PORT_ID("portID"),
	RES_INS_ID("res_ins_id"),
	DSRC_ID("dsrcID"),
	ODUK_TTP_AEND("ODUKTTP_A_END");

	private final String fieldName;


	ODUkTTP(String fieldName) {
		 this.fieldName = fieldName;
	 }

	/**
	  * 获取数据库中字段名称
	  *
	  * @return 数据库中对应的字段名
	  */
	@Override
	public String getAnlyField() {
		 OtnResType resType = OtnResType.ODUK_TTP;
		 // ODUK_TTP_AEND gives source.type.ODUKTTP_A_END.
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

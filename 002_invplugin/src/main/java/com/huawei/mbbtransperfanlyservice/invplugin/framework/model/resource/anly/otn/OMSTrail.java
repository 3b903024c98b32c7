/*
 * Enumerates the OMS trail attributes, such as group membership, ring and site names, and resolves
 * each to a qualified analysis field. A constant holds its key. getAnlyField joins the model
 * source and type name of OtnResType.OMS_TRAIL with that key using dots, and getFieldName returns
 * the key on its own.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.anly.otn;

import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.anly.AnlyResource;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.restype.anly.OtnResType;

/**
 * Declaration order sets ordinal() and the order of values().
 */
public enum OMSTrail implements AnlyResource {
	WAVE_LIST("waveList"),
	USER_LABEL("userLabel"),
	PROTECT_STATE("protectState"),
	APORT_NAME("aPortName"),
	DEFINE_ID("defineID"),
	CITY("city"),
	DOMAIN_TYPE("domainType"),
	ACTIVE_STATE("activeState"),
	MEMO("memo"),
	UUID("uuid"),
	IS_MONITORED("ismonitored"),
	LOCK_STATE("lockState"),
	COMMON_UUID("commonuuid"),
	DSRC_RES_ID("dsrcResID"),
	ZDEV_NAME("zDevName"),
	PAYLOAD_TYPE("payloadType"),
	EX_ATTR("exAttr"),
	ZPORT_NAME("zPortName"),
	CUSTOM_ATTRIB2("customAttrib2"),
	SOLUTION_TYPE("solutionType"),
	CUSTOM_ATTRIB1("customAttrib1"),
	UNIQUE_ID("uniqueID"),
	DIRECTION("direction"),
	SUBNET_ID("subnetID"),
	OWNER("owner"),
	RING_NAME("ringName"),
	SHOW_NAME("showName"),
	GROUP_KIND("groupKind"),
	DATA_FROM("dataFrom"),
	HW_MEMBER_OF_GROUP("hwMemberOfGroup"),
	ADEV_NAME("aDevName"),
	/**
	 * The key emsflag is all lower case and must match the stored field exactly, since no case
	 * mapping is applied.
	 */
	EMS_FLAG("emsflag"),
	IN_SITE("inSite"),
	RES_INS_ID("res_ins_id"),
	TRAIL_LEVEL("trailLevel"),
	ASITE_NAME("aSiteName"),
	EX_MEMBER_OF_GROUP("exMemberOfGroup"),
	ALIAS_NAME_LIST("aliasNameList"),
	ATTEMPER_NO("attemperNO"),
	ZSITE_NAME("zSiteName");

	private final String fieldName;

	OMSTrail(String fieldName) {
		 this.fieldName = fieldName;
	 }

	/**
	  * 获取数据库中字段名称
	  *
	  * @return 数据库中对应的字段名
	  */
	@Override
	public String getAnlyField() {
		 OtnResType resType = OtnResType.OMS_TRAIL;
		 // GROUP_KIND resolves to source.type.groupKind.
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

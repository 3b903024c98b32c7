/*
 * Lists the OMS TTP attribute keys and builds a dot-qualified analysis field for each.
 * getAnlyField uses the model source name and type name from OtnResType.OMS_TTP as the first two
 * parts and the constant's key as the last. getFieldName returns the key by itself.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.anly.otn;

import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.anly.AnlyResource;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.restype.anly.OtnResType;

/**
 * otnOMSTTPXD对应的资源属性字段
 *
 */
public enum OMSTTP implements AnlyResource {
	DEV_ID("devID"),
	USER_LABEL("userLabel"),
	SHOW_NAME("showName"),
	SERVICE_ROLE("serviceRole"),
	DOMAIN_TYPE("domainType"),
	IF_SPEED("ifSpeed"),
	REMARK("remark"),
	PORT_ID("portID"),
	UUID("uuid"),
	IS_MONITORED("ismonitored"),
	COMMON_UUID("commonuuid"),
	/**
	 * res_ins_id is the one snake_case key here and is used exactly as written.
	 */
	RES_INS_ID("res_ins_id"),
	DSRC_RES_ID("dsrcResID"),
	TP_TYPE("tpType"),
	DSRC_ID("dsrcID"),
	ADMIN_STATUS("adminStatus"),
	CARD_ID("cardID"),
	LAYER_RATE("layerRate"),
	SOLUTION_TYPE("solutionType");

	private final String fieldName;

	OMSTTP(String fieldName) {
		this.fieldName = fieldName;
	}

	/**
	 * 获取数据库中字段名称
	 *
	 * @return 数据库中对应的字段名
	 */
	@Override
	public String getAnlyField() {
		OtnResType resType = OtnResType.OMS_TTP;
		// PORT_ID, for example, gives source.type.portID.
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

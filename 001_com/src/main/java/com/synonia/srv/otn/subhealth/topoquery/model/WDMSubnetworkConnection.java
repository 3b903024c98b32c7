package com.synonia.srv.otn.subhealth.topoquery.model;

import java.util.ArrayList;
import java.util.List;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import org.apache.commons.collections4.CollectionUtils;

/**
 * WDM子网连接
 **/
@Getter
@Setter
@ToString
@EqualsAndHashCode
public class WDMSubnetworkConnection {

	private String sncID;
	
	/**
	 * SNC状态
	 * SNC_STATUS_ACTIVATED = 1; //已激活
     * SNC_STATUS_PART_ACTIVATED = 2; //部分激活
     * SNC_STATUS_WAITACTIVATED = 3; //路径确定但没有业务激活
     * SNC_STATUS_PATHHANG = 4;//挂起
     * SNC_STATUS_DIASBLE = 5; //禁用
     * SNC_STATUS_PART_DIASBLE = 6; //部分禁用
     * SNC_STATUS_FAILED = 7; //失败，预留
     * SNC_STATUS_NONE = 8; //不存在
	 */
	private int activeState;

	/**
	 * Starts empty. The generated equals and hashCode include this list, so changing it alters the
	 * object's hash.
	 */
	private List<WDMTPIndex> srcTPList = new ArrayList<WDMTPIndex>(); //源端TP号

	/**
	 * Like the source list, this needs at least one entry for isOuterLink to return true.
	 */
	private List<WDMTPIndex> snkTPList = new ArrayList<WDMTPIndex>();
	
	/**
	 * SNC方向
	 * SNC_DIRECTION_0 (双向)
     * SNC_DIRECTION_1 (单向)
	 */
	private int direction; 

	private String userLable;
	
	/**
	 * SNC原始名称
	 */
	private String nativeName;

	private String owner;
	
	/**
	 * 备注1
	 */
	private String remark1; 
	
	/**
	 * 备注2
	 */
	private String remark2; 
	
	/**
	 * 电路类型：0 电路，1 保留，2 专线
	 */
	private int sncCustomerID; 

	/**
	 * 子网连接类型。
	 * SNC_WORK(1, "工 作"), 
	 * SNC_PROTECT(2, "保 护");
	 */
	private int sncType;
	
	/**
	 * clientLevel == 1，VC12,
     * clientLevel == 2, VC3,
     * clientLevel == 3, VC4,
     * clientLevel == 4, VC4_4C,
     * clientLevel == 5, VC4_16C,
     * clientLevel == 6, VC4_64C,	
     */
	private int sncLevel; 
	
	/**
	 * 0-lan100 1-lam1000 2-sdh155m 3-sdh622m 4-sdh2500m 5-sdh1000m 6-fc100 7-fc200 8-fc1000 9-gsbe 10-pdc16m 11-fe 12-otn2500m 
	 * 13-evlan 14-wdm 15:otn622m 16:otn10000m 17:DWDM100G 18:OCS 19:OCH 22:MS
	 */
	private int clientLevel; 

	private int staticProtectionLevel;

	private String customer;

	private String frequency;
	
	private int bindTimeslotNum;

	private int trailID;
	
	/**
	 * 正向波长信息
	 */
	private WaveInfo positiveWaveInfo;
	
	/**
	 * 反向波长信息
	 */
	private WaveInfo oppositeWaveInfo;

	private String remarks;

	private int defineID;
	
	/**
	 * 所属调度编号
	 */
	private String attemperNO;

	/**
	 * 维护状态
	 * enum E_NCE_ROUTE_MAINTENANCE_STATUS
	 * {
	     MS_NONE = 0;//无维护
	     MS_BUSY_TIME = 1;//忙时维护 
	     MS_ANYTIME = 2;//随时维护
	 * }
	 */
	private int maintenanceStatus;
	
	/**
	 * 业务映射模式
	 * 0：固定
     * 1：低阶优选
     * 2：高阶优选
	 */
	private int serviceMappingMode;

	private String routeModifiedTime;
	
	/**
	 * 平台PO维护状态
	 * 0：非PO维护状态
	 * 1：PO预维护状态
	 * 2：PO维护状态
	 */
	private int ossMaintenanceStatus;
	
	private String exAttribList;
	
	/**
	 * PO预维护/PO实维用户
	 */
	private String poCreateUser;
	
	/**
	 * PO预维护/PO实维时间
	 */
	private String poActivateTime;
	
	/**
	 * 判断是否是外连
	 */
	public boolean isOuterLink(){
		// Null and empty lists both count as not outer. The setters can replace the initial empty
		// lists with null.
		if(CollectionUtils.isEmpty(this.srcTPList) || CollectionUtils.isEmpty(this.snkTPList)){
			return false;
		}
		
		// Only the first TP on each side decides the result. Any further entries are ignored.
		WDMTPIndex srcTp = this.srcTPList.get(0);
		WDMTPIndex snkTp = this.snkTPList.get(0);
		
		if(srcTp == null || snkTp == null){
			return false;
		}
		
		// If either end has no port index, the connection is reported as not outer.
		if(srcTp.getPortIdx() == null || snkTp.getPortIdx() == null){
			return false;
		}else{
			// Ends with different oneIDs are outer. Equal oneIDs fall through to the NE check, so
			// only matching oneID and neID give an inner link.
			if(srcTp.getPortIdx().getOneID() != snkTp.getPortIdx().getOneID()){
				return true;
			}else{
				//同一个ne->内连
				if(srcTp.getPortIdx().getNeID() != snkTp.getPortIdx().getNeID()){
					return true;
				}else{
					return false;
				}
			}
		}
	}
}

/*
 * Groups inventory L2 links, network elements and Ethernet ports by their area2 value, and puts
 * items with a null or empty area2 under the key noCity. Each method adds into its own static map
 * and returns that same map, so results build up across calls and every caller holds the shared
 * map. Nothing here empties these maps. Network elements are first converted into NeBean objects
 * keyed by uuid inside each area.
 */
package com.synonia.srv.otn.ring.caculation;

import com.utraffic.cbb.msg.ring.NeBean;
import com.utraffic.cbb.msg.ring.dao.InvL2LinkBean;
import com.utraffic.cbb.msg.ring.dao.InvMdfEthernetPort;
import com.utraffic.cbb.msg.ring.dao.InvNeBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * 
 * @Description 地市信息处理工具类
 *
 */
public final class L2LinkCityNeHandler {

	private L2LinkCityNeHandler()
	{
		
	}
	
	/**
	 * Bucket key for items whose area2 is null or empty; a real area named noCity would share this
	 * bucket.
	 */
	private static final String NO_CITY = "noCity";//默认无地市信息
	
	/**
	 * Filled only by getCityL2linkMap and never cleared, so a second call with the same links
	 * lists them twice.
	 */
	private static final Map<String, List<InvL2LinkBean>> CITY_L2LINK_MAP = new HashMap<String,List<InvL2LinkBean>>();
	
	private static final Map<String,Map<String,NeBean>> CITY_NEBEAN_INV_MAP = new HashMap<String, Map<String,NeBean>>();
	
	private static final Map<String,List<InvMdfEthernetPort>> CITY_ETHPORT_MAP = new HashMap<String, List<InvMdfEthernetPort>>();
	
	/**
	 * 根据地市分类L2Link
	 * @param l2linkInv
	 * @return
	 */
	public static Map<String,List<InvL2LinkBean>> getCityL2linkMap(List<InvL2LinkBean> l2linkInv)
	{
		// A null argument list throws NullPointerException at the loop, while null elements are
		// skipped. Example: links with area2 "A", "A" and "" give {"A": [first, second], "noCity":
		// [third]}.
		for(InvL2LinkBean l2linkBean:l2linkInv)
		{
			if(l2linkBean == null)
			{
				continue;
			}
			if(StringUtils.isNotEmpty(l2linkBean.getArea2()))
			{
				if(CITY_L2LINK_MAP.get(l2linkBean.getArea2()) != null)
				{
					CITY_L2LINK_MAP.get(l2linkBean.getArea2()).add(l2linkBean);
				}
				else
				{
					List<InvL2LinkBean> listL2BeanInv = new ArrayList<InvL2LinkBean>();
					listL2BeanInv.add(l2linkBean);
					CITY_L2LINK_MAP.put(l2linkBean.getArea2(), listL2BeanInv);
				}
			}
			else
			{
				if(CITY_L2LINK_MAP.get(NO_CITY) != null)
				{
					CITY_L2LINK_MAP.get(NO_CITY).add(l2linkBean);
				}
				else
				{
					List<InvL2LinkBean> listL2BeanInv = new ArrayList<InvL2LinkBean>();
					listL2BeanInv.add(l2linkBean);
					CITY_L2LINK_MAP.put(NO_CITY, listL2BeanInv);
				}
			}
			
		}
		return CITY_L2LINK_MAP;
	}
	
	/**
	 * 根据地市分类网元Bean
	 * @return
	 */
	public static Map<String,Map<String,NeBean>> getCityNeMap(List<InvNeBean> neInvAfterFilter)
	{
		for(InvNeBean ne:neInvAfterFilter)
		{
			if(ne == null)
			{
				continue;
			}
			// Copies only the fields set below into a new NeBean; area2 is used for bucketing but
			// not copied.
			NeBean userBean = new NeBean();
			userBean.setFdn(ne.getDsrcResID());
			userBean.setProductName(ne.getProductName());
			userBean.setNeName(ne.getShowName());
			userBean.setUuid(ne.getUuid());
			userBean.setRingId(ne.getRingId());
			userBean.setSubNetID(ne.getSubNetID());
			if(StringUtils.isNotEmpty(ne.getArea2()))
			{
				if(CITY_NEBEAN_INV_MAP.get(ne.getArea2()) != null)
				{
					// Keyed by uuid, so a later NE with the same uuid in the same area replaces
					// the earlier one. Repeated calls therefore do not duplicate entries here,
					// unlike the list-based methods.
					CITY_NEBEAN_INV_MAP.get(ne.getArea2()).put(userBean.getUuid(), userBean);
				}
				else
				{
					Map<String,NeBean> mapNeBeanInv = new HashMap<String, NeBean>();
					mapNeBeanInv.put(userBean.getUuid(), userBean);
					CITY_NEBEAN_INV_MAP.put(ne.getArea2(), mapNeBeanInv);
				}
			}
			else
			{
				if(CITY_NEBEAN_INV_MAP.get(NO_CITY) != null)
				{
					CITY_NEBEAN_INV_MAP.get(NO_CITY).put(userBean.getUuid(), userBean);
				}
				else
				{
					Map<String,NeBean> mapNeBeanInv = new HashMap<String, NeBean>();
					mapNeBeanInv.put(userBean.getUuid(), userBean);
					CITY_NEBEAN_INV_MAP.put(NO_CITY, mapNeBeanInv);
				}
			}
			
		}
		return CITY_NEBEAN_INV_MAP;
	}
	
	/**
	 * 根据地市分类以太端口
	 * @return
	 */
	public static Map<String,List<InvMdfEthernetPort>> getCityRthPortMap(List<InvMdfEthernetPort> allEthPortInv)
	{
		// Same grouping as for the L2 links, including duplicates on repeated calls.
		for(InvMdfEthernetPort ethPort:allEthPortInv)
		{
			if(ethPort == null)
			{
				continue;
			}
			if(StringUtils.isNotEmpty(ethPort.getArea2()))
			{
				if(CITY_ETHPORT_MAP.get(ethPort.getArea2()) != null)
				{
					CITY_ETHPORT_MAP.get(ethPort.getArea2()).add(ethPort);
				}
				else
				{
					List<InvMdfEthernetPort> listEthPortInv = new ArrayList<InvMdfEthernetPort>();
					listEthPortInv.add(ethPort);
					CITY_ETHPORT_MAP.put(ethPort.getArea2(), listEthPortInv);
				}
			}
			else
			{
				if(CITY_ETHPORT_MAP.get(NO_CITY) != null)
				{
					CITY_ETHPORT_MAP.get(NO_CITY).add(ethPort);
				}
				else
				{
					List<InvMdfEthernetPort> listEthPortInv = new ArrayList<InvMdfEthernetPort>();
					listEthPortInv.add(ethPort);
					CITY_ETHPORT_MAP.put(NO_CITY, listEthPortInv);
				}
			}
			
		}
		
		return CITY_ETHPORT_MAP;
	}
}

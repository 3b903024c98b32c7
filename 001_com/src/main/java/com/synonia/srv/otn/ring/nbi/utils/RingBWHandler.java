/*
 * Derives the bandwidth, capacity type and subnet name for computed rings, and builds a map from
 * subnet id to subnet name out of inventory data. querySubnetInvdata supplies the map that
 * updateSubnetName reads. updateRingBW writes the bandwidth fields that are later compared against
 * stored rings. All three methods are static and keep no state between calls.
 */
package com.synonia.srv.otn.ring.nbi.utils;

import com.synonia.srv.otn.ring.cache.CacheFacade;
import com.synonia.srv.otn.ring.common.Constants;
import com.synonia.srv.otn.ring.common.RingCommonUtil;
import com.synonia.srv.otn.ring.sbi.OTNRingInventoryAdaptor;
import com.synonia.srv.otn.ring.sbi.model.Appointed;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.utraffic.cbb.common.log.UTrafficLogger;
import com.utraffic.cbb.common.log.UTrafficLoggerFactory;
import com.utraffic.cbb.msg.ring.NeBean;
import com.utraffic.cbb.msg.ring.RingBean;
import com.utraffic.cbb.msg.ring.SubnetBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class RingBWHandler {
    private static final UTrafficLogger LOGGER = UTrafficLoggerFactory.getLogger(RingBWHandler.class);
    
    private RingBWHandler() {
    }
    
	/**
	 * Picks the bandwidth source for each ring by its inner type, then sets the bandwidth,
	 * capacity type and type number on the ring in place. The try wraps the whole loop, so a
	 * ServiceException on one ring leaves that ring and every later ring with their previous
	 * values.
	 */
	public static void updateRingBW(List<RingBean> ringList, String domainType) {

        LOGGER.warn("[End], Begin - updateRingBW Size:{}", ringList.size());

		String resType = Constants.MAPPORTTYPE.get(domainType);

		try {
			for (RingBean ring : ringList) {
				long ringBandwidth;
				if ("RSG".equals(ring.getRingInnerType())) {
					ringBandwidth = RingCommonUtil.getRingBandwidth(ring, resType);
				} else {
					ringBandwidth = RingCommonUtil.getRingBandwidthByL2LinkPort(ring, resType);
				}

				// Integer division truncates, so a bandwidth below Constants.BW_1GE gives capacity
				// type 0.
				long ringCapacityType = ringBandwidth/Constants.BW_1GE;
				ring.setBindWidth(String.valueOf(ringBandwidth));
				ring.setRingCapacityType(String.valueOf(ringCapacityType));
				ring.setRingTypeNO(RingCommonUtil.getRingTypeNo(ring.getRingInnerType()));

			}
		} catch (ServiceException e) {
			LOGGER.error("[ServiceException]: updateRingBW failed:{}", e.getMessage());
		}

        LOGGER.warn("[End], End - updateRingBW");
	}

	/**
	 * For each ring, picks the alphabetically first subnet name among its NEs. Each NE key is
	 * looked up in every city's NE map. An NE whose subnet id has no entry in submap adds nothing,
	 * and a ring with no matches keeps its current subnet name.
	 */
	public static void updateSubnetName(List<RingBean> ringList, Map<String, String> submap, String domaintype) {
        LOGGER.warn("[Commoninfo], Begin updateSubnetName Size:{}", ringList.size());

		Map<String, Map<String, NeBean>>cityNeBeanMap = CacheFacade.getInstanceByDomain(domaintype).getCityMapNeBean();
		
		for (RingBean ring : ringList) {
			Map<String, Boolean> map = ring.getRingNes();
			List<String> list = new ArrayList<String>();
			for (Map.Entry<String, Boolean> entry : map.entrySet()) {
				for (Map<String, NeBean> neBeanMap : cityNeBeanMap.values()) {
					NeBean nebean = neBeanMap.get(entry.getKey());
					if (nebean != null) {
						if (nebean.getSubNetID() != null && submap.get(nebean.getSubNetID()) != null) {
							list.add(submap.get(nebean.getSubNetID()));
						}
					}
				}
			}
			if (!list.isEmpty()) {
				// Sorting makes the choice independent of map iteration order, so the names "B"
				// and "A" give "A".
				Collections.sort(list);
				ring.setSubNetName(list.get(0));
			}
		}
		LOGGER.warn("[Commoninfo], End updateSubnetName");

	}
	
	/**
	 * Returns an empty map if the inventory query throws, because entries are added only after the
	 * query succeeds. Subnets missing a uuid or a show name are skipped. When a uuid repeats, the
	 * map keeps the last show name in ascending-uuid order.
	 */
	public static Map<String, String> querySubnetInvdata() {

        List<String> propertyList = Arrays.asList("uuid", "showName");

        List<String> orderProps = new ArrayList<String>();
        orderProps.add("uuid");
		
		Map<String, String> map = new HashMap<String, String>();
		
        try {
            Appointed appointed = new Appointed();
            appointed.setResType("Subnet");
            appointed.setFilterMap(Collections.emptyMap());
            appointed.setPropertyList(propertyList);
            appointed.setDsrcIDList(Collections.emptyList());
            appointed.setSolutionTypeID(Constants.OTN_SOLUTIONTYPEID);

            List<SubnetBean> subNeList = OTNRingInventoryAdaptor.queryInvDatas(appointed, orderProps,
                "asc",
                SubnetBean.class);
            for (SubnetBean subNe : subNeList) {
				if (subNe.getUuid() == null) {
					continue;
				}
				if (subNe.getShowName() == null) {
					continue;
				}
                map.put(subNe.getUuid(), subNe.getShowName());
            }
        } catch (ServiceException e) {
            LOGGER.error("[ServiceException]: ServiceException in querying subnet from inventory DB");
        }
		return map;
	}
}

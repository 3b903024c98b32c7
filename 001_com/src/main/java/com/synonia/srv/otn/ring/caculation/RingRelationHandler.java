/*
 * Post-processes a computed ring list. It links rings that share cross NEs into parent and child
 * relations by level, builds comma-separated device name properties, relabels CSG rings with one
 * cross NE as access chains and sets NE counts. Every method changes the given RingBean objects in
 * place. addRingList copies rings from a map into the list that the other methods walk.
 * buildRelationRing reads the cross flags in each ring's NE map, so those flags must be set before
 * it runs.
 */
package com.synonia.srv.otn.ring.caculation;

import com.synonia.srv.otn.ring.cache.CacheFacade;
import com.utraffic.cbb.common.log.UTrafficLogger;
import com.utraffic.cbb.common.log.UTrafficLoggerFactory;
import com.utraffic.cbb.msg.ring.NeBean;
import com.utraffic.cbb.msg.ring.RingBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class RingRelationHandler {

	private static final UTrafficLogger LOGGER = UTrafficLoggerFactory.getLogger(RingRelationHandler.class);
	
	private RingRelationHandler() {

	}

	/**
	 * The ring with the larger level value gets the other as a child and is recorded as its
	 * parent, and equal levels record nothing. Sets are created on first use, and calling again
	 * with the pair reversed adds no duplicates.
	 */
	private static void setRingRelation(RingBean srcRingBean, RingBean dscRingBean) {
		if (srcRingBean.getLevel() > dscRingBean.getLevel()) {// Child

			if (null == srcRingBean.getChildRingSet()) {
				srcRingBean.setChildRingSet(new HashSet<String>());
			}
			srcRingBean.getChildRingSet().add(dscRingBean.getRingName());

			if (null == dscRingBean.getPRingSet()) {
				dscRingBean.setPRingSet(new HashSet<String>());
			}
			dscRingBean.getPRingSet().add(srcRingBean.getRingName());
		} else if (srcRingBean.getLevel() < dscRingBean.getLevel()) {// parent

			if (null == srcRingBean.getPRingSet()) {
				srcRingBean.setPRingSet(new HashSet<String>());
			}
			srcRingBean.getPRingSet().add(dscRingBean.getRingName());

			if (null == dscRingBean.getChildRingSet()) {
				dscRingBean.setChildRingSet(new HashSet<String>());
			}
			dscRingBean.getChildRingSet().add(srcRingBean.getRingName());
		}
	}

	private static boolean isRelationRing(String srcNe, String srcRingName, RingBean dscRingBean) {
		// True when the other ring has a different name and holds srcNe with a non-null flag.
		return (!(srcRingName.equals(dscRingBean.getRingName())) && (null != dscRingBean.getRingNes().get(srcNe)));
	}

	private static void setPropValues(StringBuilder strDeviceInter, StringBuilder strAllDeviceNames, Boolean isCrossNE, String name) {
		// Every name goes into the all-devices list, and cross NEs also go into the listener list.
		// Both are joined by commas with no leading comma.
		if (strAllDeviceNames.length() > 0) {
			strAllDeviceNames.append(',');
		}
		strAllDeviceNames.append(name);
		if (isCrossNE) {
			if (strDeviceInter.length() > 0) {
				strDeviceInter.append(',');
			}
			strDeviceInter.append(name);
		}
	}
	
	public static void updateMstpRingProperties(List<RingBean> ringList, Map<String, NeBean> mapNeBean) {
		for (RingBean ring : ringList) {
			StringBuilder strDeviceInter = new StringBuilder();
			StringBuilder strAllDeviceNames = new StringBuilder();
			for (Map.Entry<String, Boolean> mapOfNes : ring.getRingNes().entrySet()) {
				// NEs with a null flag, or missing from mapNeBean, are left out of both lists.
				if (mapOfNes.getValue() != null && mapNeBean.get(mapOfNes.getKey()) != null) {
					NeBean neInfo = mapNeBean.get(mapOfNes.getKey());
					setPropValues(strDeviceInter, strAllDeviceNames, mapOfNes.getValue(), neInfo.getNeName());
				}
			}

			ring.setRingDevListener(strDeviceInter.toString());
			// Long values are cut: a 300-character listener list keeps its first 254 characters,
			// and an all-devices list over 1023 characters keeps 1022. A list of exactly 255 or
			// 1023 characters is kept whole.
			if (strDeviceInter.length() > 255) {
				ring.setRingDevListener(strDeviceInter.substring(0, 254));
			}
			ring.setRingAllDevList(strAllDeviceNames.toString());
			if (strAllDeviceNames.length() > 1023) {
				ring.setRingAllDevList(strAllDeviceNames.substring(0, 1022));
			}

		}
	}
	
	public static void buildRelationRing(List<RingBean> ringBeanList) {
		for (RingBean ringBean : ringBeanList) {
			for (Map.Entry<String, Boolean> entry : ringBean.getRingNes().entrySet()) {

				// Each NE flag must be non-null here. Only cross NEs link rings: every other ring
				// that also contains the NE is related, so each pair of rings is visited from both
				// sides.
				if (entry.getValue().booleanValue()) {
					for (RingBean tmpRingBean : ringBeanList) {
						if (isRelationRing(entry.getKey(), ringBean.getRingName(), tmpRingBean)) {
							setRingRelation(ringBean, tmpRingBean);
						}

					}
				}
			}
		}
	}

	public static void addRingList(Map<String, RingBean> ringBeanMap, List<RingBean> ringBeanList) {
		for (RingBean tempRingBean : ringBeanMap.values()) {

			ringBeanList.add(tempRingBean);
			LOGGER.info("[Commoninfo]: Found Ring:{},Type:{},NE count:{},Port count:{}, ring level:{}",
					tempRingBean.getRingName(), tempRingBean.getRingInnerType(), tempRingBean.getRingNes().size(),
					tempRingBean.getRingPorts().size(), tempRingBean.getLevel());
		}
	}
	
	public static void updateAccessChain(List<RingBean> ringBeanList) {
		for (RingBean ring : ringBeanList) {
			// The inner type must be non-null. A CSG ring with exactly one cross NE, for example
			// flags true, false, false, is relabelled as an access chain; zero or two cross NEs
			// leave it CSG.
			if (ring.getRingInnerType().equals("CSG")) {
				int countCrossNes = 0;
				for (Map.Entry<String, Boolean> ne : ring.getRingNes().entrySet()) {
					if (ne.getValue()) {
						countCrossNes++;
					}
				}
				if (countCrossNes == 1) {
					ring.setRingInnerType("ACC_CHAIN");
					ring.setRingType("CHAIN_ACCESS");
				}
			}
		}
	}
	
	public static void updateNeCount(List<RingBean> ringBeanList, String domainType) {
		String countNonCrossNEs;
		// With the option at "0", each ring's NE count is the size of its NE map, counting cross
		// and non-cross NEs alike.
		countNonCrossNEs = "0";
		LOGGER.warn("[Commoninfo]: NE count option:{}", countNonCrossNEs);
		Map<String, Boolean> filledMap = new HashMap<String, Boolean>();
		Map<String, Map<String, NeBean>> cityNeBeanMap = CacheFacade.getInstanceByDomain(domainType).getCityMapNeBean();
		for (RingBean ring : ringBeanList) {
			List<String> neList = new ArrayList<String>();
			if ("1".equals(countNonCrossNEs)) {
				if (ring.getRingNes() != null) {
					for (Iterator<Map.Entry<String, Boolean>> iterate = ring.getRingNes().entrySet().iterator(); iterate.hasNext();) {
						String uuid = iterate.next().getKey();
						if (!filledMap.containsKey(uuid)) {
							for (Map<String, NeBean> neBeanMap : cityNeBeanMap.values()) {
								NeBean ne = neBeanMap.get(uuid);
								if (ne != null) {
									if (ring.getRingNes().containsKey(ne.getUuid())) {
										if (!ring.getRingNes().get(ne.getUuid())) {
											filledMap.put(uuid, true);
											neList.add(uuid);
										}
									}

								}
							}
						}
					}
				}
				ring.setNeCount(neList.size());
			} else {
				ring.setNeCount(ring.getRingNes().size());
			}
		}
	}
}

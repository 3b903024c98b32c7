/*
 * Finds Ethernet ports whose show name or description marks them as special (MME, SGW, RNC, Local,
 * BSC), merges them into the domain's cached city port lists, and marks ring NEs that own such
 * ports as cross NEs. getAllSplEthPorts queries the inventory once per notation and column,
 * removing duplicates by UUID, and returns the list that updateSpecialCrossNewPorts takes as its
 * port input. updateSpecialCrossNewPorts groups regex-matched ports by device, drops ports on L2
 * links, and adds them to rings whose level equals the NE's type level. It changes the RingBean NE
 * and port maps in place.
 */
package com.synonia.srv.otn.ring.caculation;

import com.synonia.srv.otn.ring.cache.CacheFacade;
import com.synonia.srv.otn.ring.sbi.OTNRingInventoryAdaptor;
import com.synonia.srv.otn.ring.sbi.model.Appointed;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.utraffic.cbb.common.log.UTrafficLogger;
import com.utraffic.cbb.common.log.UTrafficLoggerFactory;
import com.utraffic.cbb.msg.ring.NeBean;
import com.utraffic.cbb.msg.ring.RingBean;
import com.utraffic.cbb.msg.ring.dao.InvMdfEthernetPort;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class RingPortHandler {

	private static final UTrafficLogger LOGGER = UTrafficLoggerFactory.getLogger(RingPortHandler.class);

	private RingPortHandler() {

	}
	
	public static List<InvMdfEthernetPort> getAllSplEthPorts(String domainType) {
		List<InvMdfEthernetPort> allPortsInv = new ArrayList<InvMdfEthernetPort>();
		// Shared by both column passes, so a port found by show name is not added again when its
		// description also matches.
		Set<String> filledUuids = new HashSet<String>();
		readSplPorts(allPortsInv, filledUuids, "showName");
		readSplPorts(allPortsInv, filledUuids, "description");
		LOGGER.warn("[Commoninfo]: Total special ports found :{}", allPortsInv.size());
		Map<String, List<InvMdfEthernetPort>> cityEthPortMap = CacheFacade.getInstanceByDomain(domainType).getCityEthPortMap();
		Map<String, Boolean> mapExistingPorts = new HashMap<String, Boolean>();
		// Collects the UUIDs of every port already cached in any city, so the merge below only
		// adds new ones.
		for (List<InvMdfEthernetPort> ethMemPortInv : cityEthPortMap.values()) {
			for (InvMdfEthernetPort ethPortFromCache : ethMemPortInv) {
				mapExistingPorts.put(ethPortFromCache.getUuid(), true);
			}
		}
		// Each missing special port goes into the first city list visited, and recording its UUID
		// at once keeps later city lists from getting it too. With an empty city map nothing is
		// merged, but the full list is still returned.
		for (List<InvMdfEthernetPort> ethMemPortInv : cityEthPortMap.values()) {
			for (InvMdfEthernetPort invEthPort : allPortsInv) {
				if (!mapExistingPorts.containsKey(invEthPort.getUuid())) {
					ethMemPortInv.add(invEthPort);
					mapExistingPorts.put(invEthPort.getUuid(), true);
				}
			}
		}
		return allPortsInv;
	}
		
	private static void readSplPorts(List<InvMdfEthernetPort> allPortsInv,
			Set<String> filledUuids, String columnName) {
		
		String splPortNotation;
		splPortNotation = "MME,SGW,RNC,Local,BSC";
		String[] listNotation = splPortNotation.split(",");
		// One inventory query per notation, filtering the given column by that literal value.
		for (String notation : listNotation) {
			Map<String, Object> filtermap = new HashMap<String, Object>();
			filtermap.put(columnName, notation);
			List<InvMdfEthernetPort> ethPortList = null;
			try {
				String portType;
				portType = "OTN_Ethernetport";
				Appointed appointed = new Appointed();
				appointed.setResType(portType);
				appointed.setFilterMap(filtermap);
				appointed.setPropertyList(Collections.<String> emptyList());
				appointed.setDsrcIDList(Collections.<String> emptyList());
				appointed.setSolutionTypeID("2");
				ethPortList = OTNRingInventoryAdaptor.queryInvDatas(appointed,
						null, null, InvMdfEthernetPort.class);
			} catch (ServiceException e) {
				// A failed query is logged and leaves ethPortList null, so only this notation is
				// skipped and the loop goes on.
				LOGGER.error("[foreachinfo]: Caught an exception:{}", e.getMessage());
			}
			if (null != ethPortList) {
				for (InvMdfEthernetPort port : ethPortList) {
					if (filledUuids.contains(port.getUuid())) {
						continue;
					}
					filledUuids.add(port.getUuid());
					allPortsInv.add(port);
				}
			}
		}
	}
	
	public static void updateSpecialCrossNewPorts(List<RingBean> ringBeanList, List<InvMdfEthernetPort> ethPortInv, String domainType) {
		Map<String, Map<String, NeBean>> cityNeBeanMap = CacheFacade.getInstanceByDomain(domainType).getCityMapNeBean();
		Set<String> portsOnL2Link = CacheFacade.getInstanceByDomain(domainType).getPortsOnL2Links();
		Map<String, List<String>> mapSplPorts = getEthPortList(ethPortInv, portsOnL2Link);
		for (RingBean ring : ringBeanList) {
			// Counts NEs already flagged as cross before this pass; the count is used only to log
			// non-RSG/ASG rings that have any.
			int crossNeCount = 0;
			for (Map.Entry<String, Boolean> ne: ring.getRingNes().entrySet()) {
				if (ne.getValue()) {
					crossNeCount++;
				}
			}
			if (!"RSG".equals(ring.getRingInnerType()) 
					&& !"ASG".equals(ring.getRingInnerType())
					&& 0 != crossNeCount) {
				LOGGER.warn("access or aggr ring contains spl port : {}", ring.getRingName());
			}
			// Every city map is checked for each ring NE, and an NE absent from a city counts as
			// type level 0. When the levels match, for example ring level 2.0 and NE type level
			// 2.0, the NE's special ports are added and setValue marks it cross in the ring's own
			// map.
			for (Map.Entry<String, Boolean> neId: ring.getRingNes().entrySet()) {
				for (Map<String, NeBean> neBeanMap : cityNeBeanMap.values()) {
					double dNeTypeLevel = 0D;
					NeBean ne = neBeanMap.get(neId.getKey());
					if (null != ne) {
						dNeTypeLevel = ne.getTypeLevel();
					}
					if (0 == Double.compare(ring.getLevel(), dNeTypeLevel)) {
						List<String> portList = mapSplPorts.get(neId.getKey());
						if (null != portList) {
							LOGGER.warn("updateSpecialCrossNewPorts ring contains spl port : {}", ring.getRingName());
							updateCrossPorts(ring, portList);
							neId.setValue(true);
						}
					}
					
				}
			}
		}
		
	}

	private static void updateCrossPorts(RingBean ring, List<String> portList) {
		Map<String, Boolean> ringPorts = ring.getRingPorts();
		for (String portUuid : portList) {
			// Only absent ports are added as cross; a port already present keeps its value, even
			// false.
			Boolean bCross = ringPorts.get(portUuid);
			if (null == bCross) {
				ringPorts.put(portUuid, true);
			}
		}
	}

	private static Map<String, List<String>> getEthPortList(List<InvMdfEthernetPort> ethPortInv, Set<String> portsOnL2Link) {
		Map<String, List<String>> mapSplPorts = new HashMap<String, List<String>>();
		for (InvMdfEthernetPort port: ethPortInv) {
			// A port qualifies if either its show name or its description matches. Ports on L2
			// links are then excluded, and the rest are grouped by device ID.
			if (!isSpecialPort(port.getShowName()) && !isSpecialPort(port.getDescription())) {
				continue;
			}
			if (portsOnL2Link.contains(port.getUuid())) {
				continue;
			}
			List<String> portList = mapSplPorts.get(port.getDevID());
			if (null == portList) {
				portList = new ArrayList<String>();
				portList.add(port.getUuid());
				mapSplPorts.put(port.getDevID(), portList);
			} else {
				portList.add(port.getUuid());
			}
		}
		return mapSplPorts;
	}
	
	private static boolean isSpecialPort(String ethPortName) {
		boolean isSpecialPort = false;
		// Returns true if ethPortName contains MME, SGW, RNC, Local-<x>-EG or BSC, otherwise false.
		if (null == ethPortName) {
			return isSpecialPort;
		}
		String defaultRegEx = "(.*MME.*)|(.*SGW.*)|(.*RNC.*)|(.*Local-.{1,}-EG.*)|(.*BSC.*)";
		
		String regStr;
		regStr = "(.*MME.*)|(.*SGW.*)|(.*RNC.*)|(.*Local-.{1,}-EG.*)|(.*BSC.*)";
		if (regStr.isEmpty()) {
			return isSpecialPort;
		}
		
		Pattern p = null;
		Matcher m = null;
		// matches() needs the whole name to fit one alternative. MME, SGW, RNC and BSC may appear
		// anywhere, but Local needs "Local-", at least one character, then "-EG", so "Local-3-EG1"
		// matches and "Local1" does not.
		p = Pattern.compile(regStr);
		m = p.matcher(ethPortName);
		isSpecialPort = m.matches();
		if (isSpecialPort) {
			return isSpecialPort;
		}
		return isSpecialPort;
	}
}

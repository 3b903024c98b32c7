/*
 * Builds ring objects from layered-link inventory for each configured domain type and stores them
 * in that domain's cache. getRingsByL2Links reads the cached Ethernet ports and NE beans per
 * domain. discoverRingBeanList then groups links into rings keyed by the first segment of each
 * link's display name, with getRingName deciding which links qualify. The resulting list goes
 * through the relation and port handlers in a fixed order before it is saved.
 */
package com.synonia.srv.otn.ring.caculation;

import com.synonia.srv.otn.ring.cache.CacheFacade;
import com.synonia.srv.otn.ring.caculation.model.CrossRingInfoBean;
import com.synonia.srv.otn.ring.common.Constants;
import com.synonia.srv.otn.ring.common.CustomInvResIDMgr;
import com.utraffic.cbb.common.log.UTrafficLogger;
import com.utraffic.cbb.common.log.UTrafficLoggerFactory;
import com.utraffic.cbb.common.util.SysEnvironment;
import com.utraffic.cbb.msg.ring.NeBean;
import com.utraffic.cbb.msg.ring.PortBean;
import com.utraffic.cbb.msg.ring.RingBean;
import com.utraffic.cbb.msg.ring.RspResult;
import com.utraffic.cbb.msg.ring.dao.InvL2LinkBean;
import com.utraffic.cbb.msg.ring.dao.InvMdfEthernetPort;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

/**
 * <分层链路环处理类>
 */
public final class L2LinkRingHandler {
	private static final UTrafficLogger LOGGER = UTrafficLoggerFactory.getLogger(L2LinkRingHandler.class);

	private static final String RING_NAME = "ringName";

	/**
	 * Full-width colon; ring names are split on it or on the ASCII colon.
	 */
	private static final String UNICODE_COLON = "：";

	private L2LinkRingHandler() {

	}

	/**
	 * <分层链路处理获取环的信息>
	 * 
	 * @param ethPortInv IMS_MDFEthernetPort表的信息
	 * @return 环的信息的map，key是ringName
	 */
	private static Map<String, RingBean> discoverRingBeanList(List<InvMdfEthernetPort> ethPortInv,
			List<InvL2LinkBean> l2linkInv, Map<String, NeBean> mapNeBean, String domainType) {
		// Port lookup used by getRingName; a link whose end interfaces are not among ethPortInv is
		// dropped.
		Map<String, PortBean> portMap = RingCommonHandler.getPortBeanMap(ethPortInv);
		Map<String, RingBean> ringBeanMap = new HashMap<>();
		// Numbering restarts at 1 on each call, so each domain numbers its own rings in the order
		// their first link appears.
		int ringNo = 0;
		for (InvL2LinkBean linkBean : l2linkInv) {
			Map<String, Object> ringNameMap = getRingName(linkBean, mapNeBean, portMap);
			if (ringNameMap.get(RING_NAME) == null) {
				continue;
			}
			String[] ringName = (String[]) ringNameMap.get(RING_NAME);
			// Links that share the trimmed first name segment form one ring, e.g. "R1 :a" and
			// "R1：b" both map to "R1".
			RingBean ring = ringBeanMap.get(ringName[0].trim());
			if (ring == null) {
				ring = new RingBean();
				ring.setRingName(ringName[0].trim());
				ring.setDsrcResID(CustomInvResIDMgr.getInstance().getRinGID(ringName[0].trim()));
				ringNo++;
				ring.setRingNO(Integer.toString(ringNo));
				ring.setDomainType(
						domainType.toLowerCase(SysEnvironment.getLocale()));
			}
			// The ring's collections are created on first use, so later links of the same ring add
			// to the same set and maps.
			Set<String> l2LinkIds = ring.getL2linkIds();
			if (l2LinkIds == null) {
				l2LinkIds = new HashSet<String>();
				ring.setL2linkIds(l2LinkIds);
			}
			l2LinkIds.add(linkBean.getUuid());

			/*
			 * 设置环上节点
			 */
			Map<String, Boolean> mapOfNEs = ring.getRingNes();
			if (mapOfNEs == null) {
				mapOfNEs = new HashMap<String, Boolean>();
				ring.setRingNes(mapOfNEs);
			}

			/*
			 * 设置环上端口
			 */
			Map<String, Boolean> ringPorts = ring.getRingPorts();
			if (ringPorts == null) {
				ringPorts = new HashMap<String, Boolean>();
				ring.setRingPorts(ringPorts);
			}

			/*
			 * 获取分层链路两端的点
			 */
			NeBean srcNE = mapNeBean.get(linkBean.getAEndDeviceID());
			NeBean dstNE = mapNeBean.get(linkBean.getZEndDeviceID());

			CrossRingInfoBean crossRingInfoBean = new CrossRingInfoBean();
			crossRingInfoBean.setLinkBean(linkBean);
			crossRingInfoBean.setSrcNE(srcNE);
			crossRingInfoBean.setDstNE(dstNE);
			// The bean carries this ring's own NE and port maps, so any entries
			// updateCrossRingInfo puts into them belong to this ring.
			crossRingInfoBean.setMapOfNEs(mapOfNEs);
			crossRingInfoBean.setRing(ring);
			crossRingInfoBean.setRingPorts(ringPorts);

			RingCommonHandler.updateCrossRingInfo(crossRingInfoBean);

			ringBeanMap.put(ring.getRingName(), ring);
		}

		return ringBeanMap;
	}

	/**
	 * <从分层链路信息中获取环信息>
	 * 
	 * @param linkBean 分层链路信息
	 * @param mapNeBean 点信息
	 * @param portMap 端口信息
	 * @return 环信息
	 */
	private static Map<String, Object> getRingName(InvL2LinkBean linkBean, Map<String, NeBean> mapNeBean,
			Map<String, PortBean> portMap) {
		Map<String, Object> ringNameMap = new HashMap<>();

		String desc = linkBean.getDescription();

		// Returns a map without RING_NAME in these cases: the description is empty or names all
		// three ring types, either end device is missing from mapNeBean, either end interface is
		// missing from portMap, or the display name is empty. The caller checks for that missing
		// key.
		if (StringUtils.isEmpty(desc)
				|| (desc.contains("AGGR") && desc.contains("ACCESS") && desc.contains("CORE"))) {
			LOGGER.warn("[NULL], The inventory information is empty. {}", linkBean.getShowName());
			return ringNameMap;
		}

		NeBean srcNE = mapNeBean.get(linkBean.getAEndDeviceID());

		NeBean dstNE = mapNeBean.get(linkBean.getZEndDeviceID());

		if (srcNE == null || dstNE == null) {
			return ringNameMap;
		}

		PortBean srcPort = portMap.get(linkBean.getAEndInterfaceID());
		PortBean destPort = portMap.get(linkBean.getZEndInterfaceID());

		if (srcPort == null || destPort == null) {
			return ringNameMap;
		}

		String linkName = linkBean.getShowName();
		if (StringUtils.isEmpty(linkName)) {
			return ringNameMap;
		}
		// The regex splits on either colon. A name made only of colons yields an empty array,
		// because Java's split drops trailing empty strings.
		String[] ringName = linkName.split(":|" + UNICODE_COLON);

		if (ringName.length == 0) {
			LOGGER.warn("[Commoninfo]: Cannot find the ring name {}", linkBean.getShowName());
			return ringNameMap;
		}

		ringNameMap.put(RING_NAME, ringName);

		return ringNameMap;
	}

	/**
	 * <获取分层链路的环信息>
	 *
	 * @return RspResult对象
	 */
	public static RspResult getRingsByL2Links() {
		LOGGER.warn("[Begin]: Start get rings by l2link");
		RspResult result = new RspResult();
		// Each domain uses its own ports, NEs and cached ring list, but all domains share the same
		// layered-link list from the global cache.
		for (String domainType : Constants.LISTDOMAINTYPE) {
			// 获取IMS_MDFEthernetPort的信息
			List<InvMdfEthernetPort> ethPortInv = CacheFacade.getInstanceByDomain(domainType).getEthPortInvList();

			// 获取点信息
			Map<String, NeBean> mapNeBean = CacheFacade.getInstanceByDomain(domainType).getNeBean();

			// Missing cache data for a domain returns at once. Later domains are skipped, and the
			// result carries no success code or message.
			if (ethPortInv == null || mapNeBean == null) {
				return result;
			}
			List<RingBean> ringBeanList = new ArrayList<RingBean>();
			// 获取分层链路信息
			List<InvL2LinkBean> l2linkInv = CacheFacade.getInstance().getL2LinkBean();
			// 根据以太网业务信息和分层链路信息生成环信息
			Map<String, RingBean> ringBeanMap = discoverRingBeanList(ethPortInv, l2linkInv, mapNeBean, domainType);

			RingRelationHandler.addRingList(ringBeanMap, ringBeanList);

			RingRelationHandler.updateAccessChain(ringBeanList);

			List<InvMdfEthernetPort> ethAllPorts = RingPortHandler.getAllSplEthPorts(domainType);

			RingPortHandler.updateSpecialCrossNewPorts(ringBeanList, ethAllPorts, domainType);

			RingRelationHandler.updateNeCount(ringBeanList, domainType);

			RingRelationHandler.updateMstpRingProperties(ringBeanList, mapNeBean);

			RingRelationHandler.buildRelationRing(ringBeanList);
			LOGGER.warn("[Commoninfo]: Finish get rings by l2link, inv count :{} ring count :{}", l2linkInv.size(),
					ringBeanList.size());
			CacheFacade.getInstanceByDomain(domainType).setRingBeanList(ringBeanList);
		}
		// The success code 1 is set only after every domain has been processed.
		result.setErrorCode(1);
		result.setMessage("Calculate ring successful");
		return result;
	}
}

/*
 * Builds the inventory caches that ring calculation reads, for every domain type in
 * Constants.LISTDOMAINTYPE. All OTN L2 links are queried once, and the device and interface IDs at
 * both ends become the seed sets of ring NEs and ports. Each domain then queries its NEs, keeps
 * only the relevant ones, grows the port set with ring-typed and UNI ports, and fetches port
 * inventory through L2LinkNeHandler. The results are grouped by city and written to that domain's
 * CacheFacade instance. The port set is one map shared by all iterations, so ports added for one
 * domain stay in it for the domains after it.
 */
package com.synonia.srv.otn.ring.caculation;

import com.synonia.srv.otn.ring.cache.CacheFacade;
import com.synonia.srv.otn.ring.common.Constants;
import com.synonia.srv.otn.ring.sbi.OTNRingInventoryAdaptor;
import com.synonia.srv.otn.ring.sbi.model.Appointed;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.utraffic.cbb.common.log.UTrafficLogger;
import com.utraffic.cbb.common.log.UTrafficLoggerFactory;
import com.utraffic.cbb.common.util.JsonUtil;
import com.utraffic.cbb.msg.ring.NeBean;
import com.utraffic.cbb.msg.ring.RspResult;
import com.utraffic.cbb.msg.ring.dao.InvL2LinkBean;
import com.utraffic.cbb.msg.ring.dao.InvMdfEthernetPort;
import com.utraffic.cbb.msg.ring.dao.InvNeBean;
import com.utraffic.cbb.msg.ring.dao.InvPtnEthPortBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public final class L2LinkRingInventoryHandler {
    private static final UTrafficLogger LOGGER = UTrafficLoggerFactory.getLogger(L2LinkRingInventoryHandler.class);
    /**
     * Comma-separated ring types; addUuidsToMap splits this into four values for the ringType
     * filter.
     */
    private static final String RING_TYPE_KEYWORDS = "CSG,ASG,RSG,ACC_CHAIN";
    private static final Map<String, Object> LINK_FILTER_MAP = new HashMap<>();

    private static final CacheFacade CACHE_FACADE = CacheFacade.getInstance();

    static {
        LINK_FILTER_MAP.put("domainType", "otn");
    }

    private L2LinkRingInventoryHandler() {
    }

    /**
     * Link and NE query failures propagate as ServiceException, but port-query failures inside
     * addUuidsToMap are only logged. The returned RspResult is always a fresh, unmodified object.
     */
    public static RspResult initInventory() throws ServiceException {
        RspResult result = new RspResult();

        List<InvL2LinkBean> l2linkInv = getL2linkInventoryList();
        Map<String, Boolean> mapRingNEs = new HashMap<>();
        Map<String, Boolean> mapEthPorts = new HashMap<>();
        // Both maps are used as sets: every value put in them is true, and only their keys are
        // read.
        initRingNEsAndEthPorts(l2linkInv, mapRingNEs, mapEthPorts);

        for (String domaintype : Constants.LISTDOMAINTYPE) {
            // Runs before the ring and UNI ports are added in this iteration. It therefore copies
            // the link-end ports plus any ports that earlier domains added.
            CacheFacade.getInstanceByDomain(domaintype).getPortsOnL2Links().addAll(mapEthPorts.keySet());
            List<InvNeBean> allNeInv = getNeInventoryList(domaintype);
            // keep the network elements that are on a link or already belong to a ring
            List<InvNeBean> neInvAfterFilter = filteredNeInventory(allNeInv, mapRingNEs);
            // make uuid list for the port of the items that contain ring
            addEthUuidsForExistRings(mapEthPorts, domaintype);
            // add the uuids of the UNI ports
            addEthUuidsForUniPorts(mapEthPorts, domaintype);

            // get all ports
            Map<String, Object> ethInvMap = L2LinkNeHandler.getEthInvMap(mapRingNEs, mapEthPorts, domaintype);
            // The map value is untyped, so it is serialized to JSON and parsed back to get a typed
            // list of ports.
            List<InvMdfEthernetPort> allEthPortInv =
                    JsonUtil.jsonToList(JsonUtil.toJson(ethInvMap.get("allEthPortInv")), InvMdfEthernetPort.class);
            LOGGER.warn("[Commoninfo] allEthPortInv end {}", allEthPortInv.size());

            Map<String, List<InvMdfEthernetPort>> cityEthPortMap = L2LinkCityNeHandler.getCityRthPortMap(allEthPortInv);
            Map<String, List<InvL2LinkBean>> cityL2linkMap = L2LinkCityNeHandler.getCityL2linkMap(l2linkInv);
            Map<String, Map<String, NeBean>> cityNeBeanInvMap = L2LinkCityNeHandler.getCityNeMap(neInvAfterFilter);

            for (Map<String, NeBean> neBean : cityNeBeanInvMap.values()) {
                L2LinkNeHandler.makeUserNeBean(l2linkInv, neBean);
            }

            CacheFacade.getInstanceByDomain(domaintype).setCityMapNeBean(cityNeBeanInvMap);
            CacheFacade.getInstanceByDomain(domaintype).setCityEthPortMap(cityEthPortMap);
            CacheFacade.getInstanceByDomain(domaintype).setCityL2linkMap(cityL2linkMap);
            // Flat uuid-keyed view of the same filtered NEs. If two NEs share a uuid, the later
            // one replaces the earlier.
            Map<String, NeBean> mapNeBeanInv = new HashMap<>();
            for (InvNeBean ne : neInvAfterFilter) {
                NeBean userBean = new NeBean();
                userBean.setFdn(ne.getDsrcResID());
                userBean.setProductName(ne.getProductName());
                userBean.setNeName(ne.getShowName());
                userBean.setUuid(ne.getUuid());
                userBean.setRingId(ne.getRingId());
                userBean.setSubNetID(ne.getSubNetID());
                mapNeBeanInv.put(userBean.getUuid(), userBean);
            }
            // The map returned here, not mapNeBeanInv itself, is what gets cached as the domain's
            // NE beans.
            Map<String, NeBean> mapNeBean = L2LinkNeHandler.makeUserNeBean(l2linkInv, mapNeBeanInv);
            List<InvMdfEthernetPort> ethPortInv =
                    JsonUtil.jsonToList(JsonUtil.toJson(ethInvMap.get("ethPortInv")), InvMdfEthernetPort.class);

            // The cache is based on the domain type to store different types of equipment and port collections
            CacheFacade.getInstanceByDomain(domaintype).setNeBean(mapNeBean);
            CacheFacade.getInstanceByDomain(domaintype).setEthPortInvList(ethPortInv);
            // Goes to the shared default instance rather than the per-domain one, and stores the
            // same link list on every iteration.
            CACHE_FACADE.setL2LinkBean(l2linkInv);
        }

        LOGGER.warn("[Commoninfo]: Finish loading inventory");

        return result;
    }

    /**
     * Empty or null IDs are skipped, so a link with one unknown end still contributes its other
     * end. Duplicate IDs collapse into a single key.
     */
    private static void initRingNEsAndEthPorts(List<InvL2LinkBean> l2linkInv, Map<String, Boolean> mapRingNEs, Map<String, Boolean> mapEthPorts) {
        for (InvL2LinkBean l2link : l2linkInv) {
            if (StringUtils.isNotEmpty(l2link.getAEndDeviceID())) {
                mapRingNEs.put(l2link.getAEndDeviceID(), true);
            }
            if (StringUtils.isNotEmpty(l2link.getZEndDeviceID())) {
                mapRingNEs.put(l2link.getZEndDeviceID(), true);
            }

            if (StringUtils.isNotEmpty(l2link.getAEndInterfaceID())) {
                mapEthPorts.put(l2link.getAEndInterfaceID(), true);
            }
            if (StringUtils.isNotEmpty(l2link.getZEndInterfaceID())) {
                mapEthPorts.put(l2link.getZEndInterfaceID(), true);
            }
        }

        LOGGER.warn("[Commoninfo]: Number of NEs in links:{},Number of ports in the links: {}", mapRingNEs.size(),
                mapEthPorts.size()
        );
    }

    /**
     * An empty dsrc ID list and no filter map, so the query asks for every L2Link of the OTN
     * solution with the listed properties.
     */
    private static List<InvL2LinkBean> getL2linkInventoryList() throws ServiceException {
        List<String> propertyList = Arrays.asList(
                "dsrcResID",
                "showName",
                "area2",
                "dsrcID",
                "userLabel",
                "description",
                "direction",
                "linkSpeed",
                "linkType",
                "aEndDeviceID",
                "zEndDeviceID",
                "aEndInterfaceID",
                "zEndInterfaceID",
                "aEndInterfaceName",
                "zEndInterfaceName",
                "aEndDeviceName",
                "zEndDeviceName",
                "uuid"
        );

        Appointed appointed = new Appointed();
        appointed.setResType("L2Link");
        appointed.setPropertyList(propertyList);
        appointed.setDsrcIDList(Collections.emptyList());
        appointed.setSolutionTypeID(Constants.OTN_SOLUTIONTYPEID);

        List<InvL2LinkBean> l2linkInv = OTNRingInventoryAdaptor.queryInvDatas(appointed, null, null, InvL2LinkBean.class);

        LOGGER.warn("[Commoninfo]: L2Link Inventory size:{}", l2linkInv.size());
        return l2linkInv;
    }

    /**
     * The resource type comes from Constants.MAPNETYPE for the domain. Unlike the other queries,
     * no dsrc ID list is set here.
     */
    private static List<InvNeBean> getNeInventoryList(String domaintype) throws ServiceException {
        List<String> propertyList = Arrays.asList(
                "osVersion",
                "location",
                "subnetMask",
                "area2",
                "mac",
                "productVersion",
                "ismonitored",
                "communicationState",
                "subnetID",
                "createtime",
                "dsrcResID",
                "showName",
                "manufacturer",
                "description",
                "softwareVersion",
                "dsrcID",
                "productName",
                "ipAddress",
                "domainType",
                "uuid"
        );

        Appointed appointed = new Appointed();
        String neType = Constants.MAPNETYPE.get(domaintype);
        appointed.setResType(neType);
        appointed.setPropertyList(propertyList);
        appointed.setSolutionTypeID(Constants.OTN_SOLUTIONTYPEID);

        return OTNRingInventoryAdaptor.queryInvDatas(appointed, null, null, InvNeBean.class);
    }

    /**
     * Since && binds tighter than ||, an NE is kept when it is non-null and either its uuid is a
     * link end or its ringId is non-empty. Example: an NE on no link but with ringId "R1" is kept;
     * an NE on no link with ringId "" is dropped.
     */
    private static List<InvNeBean> filteredNeInventory(List<InvNeBean> allNeInv, Map<String, Boolean> mapRingNEs) {
        List<InvNeBean> listFilteredNeInv = new ArrayList<>();
        for (InvNeBean neBean : allNeInv) {
            if (neBean == null ||
                    !mapRingNEs.containsKey(neBean.getUuid()) &&
                            (null == neBean.getRingId() || neBean.getRingId().equals(""))
            ) {
                continue;
            }
            listFilteredNeInv.add(neBean);
        }
        return listFilteredNeInv;
    }

    private static void addEthUuidsForUniPorts(Map<String, Boolean> mapEthPorts, String domaintype) {
        addUuidsToMap("serviceRole", "UNI", mapEthPorts, domaintype);
    }

    private static void addEthUuidsForExistRings(Map<String, Boolean> mapEthPorts, String domaintype) {
        addUuidsToMap("ringType", RING_TYPE_KEYWORDS, mapEthPorts, domaintype);
    }

    /**
     * Adds the uuid of every port of the domain's port type whose column matches. For ringType the
     * value is split, so the filter receives {"CSG","ASG","RSG","ACC_CHAIN"}; any other column
     * gets the single string.
     */
    private static void addUuidsToMap(String columnName, String columnVal,
                                      Map<String, Boolean> mapEthPorts, String domaintype) {
        Map<String, Object> filtermap = new HashMap<>();
        if (StringUtils.equals(columnName, "ringType")) {
            filtermap.put(columnName, columnVal.split(","));
        } else {
            filtermap.put(columnName, columnVal);
        }

        List<String> propertyList = new ArrayList<>();
        // Only the uuid is requested, because only uuids are stored.
        propertyList.add("uuid");
        try {
            Appointed appointed = new Appointed();
            String portType = Constants.MAPPORTTYPE.get(domaintype);
            appointed.setResType(portType);
            appointed.setFilterMap(filtermap);
            appointed.setPropertyList(propertyList);
            appointed.setDsrcIDList(Collections.emptyList());
            appointed.setSolutionTypeID(Constants.OTN_SOLUTIONTYPEID);
            List<InvPtnEthPortBean> otnEthPortBeans = OTNRingInventoryAdaptor.queryInvDatas(appointed, null, null,
                    InvPtnEthPortBean.class);
            for (InvPtnEthPortBean invPtnEthPortBean : otnEthPortBeans) {
                mapEthPorts.put(invPtnEthPortBean.getUuid(), true);
            }
        } catch (ServiceException e) {
            LOGGER.error("[Commonerror]: Caught an exception {}", e);
        }
    }
}

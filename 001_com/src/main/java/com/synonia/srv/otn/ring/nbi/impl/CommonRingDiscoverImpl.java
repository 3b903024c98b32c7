/*
 * Exposes the ring discovery steps and several ring queries as JSON strings. OTNRingDiscoverImpl
 * calls the three discovery steps in order: initL2LinkRingAlgo clears the caches and loads
 * inventory, doL2LinkRingAlgo computes rings from L2 links, and finalizeL2LinkRingAlgo commits
 * through RingOTNHandler and clears the caches again. The query methods read inventory through the
 * InventoryAdaptor singleton and turn results into JSON with one static Jackson ObjectMapper.
 * mdyPort2RingInfo passes port changes on to RingCommonFunc.
 */
package com.synonia.srv.otn.ring.nbi.impl;

import com.synonia.srv.otn.ring.cache.CacheFacade;
import com.synonia.srv.otn.ring.caculation.L2LinkRingHandler;
import com.synonia.srv.otn.ring.caculation.L2LinkRingInventoryHandler;
import com.synonia.srv.otn.ring.common.RingCommonFunc;
import com.synonia.srv.otn.ring.common.RingIdList;
import com.synonia.srv.otn.ring.nbi.inf.CommonRingDiscover;
import com.synonia.srv.otn.ring.nbi.utils.RingOTNHandler;
import com.synonia.srv.otn.ring.sbi.InventoryAdaptor;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.utraffic.cbb.common.log.UTrafficLogger;
import com.utraffic.cbb.common.log.UTrafficLoggerFactory;
import com.utraffic.cbb.common.util.JsonUtil;
import com.utraffic.cbb.msg.ring.RspResult;
import com.utraffic.cbb.msg.ring.dao.InvFilterBase;
import com.utraffic.cbb.msg.ring.dao.InvLinkBean;
import com.utraffic.cbb.msg.ring.dao.InvMdfPortBean;
import com.utraffic.cbb.msg.ring.dao.InvQryPortBean;
import com.utraffic.cbb.msg.ring.dao.InvRelationRingBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * NBI Interface Implement Class.
 *
 */
public class CommonRingDiscoverImpl implements CommonRingDiscover {

    /**
     * logger.
     */
    private static final UTrafficLogger LOGGER =
            UTrafficLoggerFactory.getLogger(CommonRingDiscoverImpl.class);

    /**
     * Shared by every method here and never reconfigured; a Jackson ObjectMapper can be reused
     * across threads once it is set up.
     */
    private static final ObjectMapper OBJECT_MAPPER = new ObjectMapper();

    @Override
    public String initL2LinkRingAlgo() throws ServiceException {
        RspResult result;

        // Caches are cleared before the load so it starts from empty caches, not from a previous
        // run's data.
        CacheFacade.clearAllCacheExclude();

        LOGGER.warn("[Begin], init inventory begins");
        try {
            result = L2LinkRingInventoryHandler.initInventory();
        } catch (ServiceException e) {
            LOGGER.error("[ServiceException]: initL2LinkRingAlgo exception:{}",
                    e.getMessage());
            // The original exception becomes the cause of a new ServiceException, and the end log
            // line is skipped.
            throw new ServiceException(e);
        }
        LOGGER.warn("[End], Init inventory ends");
        return JsonUtil.toJson(result);
    }

    @Override
    public String doL2LinkRingAlgo() {
        LOGGER.warn("[Begin], Get rings begins");
        RspResult result = L2LinkRingHandler.getRingsByL2Links();
        LOGGER.warn("[End], Get rings ends");
        return JsonUtil.toJson(result);
    }

    @Override
    public String finalizeL2LinkRingAlgo() throws ServiceException {
        // Caches are cleared only after commitUpdateRing returns; if it throws, the clear on the
        // next line does not run.
        RspResult result = RingOTNHandler.commitUpdateRing();
        CacheFacade.clearAllCacheExclude();
        return JsonUtil.toJson(result);
    }

    @Override
    public String queryRingInfo(String ringuuid) throws ServiceException {

        // Builds a one-element ring id filter from the given uuid. Link uuids come from two
        // sources: the source side of L2Link-to-Ring relations whose destination is this ring, and
        // raw IPLink records matching the filter. requireNonNull throws a NullPointerException if
        // any of these records has no uuid.
        RingIdList filter = new RingIdList();
        List<String> ringIds = new ArrayList<String>();
        ringIds.add(ringuuid);
        filter.setRingID(ringIds);
        List<InvLinkBean> linkList = new ArrayList<InvLinkBean>();

        List<InvRelationRingBean> relationL2LinkList =
                InventoryAdaptor.getInstance().queryInvRelationByDstUuid("L2Link", ringIds, "Ring",
                        InvRelationRingBean.class);

        List<InvLinkBean> iplinkList = InventoryAdaptor.getInstance().queryRawListByFileter("IPLink", filter,
                InvLinkBean.class);
        List<String> uuids = new ArrayList<String>(relationL2LinkList.size() + iplinkList.size());
        for (InvRelationRingBean invRel : relationL2LinkList) {
            uuids.add(Objects.requireNonNull(invRel.getSrcUuid()));
        }

        for (InvLinkBean linkBean : iplinkList) {
            uuids.add(Objects.requireNonNull(linkBean.getUuid()));
        }
        // The first-pass lists are cleared once their uuids are copied; iplinkList is reassigned
        // below.
        iplinkList.clear();
        relationL2LinkList.clear();

        InvFilterBase ivefilter = new InvFilterBase();
        ivefilter.setUuid(uuids);

        // Both queries get the same combined uuid list, so L2 link and IP link uuids are sent to
        // each type's query. The two results are appended to linkList in the order L2 links first,
        // then IP links.
        List<InvLinkBean> l2linkList = InventoryAdaptor.getInstance().queryInvListByUuids("L2Link", ivefilter,
                "/rest/puer/service/inventory/", InvLinkBean.class);

        iplinkList = InventoryAdaptor.getInstance().queryInvListByUuids("IPLink", ivefilter,
                "/rest/puer/service/inventory/", InvLinkBean.class);

        linkList.addAll(l2linkList);
        linkList.addAll(iplinkList);

        // The list is turned into a Jackson tree, logged, and its toString is returned as a JSON
        // array.
        @SuppressWarnings("deprecation")
        JsonNode jo = OBJECT_MAPPER.valueToTree(linkList);

        LOGGER.warn("[Commoninfo]: queryRingInfo, the linklst is: {}", JsonUtil.toJson(jo));

        if (null != jo) {
            return Objects.requireNonNull(jo.toString());
        }

        return null;
    }

    @Override
    public String queryPortByRingId(String ringuuid) throws ServiceException {
        List<InvQryPortBean> portList = RingCommonFunc.getPortByRing(ringuuid);

        @SuppressWarnings("deprecation")
        JsonNode jo = OBJECT_MAPPER.valueToTree(portList);

        LOGGER.warn("[Commoninfo]: queryPortByRingId, the portlst is: {}", JsonUtil.toJson(jo));

        if (null != jo) {
            return Objects.requireNonNull(jo.toString());
        }

        return null;
    }

    @Override
    public String mdyPort2RingInfo(List<InvMdfPortBean> mdfPortBeanList) throws ServiceException {
        LOGGER.info("[Begin], mdyPort2RingInfo begin");
        // The result code is set to 0 after the modification, whatever value modifyPortInfo left
        // there.
        RspResult result = RingCommonFunc.modifyPortInfo(mdfPortBeanList);
        result.setResult(0);

        @SuppressWarnings("deprecation")
        JsonNode jo = OBJECT_MAPPER.valueToTree(result);
        LOGGER.info("[End], mdyPort2RingInfo end");

        if (null != jo) {
            return Objects.requireNonNull(jo.toString());
        }
        return null;
    }
}

/*
 * Shared static helpers that reconcile ring data between freshly synchronised rings and the ring
 * inventory reached through InventoryAdaptor. compareRing sorts new rings into add, update and
 * delete lists, updateUuids copies inventory uuids back by ring name, and updateRingBandwidth
 * writes recomputed bandwidths in pages. modifyPortInfo drives the port path:
 * updateRingListHandler groups rings by domain and prepareEthRelation builds port beans.
 * updateEthernetPort and inventoryHandler then write those beans, checking them against a uuid
 * list cached per resource type in CacheFacade, after which bandwidths are recalculated and raw
 * data is synced. getPortByRing reads a ring's ports back through convertToPort.
 */
package com.synonia.srv.otn.ring.common;

import com.synonia.srv.otn.ring.cache.CacheFacade;
import com.synonia.srv.otn.ring.sbi.InventoryAdaptor;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.utraffic.cbb.common.log.UTrafficLogger;
import com.utraffic.cbb.common.log.UTrafficLoggerFactory;
import com.utraffic.cbb.msg.ring.RingBean;
import com.utraffic.cbb.msg.ring.RspResult;
import com.utraffic.cbb.msg.ring.base.InvPortBaseBean;
import com.utraffic.cbb.msg.ring.dao.InvEthernetPortBean;
import com.utraffic.cbb.msg.ring.dao.InvFilterBase;
import com.utraffic.cbb.msg.ring.dao.InvMdfLinkBean;
import com.utraffic.cbb.msg.ring.dao.InvMdfPortBean;
import com.utraffic.cbb.msg.ring.dao.InvMdfRingBean;
import com.utraffic.cbb.msg.ring.dao.InvPtnEthPortBean;
import com.utraffic.cbb.msg.ring.dao.InvQryPortBean;
import com.utraffic.cbb.msg.ring.dao.InvRingBean;
import com.utraffic.cbb.msg.ring.dao.InvRingDomain;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * Ring公共方法
 */
public final class RingCommonFunc {
    private static final UTrafficLogger LOGGER = UTrafficLoggerFactory.getLogger(RingCommonFunc.class);

    private RingCommonFunc() {
    }

    /**
     * 同步后比较网络和DB的环信息
     *
     * @throws ServiceException 服务异常类
     */
    public static void compareRing(List<RingBean> newRingList, List<String> delRingUuidList,
                                   List<RingBean> updateRingList, List<RingBean> addRingList,
                                   String domainType) throws ServiceException {
        //调用资源服务获取全量环信息
        List<RingBean> ringList = new LinkedList<>(newRingList);
        // Splits the synchronised rings into three lists the caller supplies: rings matched to a
        // DB ring go to updateRingList carrying the DB uuid and bandwidth, unmatched rings go to
        // addRingList, and the uuids of DB rings left unmatched go to delRingUuidList. newRingList
        // is copied first, so removing matched entries never changes the caller's list.
        LOGGER.warn("[Commoninfo]: Compare ring begin");
        List<InvRingBean> allRingInvList =
                InventoryAdaptor.getInstance().queryRawList("Ring", InvRingBean.class);
        // Only DB rings of the requested domain whose cityResource is 0 take part; rings of other
        // domains or with another cityResource value are neither updated nor deleted here.
        List<InvRingBean> invRingList = allRingInvList.stream()
                .filter(ringBean -> ringBean.getDomainType().equals(domainType) && ringBean.getCityResource() == 0)
                .collect(Collectors.toList());
        // With no comparable DB ring every new ring is an addition and nothing is marked for
        // deletion.
        if (invRingList.isEmpty()) {
            addRingList.addAll(ringList);
            return;
        }
        LOGGER.warn("[Commoninfo]: Number of rings in DB:{}", invRingList.size());
        // Each new ring claims at most one DB ring, and a claimed DB ring is removed so it cannot
        // match a second new ring. Example: new rings A and B against DB rings A (uuid without
        // '-') and C, all of one type, give update [A], add [B], delete [C's uuid].
        for (Iterator<RingBean> newIterator = ringList.iterator(); newIterator.hasNext(); ) {
            RingBean ringBean = newIterator.next();
            for (Iterator<InvRingBean> dbIterator = invRingList.iterator(); dbIterator.hasNext(); ) {
                InvRingBean dbRing = dbIterator.next();
                // 环名相同、UUID不含'-'且环类型相同才更新
                if (ringBean.getRingName().equals(dbRing.getShowName()) && !dbRing.getUuid().contains("-")
                        && ringBean.getRingType().equals(dbRing.getRingType())) {
                    ringBean.setUuid(dbRing.getUuid());
                    ringBean.setBindWidth(dbRing.getBandwidth());
                    updateRingList.add(ringBean);
                    newIterator.remove();
                    dbIterator.remove();
                    break;
                }
            }
        }
        // What remains in each list after matching is the unmatched remainder.
        addRingList.addAll(ringList);
        invRingList.stream().map(InvRingBean::getUuid).forEach(delRingUuidList::add);
        LOGGER.warn("[Commoninfo]: To Add:{}, To delete:{},  To update:{}", addRingList.size(),
                delRingUuidList.size(), updateRingList.size());
    }

    /**
     * 通过ring名称获取ringbean
     *
     * @param name 环名称
     * @return 名称匹配的环，未找到时为null
     */
    public static InvRingBean getRingBeanByName(String name, List<InvRingBean> ringList) {
        // Null elements are skipped and the first ring whose show name equals name wins, so
        // duplicate names resolve to the earliest in list order.
        return null == ringList ? null : ringList.stream().filter(Objects::nonNull)
                .filter(ring -> name.equals(ring.getShowName())).findFirst().orElse(null);
    }

    /**
     * 增加关联关系需要解除关联的网络
     *
     * @param ringBean 环对象
     * @param mdfNElist 需要修改的网元
     * @return 返回需要修改的网元信息
     */
    public static List<InvMdfLinkBean> getUpdateNEList(RingBean ringBean, List<InvMdfLinkBean> mdfNElist) {
        // Removes from mdfNElist, in place, the first link whose uuid equals each key of the
        // ring's NE map; the leftover links no longer belong to the ring, so their ring ID is set
        // to empty and they are returned. Example: keys {n1, n2} with links n1, n3 return [n3]
        // with ringID "" and leave mdfNElist as [n3].
        List<InvMdfLinkBean> updateNEList = new ArrayList<>(ringBean.getRingNes().size() + mdfNElist.size());
        ringBean.getRingNes().forEach((key, value) -> {
            for (Iterator<InvMdfLinkBean> it = mdfNElist.iterator(); it.hasNext(); ) {
                InvMdfLinkBean mdfLink = it.next();
                if (mdfLink.getUuid().equals(key)) {
                    // The break stops after the first match, so a duplicated uuid in mdfNElist
                    // leaves its later copies to be unbound.
                    it.remove();
                    break;
                }
            }
        });
        mdfNElist.forEach(mdfLinkBean -> {
            mdfLinkBean.setRingID("");
            updateNEList.add(mdfLinkBean);
        });
        return updateNEList;
    }

    /**
     * 批量更新关联L2端口信息
     *
     * @param mdfL2LinkList L2Link更新信息
     * @throws ServiceException 业务异常
     */
    public static void updateLinkRingId(String linktype, List<InvMdfLinkBean> mdfL2LinkList) throws ServiceException {
        // A null or empty list makes no inventory call.
        if (null == mdfL2LinkList || mdfL2LinkList.isEmpty()) {
            LOGGER.warn("[NULL], mdfL2LinkList is null ");
            return;
        }
        List<Map<String, Object>> mdfList = new ArrayList<>(mdfL2LinkList.size());
        Set<String> dbUuidSet = new HashSet<>();
        // Only the first bean for each uuid is sent; later beans with the same uuid are dropped,
        // so their ringID values never reach the inventory.
        for (InvMdfLinkBean mdfLinkBean : mdfL2LinkList) {
            // 过滤重复uuid
            if (dbUuidSet.contains(mdfLinkBean.getUuid())) {
                continue;
            }
            dbUuidSet.add(mdfLinkBean.getUuid());
            Map<String, Object> map = new HashMap<>();
            map.put("uuid", mdfLinkBean.getUuid());
            map.put("ringID", mdfLinkBean.getRingID());
            mdfList.add(map);
            if (mdfList.size() + mdfL2LinkList.size() > 0
                    && (mdfList.size() + mdfL2LinkList.size()) % Constants.RING_INV_BATCH_PROCESS_LIMIT == 0) {
                InventoryAdaptor.getInstance().updateInventoryList(linktype, mdfList);
                mdfList.clear();
            }
        }
        // Entries not yet flushed by the batch check are written in one final call.
        if (!mdfList.isEmpty()) {
            InventoryAdaptor.getInstance().updateInventoryList(linktype, mdfList);
            mdfList.clear();
        }
    }

    /**
     * 拓扑同步后DB中环信息
     *
     * @return 返回盘点中的环信息
     */
    public static List<InvRingBean> getRingsFromDB(String domainType) {
        // The raw inventory query is filtered by domain type only, unlike compareRing, which also
        // filters on cityResource.
        InvRingDomain filter = new InvRingDomain();
        filter.setDomainType(domainType);
        return InventoryAdaptor.getInstance().queryRawInvListByType("Ring", filter
                , "/rest/invrawservice/v1/datasync/", InvRingBean.class);
    }

    /**
     * 根据盘点中的环信息更新最新的uuid
     *
     * @param ringList 环列表
     */
    public static void updateUuids(List<RingBean> ringList, List<InvRingBean> latestRings) {
        // Rings with no same-name entry in latestRings keep their current uuid; matching is by
        // ring name alone, so ring type plays no part.
        ringList.forEach(bean -> {
            InvRingBean latestBean = getRingBeanByName(bean.getRingName(), latestRings);
            if (null != latestBean) {
                bean.setUuid(latestBean.getUuid());
            }
        });
    }

    /**
     * 计算新增环带宽更新到DB中
     *
     * @param updateRingList 更新环的信息
     */
    public static void updateRingBandwidth(List<RingBean> updateRingList, String resType) throws ServiceException {
        // Recomputes each ring's bandwidth and queues an inventory modification only when the
        // value differs from the stored one or none is stored.
        LOGGER.warn("[Begin]: Update ring bandwidth");
        List<InvMdfRingBean> mdfRingBeanList = new ArrayList<>();
        for (RingBean ring : updateRingList) {
            double newRingBandWidth;
            // OTN Ethernet ports are measured through L2 link ports, except for rings whose inner
            // type is RSG, which use the general calculation like every other resource type.
            if ("OTN_Ethernetport".equals(resType) && !"RSG".equals(ring.getRingInnerType())) {
                newRingBandWidth = RingCommonUtil.getRingBandwidthByL2LinkPort(ring, resType);
            } else {
                newRingBandWidth = RingCommonUtil.getRingBandwidth(ring, resType);
            }
            // An empty stored bandwidth counts as 0 but is never treated as unchanged, so such a
            // ring is always written, even when the new value is 0.
            double oldBandWidth = ring.getBindWidth().equals("") ? 0 : Double.parseDouble(ring.getBindWidth());
            // Both values are compared as BigDecimal built from their String forms, so a new 1.0E9
            // against a stored "1000000000" (parsed to 1.0E9) counts as equal and the ring is
            // skipped.
            if (!ring.getBindWidth().equals("")
                    && new BigDecimal(String.valueOf(newRingBandWidth)).equals(new BigDecimal(String.valueOf(oldBandWidth)))) {
                continue;
            }
            InvMdfRingBean mdfBean = new InvMdfRingBean();
            mdfBean.setUuid(ring.getUuid());
            // The cast truncates any fraction, so 2.5 is stored as "2".
            mdfBean.setBandwidth(String.valueOf((long) newRingBandWidth));
            // Bandwidth is converted to the capacity type by dividing by BW_1GE (1E09), e.g. 1.0E10
            // gives "10.0".
            double ringCapacityType = newRingBandWidth / Constants.BW_1GE;
            mdfBean.setRingCapacityType(String.valueOf(ringCapacityType));
            mdfRingBeanList.add(mdfBean);
            // The list is cleared after each flush, so a modify call goes out every
            // UPDATE_RINGBANDWIDTH_PAGE_LIMIT entries and the remainder is sent after the loop.
            if (mdfRingBeanList.isEmpty() || mdfRingBeanList.size() % Constants.UPDATE_RINGBANDWIDTH_PAGE_LIMIT != 0) {
                continue;
            }
            InventoryAdaptor.getInstance().modifyInventoryList("Ring", mdfRingBeanList, InvMdfRingBean.class);
            mdfRingBeanList.clear();
        }
        // With nothing left to send the method returns here, and the end log is skipped as well.
        if (mdfRingBeanList.isEmpty()) {
            return;
        }
        InventoryAdaptor.getInstance().modifyInventoryList("Ring", mdfRingBeanList, InvMdfRingBean.class);
        mdfRingBeanList.clear();
        LOGGER.warn("[End]: Update ringbandwidth finished");
    }

    /**
     * 获取IP端口中的业务端口
     *
     * @param ringuuid 环路
     * @throws ServiceException 服务异常
     */
    public static List<InvQryPortBean> getPortByRing(String ringuuid) throws ServiceException {
        // Looks up the ring by uuid, picks the port resource type from its domain, and returns the
        // ports whose ringID equals that uuid, reduced to query beans.
        LOGGER.warn("[Commoninfo]: test Get ring :{}", ringuuid);
        List<String> ringIds = new ArrayList<>();
        ringIds.add(ringuuid);
        InvFilterBase filterRingInfo = new InvFilterBase();
        filterRingInfo.setUuid(ringIds);
        List<InvRingBean> invRingList = InventoryAdaptor.getInstance().queryInventoryListByFileter("Ring",
                filterRingInfo, InvRingBean.class);
        // An unknown ring yields an empty list rather than an exception.
        if (invRingList.isEmpty()) {
            LOGGER.warn("[NULL], Failed to get the ring info {}", ringuuid);
            return new ArrayList<>();
        }
        // Only the first result is used; the filter holds a single uuid.
        InvRingBean ringbean = invRingList.get(0);
        String strResType = "TRAN_ETHPort";
        String domainType = ringbean.getDomainType();
        // Domain "otn" in any letter case selects the OTN Ethernet port type; every other domain
        // keeps TRAN_ETHPort.
        if (domainType.equalsIgnoreCase("otn")) {
            strResType = "OTN_Ethernetport";
        }
        Map<String, Object> filtermap = new HashMap<>();
        filtermap.put("ringID", ringuuid);
        LOGGER.warn("tst strResType is  {}", strResType);
        List<InvPtnEthPortBean> mstpEthPortList = InventoryAdaptor.getInstance().queryInventoryListByMap(strResType,
                filtermap, "/rest/puer/service/inventory/data/", InvPtnEthPortBean.class, domainType);
        List<InvQryPortBean> portList = convertToPort(mstpEthPortList, domainType);
        LOGGER.warn("mstpEthPortList.size() is  {}", mstpEthPortList.size());
        return portList;
    }

    /**
     * 将端口信息进行转换
     *
     * @param ethPortList 端口信息列表
     * @return 端口信息对象
     */
    private static List<InvQryPortBean> convertToPort(List<InvPtnEthPortBean> ethPortList, String domainType) {
        // Copies the identity, ring and cross-port fields one to one; for the OTN domain the
        // device name comes from a different source field than for other domains.
        List<InvQryPortBean> portList = new ArrayList<>(ethPortList.size());
        ethPortList.forEach(ethPort -> {
            InvQryPortBean port = new InvQryPortBean();
            port.setUuid(ethPort.getUuid());
            port.setShowName(ethPort.getShowName());
            port.setRingId(ethPort.getRingID());
            port.setCrossNewPort(ethPort.getCrossNewPort());
            port.setDevID(ethPort.getDevID());
            port.setDevName(domainType.equalsIgnoreCase("otn") ? ethPort.getDeviceName() : ethPort.getDevName());
            portList.add(port);
        });
        return portList;
    }

    /**
     * 修改端口信息接口
     *
     * @param mdfPortBeanList 修改端口信息
     * @return 操作结果
     * @throws ServiceException 业务异常
     */
    public static RspResult modifyPortInfo(List<InvMdfPortBean> mdfPortBeanList) throws ServiceException {
        // Loads the rings the ports refer to and groups them by domain. For each domain it then
        // writes the port records, recomputes the ring bandwidths and syncs the port type from raw
        // data to inventory, and it finally syncs rings. The returned RspResult is the freshly
        // built one on every path; failures surface only as ServiceException.
        LOGGER.warn("[Begin], modifyPortInfo begin");
        RspResult result = new RspResult();
        // Null or empty input returns at once without any inventory query.
        if (null == mdfPortBeanList || mdfPortBeanList.isEmpty()) {
            LOGGER.warn("[End], modifyPortInfo end");
            return result;
        }
        InvFilterBase filter = new InvFilterBase();
        // Ring ids are de-duplicated, so each ring is queried once even when many ports point to
        // it.
        List<String> ringIds = mdfPortBeanList.stream().map(InvPortBaseBean::getRingId)
                .distinct().collect(Collectors.toList());
        filter.setUuid(ringIds);
        List<InvRingBean> ringBeanList = InventoryAdaptor.getInstance().queryInvListByUuids("Ring",
                filter, "/rest/puer/service/inventory/", InvRingBean.class);
        List<InvMdfPortBean> mdfEthPortBeanList = new ArrayList<>();
        Map<String, List<RingBean>> domainMapRingsList = new HashMap<>();
        updateRingListHandler(ringBeanList, mdfPortBeanList, mdfEthPortBeanList, domainMapRingsList);
        // These are the port properties passed to each per-domain raw-to-inventory sync.
        List<String> propertyList = new ArrayList<>();
        propertyList.add("uuid");
        propertyList.add("ringID");
        propertyList.add("crossNewPort");
        for (Map.Entry<String, List<RingBean>> entry : domainMapRingsList.entrySet()) {
            String domainType = entry.getKey();
            List<RingBean> updateRingList = entry.getValue();
            // The domain's port resource type comes from MAPPORTTYPE and feeds the port update,
            // the bandwidth calculation and the sync alike.
            String portType = Constants.MAPPORTTYPE.get(domainType);
            List<InvEthernetPortBean> etherPortBeans = new ArrayList<>();
            // mdfEthPortBeanList holds ports of every domain; only those whose ring is in this
            // domain's list become beans here.
            prepareEthRelation(etherPortBeans, mdfEthPortBeanList, updateRingList);
            updateEthernetPort(etherPortBeans, portType, domainType);
            updateRingBandwidth(updateRingList, portType);
            InventoryAdaptor.getInstance().sycRaw2Inventory(portType, propertyList, false);
        }
        // Rings are synced once, after all domains have been handled.
        InventoryAdaptor.getInstance().sycRaw2Inventory("Ring", false);
        LOGGER.warn("[End], modifyPortInfo end");
        return result;
    }

    private static void updateRingListHandler(List<InvRingBean> ringBeanList, List<InvMdfPortBean> mdfPortBeanList,
                                              List<InvMdfPortBean> mdfEthPortBeanList,
                                              Map<String, List<RingBean>> domainMapRingsList) {
        // Builds one RingBean per loaded inventory ring, attaches the ports that name it, and
        // groups the beans by domain type in domainMapRingsList.
        for (InvRingBean invRingBean : ringBeanList) {
            RingBean ringBean = new RingBean();
            ringBean.setUuid(invRingBean.getUuid());
            // The stored bandwidth string is parsed as a double and truncated, so "2.5E9" becomes
            // "2500000000"; a non-numeric value throws NumberFormatException.
            long bandWidth = (long) Double.parseDouble(invRingBean.getBandwidth());
            ringBean.setBindWidth(String.valueOf(bandWidth));
            ringBean.setRingName(invRingBean.getShowName());
            ringBean.setDsrcResID(invRingBean.getDsrcResID());
            ringBean.setDomainType(invRingBean.getDomainType());
            ringBean.setRingType(invRingBean.getRingType());
            ringBean.setRingInnerType(invRingBean.getRingInnerType());

            // Each port of this ring maps to true when it carries a non-empty cross new port,
            // otherwise false; a port uuid listed twice keeps its last value.
            Map<String, Boolean> ringPorts = new HashMap<>();
            for (InvMdfPortBean invMdfPortBean : mdfPortBeanList) {
                if (invRingBean.getUuid().equals(invMdfPortBean.getRingId())) {
                    ringPorts.put(invMdfPortBean.getUuid(),
                            null != invMdfPortBean.getCrossNewPort() && !"".equals(invMdfPortBean.getCrossNewPort()));
                    // Only ports whose ring was found in the inventory reach mdfEthPortBeanList,
                    // so ports naming an unknown ring are left out of the later updates.
                    mdfEthPortBeanList.add(invMdfPortBean);
                }
            }
            ringBean.setRingPorts(ringPorts);
            String domainType = ringBean.getDomainType();
            // computeIfAbsent creates the domain's list on first use and keeps ring order within
            // each domain.
            List<RingBean> updateRingList = domainMapRingsList.computeIfAbsent(domainType, k -> new ArrayList<>());
            updateRingList.add(ringBean);
        }
    }

    private static void updateEthernetPort(List<InvEthernetPortBean> mdfPortBeanList, String resType, String domainType)
            throws ServiceException {
        // Gets the uuids of existing records of resType, paging through the inventory when the
        // cache holds none and reusing the cached list otherwise, then hands the ports and that
        // list to inventoryHandler.
        if (null == mdfPortBeanList || mdfPortBeanList.isEmpty()) {
            LOGGER.warn("[NULL], mdfPortBeanList is null ");
            return;
        }
        List<String> dbUuidList;
        // This method fills the cache only when it is empty and never refreshes it, so records
        // added after the first fetch are not in dbUuidList.
        if (null == CacheFacade.getInstance().getUuidList(resType)) {
            dbUuidList = InventoryAdaptor.getInstance().getInvResUuidsByPage(resType);
            CacheFacade.getInstance().setUuidList(resType, dbUuidList);
        } else {
            dbUuidList = CacheFacade.getInstance().getUuidList(resType);
        }
        inventoryHandler(mdfPortBeanList, dbUuidList, resType, domainType);
    }

    private static void inventoryHandler(List<InvEthernetPortBean> mdfPortBeanList, List<String> dbUuidList,
                                         String resType, String domainType) throws ServiceException {
        // Builds one field map per distinct port uuid. A port whose uuid is already in dbUuidList
        // goes into dataMap for an update, and every distinct port also goes into adddataMap, with
        // both maps sharing the same field map object.
        Map<String, Map<String, Object>> dataMap = new HashMap<>();
        Map<String, Map<String, Object>> adddataMap = new HashMap<>();

        Set<String> dbUuidSet = new HashSet<>();
        // dbUuidSet is filled inside forEach, so on this sequential stream a later port with an
        // already seen uuid is skipped and the first one wins.
        mdfPortBeanList.stream()
                .filter(mdfPortBean -> !dbUuidSet.contains(mdfPortBean.getUuid()))
                .forEach(mdfPortBean -> {
                    dbUuidSet.add(mdfPortBean.getUuid());
                    Map<String, Object> map = new HashMap<>();
                    map.put("uuid", mdfPortBean.getUuid());
                    map.put("ringID", mdfPortBean.getRingId());
                    map.put("ringName", mdfPortBean.getRingName());
                    map.put("ringType", mdfPortBean.getRingType());
                    // modifyStatus is 1 whenever crossNewPort is non-null, even an empty string,
                    // and 0 only when it is null.
                    map.put("modifyStatus", mdfPortBean.getCrossNewPort() == null ? 0 : 1);
                    map.put("crossNewPort", mdfPortBean.getCrossNewPort());
                    if (dbUuidList.contains(mdfPortBean.getUuid())) {
                        // appType gets the cross-port value only for a non-empty cross new port
                        // and only when resType is the domain's mapped port type.
                        if (null != mdfPortBean.getCrossNewPort() && !mdfPortBean.getCrossNewPort().isEmpty()
                                && resType.equals(Constants.MAPPORTTYPE.get(domainType))) {
                            Integer appTypeOfCrossPort = Constants.APPTYPE_VALUE_CROSS_PORT;
                            map.put("appType", appTypeOfCrossPort);
                        }
                        dataMap.put(mdfPortBean.getUuid(), map);
                    }
                    if (null != mdfPortBean.getCrossNewPort() && !mdfPortBean.getCrossNewPort().isEmpty()
                            && resType.equals(Constants.MAPPORTTYPE.get(domainType))) {
                        Integer appTypeOfCrossPort = Constants.APPTYPE_VALUE_CROSS_PORT;
                        map.put("appType", appTypeOfCrossPort);
                    }
                    adddataMap.put(mdfPortBean.getUuid(), map);
                });
        // Updates are sent before additions, each only when its map has entries.
        if (!dataMap.isEmpty()) {
            InventoryAdaptor.getInstance().updateInventoryList(resType, dataMap);
        }
        if (!adddataMap.isEmpty()) {
            InventoryAdaptor.getInstance().addInventory(resType, adddataMap);
        }
    }

    /**
     * 准备Port和Ring关系
     *
     * @param etherPortBeans etherPortBeans
     * @param portInfoList   portInfoList
     * @param updateRingList updateRingList
     */
    private static void prepareEthRelation(List<InvEthernetPortBean> etherPortBeans, List<InvMdfPortBean> portInfoList,
                                           List<RingBean> updateRingList) {
        // Each port whose ring id matches a ring in updateRingList yields an InvEthernetPortBean
        // carrying that ring's uuid, its name and its inner type as the ring type; other ports are
        // skipped.
        portInfoList.forEach(portInfo -> {
            RingBean ring = getRingById(portInfo.getRingId(), updateRingList);
            if (null != ring) {
                InvEthernetPortBean ethPort = new InvEthernetPortBean();
                ethPort.setUuid(portInfo.getUuid());
                ethPort.setRingId(ring.getUuid());
                ethPort.setRingName(ring.getRingName());
                ethPort.setRingType(ring.getRingInnerType());
                ethPort.setCrossNewPort(portInfo.getCrossNewPort());
                etherPortBeans.add(ethPort);
            }
        });
    }

    private static RingBean getRingById(String ringID, List<RingBean> updateRingList) {
        // Returns the first ring with the given uuid, or null when none matches; ringID must be
        // non-null because equals is called on it.
        return updateRingList.stream().filter(ring -> ringID.equals(ring.getUuid())).findFirst().orElse(null);
    }
}

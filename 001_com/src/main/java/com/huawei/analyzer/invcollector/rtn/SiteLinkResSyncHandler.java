/*
 * Builds site-to-site radio link inventory rows and writes them to a CSV file. createInvDatas
 * loads network element identifiers and names on one thread while another thread loads radio link
 * records and their capacity records; both link sets are grouped under an
 * "aEndDeviceID_zEndDeviceID" key. The groups are then joined into one row per device pair whose
 * two ends and capacity data are all known. Each row's id is fetched in batches, keyed by the
 * Base64 of its dsrcResID. generateResDataCsvs must run after createInvDatas: it writes each
 * dsrcResID once and then clears all per-run state.
 */
package com.huawei.analyzer.invcollector.rtn;

import com.google.common.collect.Lists;
import com.huawei.analyzer.invcollector.CsvWriter;
import com.huawei.analyzer.invcollector.InvSyncTask;
import com.huawei.analyzer.invcollector.rtn.constant.RadioLinkBean;
import com.huawei.analyzer.invcollector.rtn.constant.RadioLinkPSNBean;
import com.huawei.analyzer.invcollector.utils.IdgenQueryUtil;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.nce.anly.inv.cbb.anlyinv.PerfInvDatas;
import com.huawei.nce.anly.inv.cbb.anlyinv.PerfInvService;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Stream;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;

public class SiteLinkResSyncHandler extends RadioLinkCollectorHandler {
    private static final Logger LOGGER = OssLogFactory.getLogger(SiteLinkResSyncHandler.class);
    /**
     * Position of the channel capacity in each radiolinkpsngroup array. ETHERNET_INDEX is the
     * position of the ethernet capacity, matching the order in which groupByRadioLinkPSN fills the
     * array.
     */
    private static final int CHANNEL_INDEX = 0;
    private static final int ETHERNET_INDEX = 1;
    private static final int IS_MONITORED_ONE = 1;
    /**
     * Largest number of keys sent in one IdgenQueryUtil request.
     */
    private static final int BATCHCOUNT = 1000;
    /**
     * Maps an NE uuid to its dsrcResID. It is a concurrent map because a parallel stream fills it
     * while fillRadioLinkInfo runs on another thread.
     */
    private final Map<String, String> neUuid2Fdn = new ConcurrentHashMap<>();
    private final Map<String, String> neUuid2Name = new ConcurrentHashMap<>();
    /**
     * Keyed by "aEndDeviceID_zEndDeviceID", so A-to-Z and Z-to-A are separate keys. Each value
     * holds every radio link with exactly that direction.
     */
    private final Map<String, List<RadioLinkBean>> radiolinkgroup = new ConcurrentHashMap<>();
    /**
     * Uses the same key as radiolinkgroup. The value is [summed channel capacity, summed ethernet
     * capacity], and an element stays null when no row for that pair supplied a value.
     */
    private final Map<String, Double[]> radiolinkpsngroup = new ConcurrentHashMap<>();
    /**
     * Rows built by fillSiteLinkInfo and read by generateResDataCsvs. Both steps touch it only
     * from the calling thread.
     */
    private final List<Map<String, Object>> siteLinkData = new ArrayList<>();
    /**
     * Key is the Base64 of a row's UTF-8 dsrcResID, and the value is the id that IdgenQueryUtil
     * returned for it.
     */
    private final Map<String, String> idMap = new HashMap<>();

    /**
     * Constructor
     *
     * @param invResType invResType
     * @param fileHeader fileHeader
     */
    public SiteLinkResSyncHandler(String invResType, List<String> fileHeader) {
        super(invResType, fileHeader);
    }

    @Override
    protected void createInvDatas(List<String> propertyList) {
        // 并行加载网元信息和站点间链路信息
        Stream.of(true, false).parallel().forEach(isNe -> {
            if (isNe) {
                fillNeInfo();
            } else {
                fillRadioLinkInfo();
            }
        });
        // Must run after both loaders, because it joins neUuid2Fdn, radiolinkgroup and
        // radiolinkpsngroup.
        fillSiteLinkInfo();
    }

    @Override
    protected boolean generateResDataCsvs(String syncResCsvFileDir, InvSyncTask syncTask) throws ServiceException {
        // There are no rows to write, but the maps are still cleared so the next run starts empty.
        if (CollectionUtils.isEmpty(siteLinkData)) {
            neUuid2Fdn.clear();
            neUuid2Name.clear();
            radiolinkgroup.clear();
            radiolinkpsngroup.clear();
            idMap.clear();
            return false;
        }

        CsvWriter csvWriter = null;
        List<String> list = new ArrayList<>();
        try {
            csvWriter = createCsvWriter(syncResCsvFileDir);
            for (Map<String, Object> siteLink : siteLinkData) {
                // Only the first row for each dsrcResID is written, and later rows with the same
                // value are skipped. The check is a linear scan of the ids already written.
                if (list.contains(siteLink.get("dsrcResID").toString())) {
                    continue;
                } else {
                    list.add(siteLink.get("dsrcResID").toString());
                    // Builds the same Base64 key that fillSiteLinkInfo used. If that row's id
                    // batch failed or returned no entry, resId is null.
                    siteLink.put("resId", idMap.get(Base64.getEncoder().encodeToString(siteLink.get("dsrcResID").toString().getBytes("utf-8"))));
                    csvWriter.addRow(siteLink);
                }
            }
            // Progress is set only after every row has been written.
            syncTask.setProgress(InvSyncTask.PROGRESS_FINISH_CONVERT_FILE);
            return true;
        } catch (IOException e) {
            LOGGER.error("write siteLink csv file failed, cause: {}", e);
            return false;
        } finally {
            // Runs on success and on an IO failure alike. It closes the writer and clears all
            // per-run state so the instance can be used for the next sync without stale data.
            if (csvWriter != null) {
                csvWriter.close();
            }
            neUuid2Fdn.clear();
            neUuid2Name.clear();
            radiolinkgroup.clear();
            radiolinkpsngroup.clear();
            siteLinkData.clear();
            idMap.clear();
            list.clear();
        }
    }

    private void fillNeInfo() {
        try {
            List<String> qryRtnNeColumns = Lists.newArrayList("uuid", "dsrcResID", "showName");
            // The result is keyed by NE uuid, and each value holds the three requested columns.
            PerfInvDatas rtnNeInvData = PerfInvService.queryInventory("RTN_NE", null, qryRtnNeColumns, null, null);
            if (MapUtils.isEmpty(rtnNeInvData.getDatas())) {
                return;
            }
            rtnNeInvData.getDatas().entrySet().parallelStream().forEach(entry -> {
                Map<String, Object> data = entry.getValue();
                String uuid = entry.getKey();
                String dsrcResID = Objects.toString(data.get("dsrcResID"), null);
                String showName = Objects.toString(data.get("showName"), null);
                // NEs without a uuid or dsrcResID are left out, so any link that touches them is
                // dropped later in fillSiteLinkInfo.
                if (StringUtils.isNotEmpty(uuid) && StringUtils.isNotEmpty(dsrcResID)) {
                    neUuid2Fdn.put(uuid, dsrcResID);
                    neUuid2Name.put(uuid, showName);
                }
            });
        } catch (ServiceException e) {
            // On failure neUuid2Fdn may stay empty. Every link is then skipped, and
            // generateResDataCsvs returns false.
            LOGGER.error("fill ne info error, cause : {}", e);
        }
    }

    private void fillRadioLinkInfo() {
        try {
            // 处理站点间表信息
            List<RadioLinkBean> radioLinkBeans = getRadioLinkBeans();
            if (CollectionUtils.isNotEmpty(radioLinkBeans)) {
                groupByRadioLink(radioLinkBeans);
            }

            // 处理站点间频率信道能力表信息
            List<RadioLinkPSNBean> radioLinkPSNBeans = getRadioLinkPSNBeans();
            if (CollectionUtils.isNotEmpty(radioLinkPSNBeans)) {
                groupByRadioLinkPSN(radioLinkPSNBeans);
            }
        } catch (ServiceException e) {
            // One try block covers both queries, so a failure while loading radio links also skips
            // the capacity query.
            LOGGER.error("fill radioLink info error, cause : {}", e);
        }
    }

    private void fillSiteLinkInfo() {
        // Without radio link groups no site-link rows are produced.
        if (MapUtils.isEmpty(radiolinkgroup)) {
            return;
        }
        Map<String, Object> siteLink;
        String dsrcResID;
        List<String> fdnList = new ArrayList<>();
        for (Map.Entry<String, List<RadioLinkBean>> entry : radiolinkgroup.entrySet()) {
            List<RadioLinkBean> radioLinkList = entry.getValue();
            if (CollectionUtils.isEmpty(radioLinkList)) {
                continue;
            }
            String aEndDeviceId = radioLinkList.get(0).getAEndDeviceID();
            String zEndDeviceId = radioLinkList.get(0).getZEndDeviceID();
            String linkGroupId = aEndDeviceId + "_" + zEndDeviceId;
            // A pair is kept only if both end NEs are known and capacity data exists under the
            // same key.
            if (null == neUuid2Fdn.get(aEndDeviceId)
                || null == neUuid2Fdn.get(zEndDeviceId)
                || null == radiolinkpsngroup.get(linkGroupId)) {
                continue;
            }
            // For example, end FDNs "NE=1" and "NE=2" give "NE=1_NE=2". The show name is joined
            // from the two NE names in the same way.
            dsrcResID = generateSiteLinkFDN(aEndDeviceId, zEndDeviceId);
            String showName = generateSiteLinkShowName(aEndDeviceId, zEndDeviceId);
            String channel = getChannelOrEthernetByIndex(linkGroupId, CHANNEL_INDEX);
            String ethernet = getChannelOrEthernetByIndex(linkGroupId, ETHERNET_INDEX);
            siteLink = new HashMap<>();
            siteLink.put("dsrcID", "U2000Custom");
            siteLink.put("dsrcResID", dsrcResID);
            siteLink.put("showName", showName);
            siteLink.put("ismonitored", IS_MONITORED_ONE);
            siteLink.put("aEndDeviceID", aEndDeviceId);            //A端网元ID
            siteLink.put("zEndDeviceID", zEndDeviceId);            //Z端网元ID
            siteLink.put("sourceSiteName", neUuid2Name.get(aEndDeviceId));            //源站点名称
            siteLink.put("sinkSiteName", neUuid2Name.get(zEndDeviceId));            //宿站点名称
            // The link type comes from the first link in the group only.
            siteLink.put("linkType", radioLinkList.get(0).getLinkType());            //链路类型
            siteLink.put("channelCapacity", channel);            //信道能力
            siteLink.put("ethernetCapacity", ethernet);            //以太口能力
            siteLinkData.add(siteLink);
            try {
                // Every JVM must support UTF-8, so the catch is not reached in practice. The row
                // itself is already in siteLinkData either way.
                fdnList.add(Base64.getEncoder().encodeToString(dsrcResID.getBytes("utf-8")));
            } catch (UnsupportedEncodingException e) {
                LOGGER.warn("Parse to bytes error ", e);
            }
        }
        // Splits the keys into consecutive batches of at most 1000. For example, 2500 keys become
        // batches of 1000, 1000 and 500.
        List<List<String>> listPartitionList = Lists.partition(fdnList, BATCHCOUNT);
        for (List<String> sublist : listPartitionList) {
            try {
                // A failed batch is only logged, so the rows in it end up with a null resId.
                idMap.putAll(IdgenQueryUtil.qryIdgenIds(sublist));
            } catch (ServiceException e) {
                LOGGER.error("get IDMapping error", e);
            }
        }
    }

    private String generateSiteLinkFDN(String aEndDeviceId, String zEndDeviceId) {
        String aEndFdn = null != neUuid2Fdn.get(aEndDeviceId) ? neUuid2Fdn.get(aEndDeviceId) : "";
        String zEndFdn = null != neUuid2Fdn.get(zEndDeviceId) ? neUuid2Fdn.get(zEndDeviceId) : "";
        return aEndFdn + "_" + zEndFdn;
    }

    private String generateSiteLinkShowName(String aEndDeviceId, String zEndDeviceId) {
        // A missing name becomes an empty string, so a pair with only a Z-end name "SiteB" yields
        // "_SiteB".
        String aEndName = null != neUuid2Name.get(aEndDeviceId) ? neUuid2Name.get(aEndDeviceId) : "";
        String zEndName = null != neUuid2Name.get(zEndDeviceId) ? neUuid2Name.get(zEndDeviceId) : "";
        return aEndName + "_" + zEndName;
    }

    private String getChannelOrEthernetByIndex(String linkGroupId, int index) {
        // Returns Double.toString of the summed value, so 150.5 gives "150.5" and 100 gives
        // "100.0". It returns null when the group or that element is missing.
        return null != radiolinkpsngroup.get(linkGroupId) && null != radiolinkpsngroup.get(linkGroupId)[index]
            ? radiolinkpsngroup.get(linkGroupId)[index].toString()
            : null;
    }

    /**
     * For each key not yet grouped, it rescans the whole list for matching links, so the cost
     * grows with the square of the list size. Later members of a group hit the map check and are
     * skipped.
     */
    private void groupByRadioLink(List<RadioLinkBean> radioLinks) {
        for (RadioLinkBean radioLinkBean : radioLinks) {
            String aEndDeviceID = radioLinkBean.getAEndDeviceID();
            String zEndDeviceID = radioLinkBean.getZEndDeviceID();
            String id = aEndDeviceID + "_" + zEndDeviceID;
            if (null != radiolinkgroup.get(id)) {
                continue;
            }

            List<RadioLinkBean> radioLinkList = new ArrayList<>();
            for (RadioLinkBean radioLinkBean2 : radioLinks) {
                String aEndDeviceID2 = radioLinkBean2.getAEndDeviceID();
                String zEndDeviceID2 = radioLinkBean2.getZEndDeviceID();
                if (aEndDeviceID2.equals(aEndDeviceID) && zEndDeviceID2.equals(zEndDeviceID)) {
                    radioLinkList.add(radioLinkBean2);
                }
            }
            radiolinkgroup.put(id, radioLinkList);
        }
    }

    private List<RadioLinkPSNBean> getRadioLinkPSNBeans() throws ServiceException {
        List<String> qryRadioLinkPsnColumns =
            Lists.newArrayList("uuid", "dsrcResID", "showName", "linkType", "aEndDeviceID", "zEndDeviceID", "channelCapacity", "ethernetCapacity");
        PerfInvDatas radioLinkInvData = PerfInvService.queryInventory("RadioLinkPSN", null, qryRadioLinkPsnColumns, null, null);
        LOGGER.warn("radioLinkInvData size: {}", radioLinkInvData.getDatas().size());
        // A synchronized list is needed because the parallel stream adds from several threads. The
        // order of the beans is unspecified.
        List<RadioLinkPSNBean> radioLinkPSNBeans = Collections.synchronizedList(new ArrayList<>(radioLinkInvData.getDatas().size()));
        if (MapUtils.isEmpty(radioLinkInvData.getDatas())) {
            return radioLinkPSNBeans;
        }

        radioLinkInvData.getDatas().entrySet().parallelStream().forEach(entry -> {
            RadioLinkPSNBean radioLinkPSNBean = new RadioLinkPSNBean();
            Map<String, Object> data = entry.getValue();
            radioLinkPSNBean.setShowName(Objects.toString(data.get("showName"), null));
            radioLinkPSNBean.setAEndDeviceID(Objects.toString(data.get("aEndDeviceID"), null));
            radioLinkPSNBean.setZEndDeviceID(Objects.toString(data.get("zEndDeviceID"), null));
            radioLinkPSNBean.setLinkType(Objects.toString(data.get("linkType"), null));
            radioLinkPSNBean.setChannelCapacity(Objects.toString(data.get("channelCapacity"), null));
            radioLinkPSNBean.setEthernetCapacity(Objects.toString(data.get("ethernetCapacity"), null));
            radioLinkPSNBeans.add(radioLinkPSNBean);
        });
        return radioLinkPSNBeans;
    }

    /**
     * Sums the capacities of all rows that share a direction key, using the same rescan-and-skip
     * grouping as groupByRadioLink.
     */
    private void groupByRadioLinkPSN(List<RadioLinkPSNBean> radioLinkPSNs) {
        for (RadioLinkPSNBean radioLinkPSNBean : radioLinkPSNs) {
            String aEndDeviceID = radioLinkPSNBean.getAEndDeviceID();
            String zEndDeviceID = radioLinkPSNBean.getZEndDeviceID();
            String id = aEndDeviceID + "_" + zEndDeviceID;
            if (null != radiolinkpsngroup.get(id)) {
                continue;
            }
            Double channelCapacity = null;
            Double ethernetCapacity = null;
            // Example: two A_Z rows with channel "100" and "50.5" and ethernet null and "20" give
            // the array [150.5, 20.0].
            for (RadioLinkPSNBean radioLinkPSNBean2 : radioLinkPSNs) {
                String aEndDeviceID2 = radioLinkPSNBean2.getAEndDeviceID();
                String zEndDeviceID2 = radioLinkPSNBean2.getZEndDeviceID();
                if (aEndDeviceID2.equals(aEndDeviceID) && zEndDeviceID2.equals(zEndDeviceID)) {
                    String channel = radioLinkPSNBean2.getChannelCapacity();
                    String ethernet = radioLinkPSNBean2.getEthernetCapacity();
                    // Null fields are skipped, so a capacity stays null when no row for the pair
                    // has a value.
                    if (null != channel) {
                        try {
                            // The total is set to 0.0 before parsing, so a pair whose only value
                            // is unparsable ends with 0.0 rather than null.
                            if (null == channelCapacity) {
                                channelCapacity = 0.0;
                            }
                            channelCapacity = channelCapacity + Double.parseDouble(channel);
                        } catch (NumberFormatException e) {
                            LOGGER.error("channelCapacity have NumberFormatException {}.", e.getMessage());
                        }
                    }
                    if (null != ethernet) {
                        try {
                            if (null == ethernetCapacity) {
                                ethernetCapacity = 0.0;
                            }
                            ethernetCapacity = ethernetCapacity + Double.parseDouble(ethernet);
                        } catch (NumberFormatException e) {
                            LOGGER.error("ethernetCapacity have NumberFormatException {}.", e.getMessage());
                        }
                    }
                }
            }
            // Element 0 is channel capacity and element 1 is ethernet capacity, matching
            // CHANNEL_INDEX and ETHERNET_INDEX.
            Double[] array = new Double[2];
            array[0] = channelCapacity;
            array[1] = ethernetCapacity;
            radiolinkpsngroup.put(id, array);
        }
    }
}

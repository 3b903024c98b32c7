/*
 * Builds radio-link PSN records from radio-link inventory and writes them as CSV rows.
 * createInvDatas runs four builders in a fixed order over the shared psnBeans list.
 * Protection-group pairs come first, then PLA pairs, which remove group PSNs on PLA ports through
 * port2psn and merge S-EPLA and E-band XPIC records. LAG pairs follow, then clearLAG filters the
 * list, and MIMO groups are added last. Device and port IDs are then swapped for show names,
 * subnet and site-link IDs are filled, and resource ids are fetched into idMap.
 * generateResDataCsvs must follow createInvDatas; it writes one row per dsrcResID and clears
 * psnBeans and idMap afterwards.
 */
package com.huawei.analyzer.invcollector.rtn;

import com.google.common.collect.Lists;
import com.huawei.analyzer.invcollector.CsvWriter;
import com.huawei.analyzer.invcollector.InvSyncTask;
import com.huawei.analyzer.invcollector.rtn.constant.LAGBean;
import com.huawei.analyzer.invcollector.rtn.constant.MIMOPGBean;
import com.huawei.analyzer.invcollector.rtn.constant.PLABean;
import com.huawei.analyzer.invcollector.rtn.constant.RadioLinkBean;
import com.huawei.analyzer.invcollector.rtn.constant.RadioLinkPGBean;
import com.huawei.analyzer.invcollector.rtn.constant.RadioLinkPSNBean;
import com.huawei.analyzer.invcollector.utils.IdgenQueryUtil;
import com.huawei.analyzer.invcollector.utils.PerfInvQuery;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.nce.analyzer.util.AnlyServiceException;
import com.huawei.nce.anly.inv.cbb.anlyinv.PerfInvDatas;
import com.huawei.nce.anly.inv.cbb.anlyinv.PerfInvRelDatas;
import com.huawei.nce.anly.inv.cbb.anlyinv.PerfInvService;
import com.utraffic.cbb.sdk.number.NumberUtils;
import com.utraffic.mbbcbb.common.utils.JsonUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * 微波链路PSN资源同步对外调用类
 */
public class RadioLinkPSNResSyncHandler extends RadioLinkCollectorHandler
{
    private static final Logger LOGGER = OssLogFactory.getLogger(RadioLinkPSNResSyncHandler.class);

    /**
     * Amount getTraffic adds per unit of an E1 entry, so "3E1" adds 3 × 2.048.
     */
    private static final double EONE_NUMBER = 2.048;

    /**
     * Amount getTraffic adds per unit of an STM1 entry, so "2STM1" adds 2 × 155.
     */
    private static final double STMONE_NUMBER = 155;

    // 缓存起来的结果数据
    List<RadioLinkPSNBean> psnBeans = new ArrayList<>();

    /**
     * Maps each a-end and z-end port of a protection-group PSN's work and protect links to that
     * PSN. RadioLinkPSNByRadioLinkPG fills it; PLAPair reads it to remove those PSNs from psnBeans
     * when the port belongs to a paired PLA.
     */
    Map<String,RadioLinkPSNBean> port2psn = new ConcurrentHashMap<>();

    // zend port --> MIMOPGBean
    Map<String,  MIMOPGBean> port2zMIMOPG = new ConcurrentHashMap<>();

    /**
     * Base64 text of a PSN's UTF-8 dsrcResID mapped to the id returned by IdgenQueryUtil.
     * setaDevSubnetShowName fills it and generateResDataCsvs reads and clears it, so the CSV step
     * must come after createInvDatas.
     */
    Map<String, String> idMap = new HashMap<>();

    /**
     * Largest number of encoded ids sent in one IdgenQueryUtil call; 2500 ids go out as batches of
     * 1000, 1000 and 500.
     */
    private static final int BATCHCOUNT = 1000;

    public RadioLinkPSNResSyncHandler(String invResType, List<String> fileHeader)
    {
        super(invResType, fileHeader);
    }

    @Override
    protected void createInvDatas(List<String> propertyList)
    {
        // initData runs before any builder, since the builders read radioLinkBeans,
        // radioLinkPGBeans and port lookup maps such as port2LinkMap, port2port and port2PGMap,
        // none of which this class assigns.
        initData();

        LOGGER.warn("radioLinks size : {}, radioLinkPGs size : {} ", radioLinkBeans.size(), radioLinkPGBeans.size());

        RadioLinkPSNByRadioLinkPG radioLinkPSNByRadioLinkPG = new RadioLinkPSNByRadioLinkPG();
        // Protection-group PSNs come first because they register their ports in port2psn, which
        // the PLA step reads to remove group PSNs now covered by a PLA pair.
        radioLinkPSNByRadioLinkPG.fillRadioLinkPSNByRadioLinkPG();

        RadioLinkPSNByPLA radioLinkPSNByPLA = new RadioLinkPSNByPLA(this);
        // The PLA builder receives this handler so its nested helpers reach psnBeans, port2psn and
        // getSum through collectorHandler; its S-EPLA and E-band merging only sees PSNs added so
        // far.
        radioLinkPSNByPLA.fillRadioLinkPSNByPLA();

        RadioLinkPSNByLAG radioLinkPSNByLAG= new RadioLinkPSNByLAG();
        // The LAG step runs after PG and PLA because clearLAG filters the whole psnBeans list,
        // removing any PSN without a protect type and any 1+1 or 1+0 PSN whose first work link a
        // LAG PSN has claimed.
        radioLinkPSNByLAG.fillRadioLinkPSNByLAG();

        RadioLinkPSNByMimoPG radioLinkPSNByMimoPG= new RadioLinkPSNByMimoPG();
        // MIMO PSNs are appended after clearLAG, so that filter never sees them.
        radioLinkPSNByMimoPG.fillRadioLinkPSNByMimoPG();

        // Runs after every builder because it replaces the port and device IDs held in the
        // source/sink port and NE fields with show names, fills the subnet name and fetches the
        // ids into idMap.
        setaDevSubnetShowName(psnBeans);

        // The site-link lookup uses the a-end and z-end device IDs, which the builders set and the
        // naming step leaves untouched.
        setSiteLinkID(psnBeans);
    }

    /**
     * 获取a端子网名称
     *
     * @param list RadioLinkPSNBean类型集合
     */
    private void setaDevSubnetShowName(List<RadioLinkPSNBean> list)
    {
        // Reads Subnet-to-NE relations for every known subnet; src_uuid is taken as the subnet and
        // dst_uuid as the NE.
        PerfInvRelDatas subRelDatas = PerfInvQuery.queryRelByIds("Subnet",
                new ArrayList<>(topoSubnetInvData.getDatas().keySet()), null,
                "NE", null);
        LOGGER.info("netWorkElementDatas size : {}, topoSubnetDatas size : {} , relationData size : {}",
                networkelementInvData.getDatas().size(), topoSubnetInvData.getDatas().size(),
                subRelDatas.getDatas().size());
        // NE id → subnet id; if an NE appears in several relations, the last one read wins.
        HashMap<String, String> subMap = new HashMap<>();
        subRelDatas.getDatas().values().stream().forEach(entry ->
                {
                    String srcUUID = Objects.toString(entry.get("src_uuid"), "");
                    String dstUUID = Objects.toString(entry.get("dst_uuid"), "");
                    if (null != srcUUID && null != dstUUID)
                    {
                        subMap.put(dstUUID, srcUUID);
                    }
                }
        );
        // Collects Base64 of each PSN's dsrcResID; these keys must match the encoding
        // generateResDataCsvs uses when it reads idMap.
        List<String> fdnList = new ArrayList<>();
        for (RadioLinkPSNBean psn : list)
        {
            // Name resolution changes the PSN in place, so after this call its port and NE fields
            // hold show names rather than IDs.
            setPSNNEandPort(psn);
            setPSNSubnet(psn, subMap);
            try
            {
                fdnList.add(Base64.getEncoder().encodeToString(psn.getDsrcResID().getBytes("utf-8")));
            }
            catch (UnsupportedEncodingException e)
            {
                LOGGER.warn("Parse to bytes error ", e);
            }
        }

        // Lists.partition returns consecutive views of fdnList, so fdnList must not change until
        // all batches are sent; it is cleared only afterwards.
        List<List<String>> listPartitionList = Lists.partition(fdnList, BATCHCOUNT);
        for (List<String> sublist : listPartitionList)
        {
            try
            {
                // A batch that throws is logged and skipped, leaving its ids out of idMap; the CSV
                // then writes a null resId for those PSNs.
                idMap.putAll(IdgenQueryUtil.qryIdgenIds(sublist));
            }
            catch (ServiceException e)
            {
                LOGGER.error("get IDMapping error", e);
            }
        }
        fdnList.clear();
    }

    /**
     * 寻找站点链接id
     *
     * @param list RadioLinkPSNBean类型集合
     */
    private void setSiteLinkID(List<RadioLinkPSNBean> list)
    {

        HashMap<String, String> sitelinkmap = new HashMap<String, String>();
        // Builds the key aEndDeviceID_zEndDeviceID for each site link that has both ends; ends N1
        // and N2 give "N1_N2", and a later site link with the same ends replaces the earlier one.
        for (Map.Entry<String, Map<String, Object>> entry : siteLinkInvData.getDatas().entrySet())
        {
            String siteResInsID = entry.getKey();
            Map<String, Object> data = entry.getValue();

            String aEndDeviceID = Objects.toString(data.get("aEndDeviceID"), null);
            String zEndDeviceID = Objects.toString(data.get("zEndDeviceID"), null);
            if (StringUtils.isNotEmpty(aEndDeviceID) && StringUtils.isNotEmpty(zEndDeviceID))
            {
                sitelinkmap.put(aEndDeviceID + "_" + zEndDeviceID, siteResInsID);
            }

        }
        // The lookup is direction-sensitive: a PSN running from N2 to N1 does not match a site
        // link stored as "N1_N2" and gets a null siteLinkID.
        for (RadioLinkPSNBean psn : list)
        {
            String aEndDeviceID = psn.getAEndDeviceID();
            String zEndDeviceID = psn.getZEndDeviceID();
            String key = aEndDeviceID + "_" + zEndDeviceID;
            psn.setSiteLinkID(sitelinkmap.get(key));
        }
    }

    private void setPSNNEandPort(RadioLinkPSNBean psnBean)
    {
        // Before this call the port name fields hold interface IDs set by the builders; each is
        // replaced by that interface's showName.
        String sourcePortId = psnBean.getSourcePortName();

        // A port missing from ifportInvData, or one without a showName, becomes empty text. The NE
        // names below follow the same rule.
        psnBean.setSourcePortName(
                Objects.toString(ifportInvData.getDatas().getOrDefault(sourcePortId, new HashMap<>())
                        .get("showName"), ""));

        String sinkPortId = psnBean.getSinkPortName();

        psnBean.setSinkPortName(Objects.toString(ifportInvData.getDatas().getOrDefault(sinkPortId, new HashMap<>())
                .get("showName"), ""));

        // sinkNE and sourceNE are rebuilt from the z-end and a-end device IDs, overwriting any
        // device ID a builder such as processLagMainPort placed there.
        String zEndDevId = psnBean.getZEndDeviceID();

        psnBean.setSinkNE(Objects.toString(networkelementInvData.getDatas().getOrDefault(zEndDevId, new HashMap<>())
                .get("showName"), ""));

        String aEndDevId = psnBean.getAEndDeviceID();

        psnBean.setSourceNE(Objects.toString(networkelementInvData.getDatas().getOrDefault(aEndDevId, new HashMap<>())
                .get("showName"), ""));

    }

    private void setPSNSubnet(RadioLinkPSNBean psnBean, Map<String, String> subMap)
    {
        // Uses only the a-end device; a PSN whose a-end NE has no subnet relation keeps its
        // current subnet name.
        String aEndDevId = psnBean.getAEndDeviceID();
        String subnetID = subMap.getOrDefault(aEndDevId, "");
        if (StringUtils.isEmpty(subnetID))
        {
            return;
        }
        String subNetName = Objects.toString(
                topoSubnetInvData.getDatas().getOrDefault(subnetID, new HashMap<>())
                        .get("showName"));

        psnBean.setADevSubnetShowName(subNetName);
    }

    /**
     * 生成资源CSV文件
     *
     * @param syncResCsvFileDir 文件路径
     * @param syncTask 资源同步任务
     * @return boolean
     */
    @Override
    protected boolean generateResDataCsvs(String syncResCsvFileDir, InvSyncTask syncTask)
    {
        // Returns false when no PSNs were built, and also on a second call, because the finally
        // block below clears psnBeans.
        if (CollectionUtils.isEmpty(psnBeans))
        {
            return false;
        }
        CsvWriter csvWriter = null;
        List<String> list = new ArrayList<>();
        try
        {
            csvWriter = createCsvWriter(syncResCsvFileDir);
            for (RadioLinkPSNBean psnbean : psnBeans)
            {
                // Rows are unique by dsrcResID: the first PSN with a given id is written and later
                // ones are skipped.
                if (list.contains(psnbean.getDsrcResID()))
                {
                    continue;
                }
                list.add(psnbean.getDsrcResID());
                Map<String, Object> psn = getPSNMap(psnbean);
                // The key is rebuilt with the same Base64-of-UTF-8 encoding setaDevSubnetShowName
                // used, so the lookup finds the id fetched there; a missing id leaves resId null.
                psn.put("resId",
                        idMap.get(Base64.getEncoder().encodeToString(psnbean.getDsrcResID().getBytes("utf-8"))));
                psn.put("ismonitored", "1");

                csvWriter.addRow(psn);
            }
            syncTask.setProgress(InvSyncTask.PROGRESS_FINISH_CONVERT_FILE);
        }
        catch (AnlyServiceException | IOException e)
        {
            // UnsupportedEncodingException from getBytes is an IOException, so an encoding failure
            // also ends here and returns false.
            LOGGER.error("write siteLink csv file failed, cause: {}", e);
            return false;
        }
        finally
        {
            // The writer is closed and the shared caches are cleared whether or not writing
            // succeeded, so no PSNs or ids carry over into the next run.
            if (csvWriter != null)
            {
                csvWriter.close();
            }
            psnBeans.clear();
            idMap.clear();
            list.clear();
        }
        return true;
    }

    /**
     * 获取混合关系信息map
     *
     * @param psnbean 数据对象
     * @return Map
     */
    private Map<String, Object> getPSNMap(RadioLinkPSNBean psnbean)
    {
        // Builds one CSV row as column → value. isLAG defaults to "0" when unset; workList and
        // protectList keep only link IDs present in radioLinkMap and write each as
        // commonUuid:linkId, so link "L1" whose commonUuid is "C9" becomes "C9:L1".
        Map<String, Object> psn = new HashMap<>();
        // showName
        psn.put("showName", psnbean.getShowName());
        // ifSpeed is the PSN's linkSpeed, which the PG and LAG builders take from the master link
        // and the PLA builder sums over work links; MIMO PSNs never set it.
        psn.put("ifSpeed", psnbean.getLinkSpeed());
        // aEndDeviceID
        psn.put("aEndDeviceID", psnbean.getAEndDeviceID());
        // zEndDeviceID
        psn.put("zEndDeviceID", psnbean.getZEndDeviceID());
        // AXPICPGEndDeviceID
        psn.put("aXPICPGEndDeviceID", psnbean.getAXPICPGEndDeviceID());
        // ZXPICPGEndDeviceID
        psn.put("zXPICPGEndDeviceID", psnbean.getZXPICPGEndDeviceID());
        // aPGIDList
        psn.put("aPGIDList", psnbean.getAPGIDList());
        // zPGIDList
        psn.put("zPGIDList", psnbean.getZPGIDList());
        // aPGList
        psn.put("aPGList", psnbean.getAPGList());
        // zPGList
        psn.put("zPGList", psnbean.getZPGList());
        // aPGID
        psn.put("aPGID", psnbean.getAPGID());
        // zPGID
        psn.put("zPGID", psnbean.getZPGID());
        // aXPICPGID
        psn.put("aXPICPGID", psnbean.getAXPICPGID());
        // sourceNE and sinkNE hold show names by now, because setPSNNEandPort ran during
        // createInvDatas.
        psn.put("sourceNE", psnbean.getSourceNE());
        psn.put("sinkNE", psnbean.getSinkNE());
        // 子网名称
        psn.put("Region", psnbean.getADevSubnetShowName());
        psn.put("protectType", psnbean.getProtectType());
        psn.put("linkID", psnbean.getLinkID());
        psn.put("sourcePortName", psnbean.getSourcePortName());
        psn.put("sinkPortName", psnbean.getSinkPortName());
        // 角色
        psn.put("role", psnbean.getRole());
        // 流量
        psn.put("traffic", psnbean.getTraffic());
        // 链路类型
        psn.put("linkType", psnbean.getLinkType());
        // 通道容量
        psn.put("channelCapacity", psnbean.getChannelCapacity());
        // 以太网容量
        psn.put("ethernetCapacity", psnbean.getEthernetCapacity());
        // 是否PLA
        psn.put("isPLA", psnbean.getIsPLA());
        // aPLAPGID
        psn.put("aPLAPGID", psnbean.getAPLAPGID());
        // zPLAPGID
        psn.put("zPLAPGID", psnbean.getZPLAPGID());
        // aLAGID
        psn.put("aLAGID", psnbean.getALAGID());
        // zLAGID
        psn.put("zLAGID", psnbean.getZLAGID());
        // 是否聚合
        psn.put("isLAG", StringUtils.isEmpty(psnbean.getIsLAG()) ? "0" : psnbean.getIsLAG());
        // siteLinkID
        psn.put("siteLinkID", psnbean.getSiteLinkID());
        // workList
        psn.put("workList", psnbean.getWorkRadioLinkList().stream()
                .filter(linkid -> radioLinkMap.get(linkid) != null)
                .map(linkid -> radioLinkMap.get(linkid).getCommonUuid() + ":" + linkid).collect(Collectors.toList()));
        // protectList
        psn.put("protectList", psnbean.getProtectRadioLinkList().stream()
                .filter(linkid -> radioLinkMap.get(linkid) != null)
                .map(linkid -> radioLinkMap.get(linkid).getCommonUuid() + ":" + linkid).collect(Collectors.toList()));
        // dsrcResID is written to the row as well as serving as the resId key and duplicate check
        // in generateResDataCsvs.
        psn.put("dsrcResID", psnbean.getDsrcResID());
        return psn;
    }

    /**
     * 获取 流量
     *
     * @param linkType 链路类型
     * @return 流量
     */
    private String getTraffic(String linkType)
    {
        // 链路类型对应流量
        if (StringUtils.isEmpty(linkType))
        {
            // A null or empty link type gives empty traffic rather than "0.0".
            return "";
        }
        // Each entry that parses adds to value, so the entries are summed. E.g. "4E1" gives
        // 4 × 2.048 = "8.192", "2STM1" gives "310.0", and a bare "E1" fails to parse and is only
        // logged.
        String[] linkTypes = linkType.split(",");
        double value = 0.0;
        for (String type : linkTypes)
        {
            if (StringUtils.isEmpty(type))
            {
                continue;
            }
            // An entry is tested against both markers independently; an entry holding both, such
            // as "E1STM1", fails both parses and adds nothing.
            if (type.contains("E1"))
            {
                try
                {
                    int num = Integer.parseInt(type.replace("E1", ""));
                    value += num * EONE_NUMBER;
                }
                catch (NumberFormatException e)
                {
                    LOGGER.error("NumberFormatException", e);
                }
            }
            if (type.contains("STM1"))
            {
                try
                {
                    int num = Integer.parseInt(type.replace("STM1", ""));
                    value += num * STMONE_NUMBER;
                }
                catch (NumberFormatException e)
                {
                    LOGGER.error("NumberFormatException", e);
                }
            }
        }
        // The total is truncated before the zero check, so only a total whose integer part is
        // zero, such as from "0E1", returns empty text.
        if ((int) value != 0)
        {
            return Double.toString(value);
        }
        return "";
    }

    /**
     * Adds two numeric strings parsed by NumberUtils.parseDouble and returns the sum as text, so
     * "400" and "200" give "600.0". Returns empty text when both inputs are empty or the sum is
     * exactly 0, which lets callers chain it starting from an empty capacity.
     */
    protected String getSum(String str1, String str2)
    {
        if (StringUtils.isEmpty(str1) && StringUtils.isEmpty(str2))
        {
            return "";
        }
        double returnNum = NumberUtils.parseDouble(str1) + NumberUtils.parseDouble(str2);
        if (returnNum == 0)
        {
            return "";
        }
        return String.valueOf(returnNum);
    }

    class RadioLinkPSNByMimoPG
    {
        /**
         * Builds MIMO PSNs: collects MIMO groups keyed by uuid, then pairs each with a sink-side
         * group through its z ports. A query failure is logged and treated like an empty result.
         */
        private void fillRadioLinkPSNByMimoPG()
        {
            // uuid --> MIMOPGBean
            Map<String, MIMOPGBean> mimopgBeans = null;
            try
            {
                mimopgBeans = getMIMOPGBeans();
            }
            catch (ServiceException e)
            {
                LOGGER.error("getMIMOPGBeans exception", e);
            }
            if (MapUtils.isEmpty(mimopgBeans))
            {
                return;
            }
            createMIMOPGPSN(mimopgBeans);
        }

        /**
         * 根据源端与宿端MIMOPG生成PSN
         *
         * @param mimopgBeans uuid --> MIMOPGBean
         */
        private void createMIMOPGPSN(Map<String, MIMOPGBean> mimopgBeans)
        {
            // For each a-end MIMO group, the first of its z ports registered in port2zMIMOPG
            // supplies the sink group; a group with no such port produces no PSN.
            mimopgBeans.values().stream().forEach(mimopgBean ->
            {
                List<String> zPortList = mimopgBean.getZPortList();
                MIMOPGBean zMimopgBean = null;
                for (String portID : zPortList)
                {
                    if (null != port2zMIMOPG.get(portID))
                    {
                        zMimopgBean = port2zMIMOPG.get(portID);
                        break;
                    }
                }
                if (zMimopgBean == null)
                {
                    LOGGER.info("sink mimopg not found.");
                    return;
                }
                RadioLinkPSNBean psn = new RadioLinkPSNBean();
                psn.setProtectType("MIMO");
                psn.setAPGIDResID(mimopgBean.getDsrcResID());
                psn.setZPGIDResID(zMimopgBean.getDsrcResID());
                psn.setAEndDeviceID(mimopgBean.getDevID());
                psn.setZEndDeviceID(zMimopgBean.getDevID());
                // MIMO psn使用最后一条link的名字
                psn.setShowName(mimopgBean.getShowName());
                psn.setAMIMOPG(mimopgBean.getUuid());
                psn.setZMIMOPG(zMimopgBean.getUuid());
                // Only work links are recorded; MIMO PSNs get no protect links, port names or
                // linkSpeed.
                psn.getWorkRadioLinkList().addAll(mimopgBean.getRadioLinkList());
                psn.setChannelCapacity(mimopgBean.getChannelCapacity());
                psn.setEthernetCapacity(mimopgBean.getEthernetCapacity());
                psnBeans.add(psn);

            });
        }

        /**
         * Builds the MIMO group map from every MIMOPG-to-IFPort relation. produceMIMOPGMap fills
         * the returned map with source-side groups and fills port2zMIMOPG with sink-side ones, so
         * createMIMOPGPSN can only run after this returns.
         */
        private Map<String, MIMOPGBean> getMIMOPGBeans() throws ServiceException
        {
            // uuid
            PerfInvDatas mimoPgInvDatas = PerfInvService.queryInventory("MIMOPG", null,
                    Lists.newArrayList("res_ins_id", "dsrcResID", "devID"), null, null);
            PerfInvRelDatas mimoPgPortRelDatas = PerfInvQuery.queryRelByIds("MIMOPG", null, null, "IFPort", null);
            Map<String, MIMOPGBean> mimoPgMap = new ConcurrentHashMap<>();
            mimoPgPortRelDatas.getDatas().values().stream().forEach(mimoPgPortRel ->
            {
                List<String> relData = getRelData(mimoPgPortRel);
                produceMIMOPGMap(mimoPgInvDatas.getDatas(), mimoPgMap, relData);
            });
            return mimoPgMap;
        }

        /**
         * Classifies one relation by the port's side of its radio link. A port at the link's a-end
         * makes the group a source group and adds the link's capacity; a z-end port registers the
         * group in port2zMIMOPG under that port. Ports with no radio link in port2LinkMap are
         * skipped.
         */
        private void produceMIMOPGMap(Map<String, Map<String, Object>> datas, Map<String, MIMOPGBean> mimoPgMap,
                List<String> relData)
        {
            // uuid
            String dstUUID = relData.get(1);
            // relData index 1 is read as the port uuid and index 0 as the MIMO group uuid.
            RadioLinkBean radioLinkBean = port2LinkMap.get(dstUUID);
            if (radioLinkBean == null)
            {
                LOGGER.error("mimopgBean radiolink is null");
                return;
            }
            String aEndInterfaceID = radioLinkBean.getAEndInterfaceID();
            String zEndInterfaceID = radioLinkBean.getZEndInterfaceID();
            // mimo uuid
            String srcUUID = relData.get(0);
            MIMOPGBean mimopgBean = mimoPgMap.get(srcUUID);
            // A group is created on first sight from its inventory record, but it is stored in
            // mimoPgMap only on the a-end branch, so a group seen only from z-end ports never
            // becomes a PSN source.
            if (mimopgBean == null)
            {
                mimopgBean = new MIMOPGBean();
                Map<String, Object> record = datas.get(srcUUID);
                // mimo devUUID
                String devId = Objects.toString(record.get("devID"), null);
                mimopgBean.setDevID(devId);
                // mimo dsrcResID
                String dsrcResID = Objects.toString(record.get("dsrcResID"), null);
                mimopgBean.setDsrcResID(dsrcResID);
                mimopgBean.setUuid(srcUUID);
            }
            if (dstUUID.equals(aEndInterfaceID))
            {
                mimoPgMap.put(srcUUID, mimopgBean);
                // Capacities accumulate across the group's links; link speeds "300" then "200"
                // give "500.0".
                mimopgBean.setChannelCapacity(getSum(mimopgBean.getChannelCapacity(), radioLinkBean.getLinkSpeed()));
                mimopgBean
                        .setEthernetCapacity(getSum(mimopgBean.getEthernetCapacity(), radioLinkBean.getDataBandWidth()));
                String radioLinkUUID = radioLinkBean.getUuid();
                if (StringUtils.isNotEmpty(radioLinkUUID))
                {
                    mimopgBean.getRadioLinkList().add(radioLinkUUID);
                }

                String linkID = mimopgBean.getLinkID();
                String curLinkID = radioLinkBean.getLinkID();
                // The group takes the show name of its link with the largest numeric linkID, so
                // with links 3 then 7 it ends with link 7's name. linkID values must parse as
                // integers here.
                if (linkID == null || Integer.parseInt(curLinkID) > Integer.parseInt(linkID))
                {
                    mimopgBean.setLinkID(curLinkID);
                    mimopgBean.setShowName(radioLinkBean.getShowName());
                }
                if (StringUtils.isNotEmpty(zEndInterfaceID))
                {
                    // Each a-end link contributes its z-end port, which createMIMOPGPSN later
                    // looks up in port2zMIMOPG to find the sink group.
                    mimopgBean.getZPortList().add(zEndInterfaceID);
                }
            }
            else if (dstUUID.equals(zEndInterfaceID))
            {
                port2zMIMOPG.put(zEndInterfaceID, mimopgBean);
            }
            else
            {
                LOGGER.error("uuid is error");
            }
        }
    }

    class RadioLinkPSNByLAG
    {
        /**
         * 构建LAG维度的PSN
         */
        private void fillRadioLinkPSNByLAG()
        {
            // port --> lag

            Map<String, LAGBean> mainPorts = new ConcurrentHashMap<>();

            // port --> lag
            Map<String, String> standbyPorts = new ConcurrentHashMap<>();

            // lagID -->{mainPort-->list standbyPortList-->list}
            Map<String, Map<String, List<String>>> lagPorts = null;
            try
            {
                lagPorts = getLAGPorts(mainPorts, standbyPorts);
            }
            catch (ServiceException e)
            {
                LOGGER.error("getLAGPorts exception", e);
            }
            if (MapUtils.isEmpty(lagPorts))
            {
                LOGGER.error("lagPorts is empty");
                return;
            }
            // Collects every radio link a LAG PSN claims, main or standby; clearLAG uses it to
            // drop group PSNs that reuse those links.
            Map<String, RadioLinkBean> mapRadioLink = new ConcurrentHashMap<>();

            produceRadioLinkPSNByLAG(lagPorts, mapRadioLink, mainPorts, standbyPorts);
        }

        private void produceRadioLinkPSNByLAG(Map<String, Map<String, List<String>>> lagPorts,
                Map<String, RadioLinkBean> mapRadioLink, Map<String, LAGBean> mainPorts,
                Map<String, String> standbyPorts)
        {
            // Radio links keyed by a-end port; if two links share an a-end port, the map keeps
            // whichever the parallel stream writes last.
            Map<String, RadioLinkBean> aRadioLinkMaps = getARadioLinkMaps();

            Set<Map.Entry<String, Map<String, List<String>>>> entries = lagPorts.entrySet();
            entries.stream().filter(entry -> Objects.nonNull(entry.getValue())).forEach(entry ->
            {
                String lagUUID = entry.getKey();
                Map<String, List<String>> portInfo = entry.getValue();

                // A PSN is added for every LAG entry even when no main link qualifies; such a PSN
                // keeps an empty protect type and clearLAG removes it.
                RadioLinkPSNBean radioLinkPSNBean = new RadioLinkPSNBean();
                radioLinkPSNBean.setALAGID(lagUUID);
                processLagMainPort(portInfo, aRadioLinkMaps, mainPorts, mapRadioLink, radioLinkPSNBean);
                // Standby links are considered only when the main link step set the LAG protect
                // type.
                if (StringUtils.isNotEmpty(radioLinkPSNBean.getProtectType()))
                {
                    processLagSlavePort(portInfo, aRadioLinkMaps, standbyPorts, mapRadioLink, radioLinkPSNBean);
                }

                psnBeans.add(radioLinkPSNBean);
            });

            clearLAG(mapRadioLink);
        }

        private void clearLAG(Map<String, RadioLinkBean> mapRadioLink)
        {
            List<RadioLinkPSNBean> newPSNBeans = new ArrayList<>();
            // Rebuilds the list and then replaces the psnBeans list object instead of removing
            // entries in place; PSNs with no protect type are logged and dropped.
            for (RadioLinkPSNBean radioLinkPSNBean : psnBeans)
            {
                List<String> workList = radioLinkPSNBean.getWorkRadioLinkList();
                if (StringUtils.isEmpty(radioLinkPSNBean.getProtectType()))
                {
                    LOGGER.error("the null protecttype PSN is:{}", radioLinkPSNBean.getDsrcResID());
                    continue;
                }
                // Only the first work link is tested: a 1+1 or 1+0 PSN whose first work link is in
                // mapRadioLink is dropped, while other protect types are always kept.
                if (radioLinkPSNBean.getProtectType().contains("1+1") || radioLinkPSNBean.getProtectType().contains("1+0"))
                {
                    // A 1+1 or 1+0 PSN without work links reuses no LAG link and is kept.
                    String radioLinkID = workList.isEmpty() ? null : workList.get(0);

                    if (radioLinkID == null || mapRadioLink.get(radioLinkID) == null)
                    {
                        newPSNBeans.add(radioLinkPSNBean);
                    }
                }
                else
                {
                    newPSNBeans.add(radioLinkPSNBean);
                }
            }

            psnBeans = newPSNBeans;
        }

        /**
         * Fills the PSN from the LAG's first main port. It needs a radio link starting at that
         * port and a LAG whose main port is that link's z-end; if either is missing the PSN stays
         * blank.
         */
        private void processLagMainPort(Map<String, List<String>> portInfo, Map<String, RadioLinkBean> aRadioLinkMaps,
                Map<String, LAGBean> mainPorts, Map<String, RadioLinkBean> mapRadioLink,
                RadioLinkPSNBean radioLinkPSNBean)
        {
            List<String> mainPortList = portInfo.get("mainPort");

            if (CollectionUtils.isEmpty(mainPortList))
            {
                return;
            }

            String mainPort = mainPortList.get(0);

            RadioLinkBean radioLinkBean = aRadioLinkMaps.get(mainPort);
            if (radioLinkBean == null)
            {
                return;
            }

            // The sink LAG is found through the link's z-end port in mainPorts, so both ends must
            // be LAG main ports.
            LAGBean zLAGBean = mainPorts.get(radioLinkBean.getZEndInterfaceID());
            if (zLAGBean == null)
            {
                return;
            }

            mapRadioLink.put(radioLinkBean.getUuid(), radioLinkBean);
            radioLinkPSNBean.setShowName(radioLinkBean.getShowName());
            radioLinkPSNBean.setZLAGID(zLAGBean.getUuid());
            radioLinkPSNBean.setIsLAG("1");
            // 聚合
            radioLinkPSNBean.setProtectType(RadioLinkPSNBean.LAG);
            radioLinkPSNBean.getWorkRadioLinkList().add(radioLinkBean.getUuid());
            radioLinkPSNBean.setLinkID(radioLinkBean.getLinkID());
            // Port names and NE fields hold IDs here; setPSNNEandPort later turns port IDs into
            // show names and rebuilds the NE names from the device IDs.
            radioLinkPSNBean.setSourcePortName(radioLinkBean.getAEndInterfaceID());
            radioLinkPSNBean.setSinkPortName(radioLinkBean.getZEndInterfaceID());
            radioLinkPSNBean.setLinkType(radioLinkBean.getLinkType());
            radioLinkPSNBean.setChannelCapacity(radioLinkBean.getLinkSpeed());
            radioLinkPSNBean.setEthernetCapacity(radioLinkBean.getDataBandWidth());
            radioLinkPSNBean.setLinkSpeed(radioLinkBean.getLinkSpeed());
            radioLinkPSNBean.setTraffic(getTraffic(radioLinkBean.getLinkType()));
            String aEndDevID = radioLinkBean.getAEndDeviceID();
            radioLinkPSNBean.setSourceNE(aEndDevID);
            String zEndDevID = radioLinkBean.getZEndDeviceID();
            radioLinkPSNBean.setSinkNE(zEndDevID);
            // aLAGBean is the LAG being processed, looked up again by its main port; the device
            // and resource IDs come from the two LAG records rather than the link.
            LAGBean aLAGBean = mainPorts.get(mainPort);
            if (aLAGBean == null)
            {
                return;
            }
            radioLinkPSNBean.setAPGIDResID(aLAGBean.getDsrcResID());
            radioLinkPSNBean.setZPGIDResID(zLAGBean.getDsrcResID());
            radioLinkPSNBean.setAEndDeviceID(aLAGBean.getDevID());
            radioLinkPSNBean.setZEndDeviceID(zLAGBean.getDevID());
        }

        /**
         * Adds standby links: for each standby port, a link starting there counts only if its
         * z-end port is some LAG's standby port. Each such link goes into the protect list and its
         * speed and bandwidth are added to the capacities, so main "400" plus standby "400" gives
         * "800.0".
         */
        private void processLagSlavePort(Map<String, List<String>> portInfo, Map<String, RadioLinkBean> aRadioLinkMaps,
                Map<String, String> standbyPorts, Map<String, RadioLinkBean> mapRadioLink,
                RadioLinkPSNBean radioLinkPSNBean)
        {
            List<String> standbyPortList = portInfo.get("standbyPortList");

            if (standbyPortList == null)
            {
                return;
            }

            for (String aStandbyPort : standbyPortList)
            {
                if (aStandbyPort == null)
                {
                    continue;
                }
                RadioLinkBean stanByRadioLinkBean = aRadioLinkMaps.get(aStandbyPort);
                if (stanByRadioLinkBean == null)
                {
                    continue;
                }

                String zStandbyPort = stanByRadioLinkBean.getZEndInterfaceID();

                if (standbyPorts.get(zStandbyPort) == null)
                {
                    continue;
                }
                mapRadioLink.put(stanByRadioLinkBean.getUuid(), stanByRadioLinkBean);
                radioLinkPSNBean.setChannelCapacity(
                        getSum(radioLinkPSNBean.getChannelCapacity(), stanByRadioLinkBean.getLinkSpeed()));
                radioLinkPSNBean.setEthernetCapacity(
                        getSum(radioLinkPSNBean.getEthernetCapacity(), stanByRadioLinkBean.getDataBandWidth()));

                radioLinkPSNBean.getProtectRadioLinkList().add(stanByRadioLinkBean.getUuid());

            }
        }

        private Map<String, RadioLinkBean> getARadioLinkMaps()
        {
            Map<String, RadioLinkBean> aRadioLinkMaps = new ConcurrentHashMap<>();
            radioLinkBeans.parallelStream().forEach(radioLinkBean ->
            {
                String aEndInterfaceID = radioLinkBean.getAEndInterfaceID();
                if (StringUtils.isNotEmpty(aEndInterfaceID))
                {
                    aRadioLinkMaps.put(aEndInterfaceID, radioLinkBean);
                }

            });
            return aRadioLinkMaps;
        }

        /**
         * Builds the LAG uuid → {"mainPort", "standbyPortList"} map. LAGs without a mainPort are
         * left out; their standby ports are still recorded in standbyPorts but never attached to a
         * LAG entry.
         */
        private Map<String, Map<String, List<String>>> getLAGPorts(Map<String, LAGBean> mainPorts,
                Map<String, String> standbyPorts) throws ServiceException
        {
            // lagID -->{mainPort-->list standbyPortList-->list}
            Map<String, Map<String, List<String>>> lagPorts = new ConcurrentHashMap<>();
            PerfInvDatas lagInvData = PerfInvService.queryInventory("LAG", null,
                    RadioLinkCollectorHandler.QUERY_LAG_COLUMNS, null, null);
            lagInvData.getDatas().entrySet().parallelStream().forEach(entry ->
            {
                Map<String, Object> data = entry.getValue();
                // uuid
                String mainPort = Objects.toString(data.get("mainPort"), null);

                if (StringUtils.isEmpty(mainPort))
                {
                    return;
                }

                String devID = Objects.toString(data.get("devUUID"), "");

                String dsrcResId = Objects.toString(data.get("dsrcResID"), "");
                String showName = Objects.toString(data.get("showName"), "");
                LAGBean lagBean = new LAGBean();
                lagBean.setDevID(devID);
                lagBean.setUuid(entry.getKey());
                lagBean.setDsrcResID(dsrcResId);
                lagBean.setShowName(showName);
                mainPorts.put(mainPort, lagBean);
                Map<String, List<String>> map = new HashMap<>(2);
                List<String> list = new ArrayList<>();
                list.add(mainPort);
                map.put("mainPort", list);
                lagPorts.put(entry.getKey(), map);

            });

            PerfInvRelDatas lagRelData = PerfInvQuery.queryRelByIds("LAG",
                    new ArrayList<>(lagInvData.getDatas().keySet()), null, "IFPort", null);

            Map<String, List<String>> lag2StandbyPortMap = new HashMap<>();
            lagRelData.getDatas().values().forEach(lagRel ->
            {
                List<String> relData = getRelData(lagRel);
                if (CollectionUtils.isEmpty(relData))
                {
                    return;
                }

                // relData index 3 names the relation field; only standbyPortList relations are
                // used, with index 0 read as the LAG uuid and index 1 as the port uuid.
                if ("standbyPortList".equals(relData.get(3)))
                {
                    String lagUUID = relData.get(0);
                    String standbyPortUUID = relData.get(1);
                    standbyPorts.put(standbyPortUUID, lagUUID);
                    lag2StandbyPortMap.computeIfAbsent(lagUUID, fun -> new ArrayList<>()).add(standbyPortUUID);
                }
            });

            // lagPorts is already keyed by uuid, so the put here stores the same map object again.
            lag2StandbyPortMap.forEach((lagUUID, standbyPortList) ->
            {
                Map<String, List<String>> map = lagPorts.get(lagUUID);
                if (map != null)
                {
                    map.put("standbyPortList", standbyPortList);
                    lagPorts.put(lagUUID, map);
                }
            });

            return lagPorts;
        }

    }

    class RadioLinkPSNByRadioLinkPG
    {
        /**
         * For each pair of opposite protection groups, orients the pair by the last link, chooses
         * the a-end master port, builds the PSN from that port's link and adds the remaining work
         * and protect links. Pairs without an opposite group, last link, a-end work ports or
         * master port are skipped.
         */
        private void fillRadioLinkPSNByRadioLinkPG()
        {
            Map<RadioLinkPGBean, RadioLinkPGBean> pg2pg = createRadioLinkPGPair();
            LOGGER.warn("PG2PG size:{}", pg2pg.size());

            pg2pg.forEach((pg, opPg) ->
            {
                if (opPg == null)
                {
                    LOGGER.error("pg: {}, opPg is null", JsonUtil.toJson(pg));
                    return;
                }
                RadioLinkBean lastLink = getLastLink(pg, opPg);
                if (lastLink == null)
                {
                    return;
                }

                RadioLinkPGBean apg = pg;
                RadioLinkPGBean zpg = opPg;
                // If the z group sits on the last link's a-end device, the groups are swapped so
                // apg is on that link's a-end side; with pg on N2, opPg on N1 and the link running
                // N1→N2, apg becomes opPg.
                if (StringUtils.equals(zpg.getDevID(), lastLink.getAEndDeviceID()))
                {
                    apg = opPg;
                    zpg = pg;
                }
                List<String> workports = apg.getWorkPortList();
                if (CollectionUtils.isEmpty(workports))
                {
                    return;
                }

                // 从a端工作端口中选择linkID最大的链路所在端口作为主端口
                String masterport = findMasterPort(workports);
                if (StringUtils.isEmpty(masterport))
                {
                    return;
                }
                // findMasterPort only returns a port that has a link in port2LinkMap, so link is
                // non-null here.
                RadioLinkBean link = port2LinkMap.get(masterport);

                RadioLinkPSNBean psnBean = produceRadioLinkPSNBean(link, apg, zpg);

                processRadioLinkPSN(apg, zpg, masterport, psnBean);

                psnBeans.add(psnBean);
            });

        }

        /**
         * Adds the rest of the a-end group's links to the PSN and registers their ports in
         * port2psn. It returns early, leaving only the master link's capacity and empty link
         * lists, when the z group has no work ports or the master port's opposite port has no
         * link.
         */
        private void processRadioLinkPSN(RadioLinkPGBean apg, RadioLinkPGBean zpg, String masterport,
                RadioLinkPSNBean psnBean)
        {
            List<String> zworkports = zpg.getWorkPortList();
            if (CollectionUtils.isEmpty(zworkports))
            {
                return;
            }

            String zport = port2port.get(masterport);
            RadioLinkBean zlink = port2LinkMap.get(zport);
            if (zlink == null)
            {
                return;
            }

            if (apg.getWorkPortList().size() > 1)
            {
                LOGGER.info("RaidoLink PG have more than 1 workport");
            }

            // The master link is listed and mapped like the others, but its capacity is skipped
            // because produceRadioLinkPSNBean already counted it; a master of "400" plus one more
            // link of "200" gives "600.0".
            for (String port : apg.getWorkPortList())
            {
                RadioLinkBean link = port2LinkMap.get(port);
                if (link == null)
                {
                    continue;
                }
                port2psn.put(link.getAEndInterfaceID(), psnBean);
                port2psn.put(link.getZEndInterfaceID(), psnBean);
                psnBean.getWorkRadioLinkList().add(link.getUuid());
                if (masterport.equals(port))
                {
                    continue;
                }
                // 累加非主端口链路的容量
                psnBean.setChannelCapacity(getSum(psnBean.getChannelCapacity(), link.getLinkSpeed()));
                psnBean.setEthernetCapacity(getSum(psnBean.getEthernetCapacity(), link.getDataBandWidth()));
            }

            // Protect links are listed and mapped in port2psn but add nothing to the capacities.
            List<String> protectports = apg.getProtectPortList();
            if (protectports != null)
            {
                for (String pport : protectports)
                {
                    RadioLinkBean protectlink = port2LinkMap.get(pport);
                    if (protectlink != null)
                    {
                        port2psn.put(protectlink.getAEndInterfaceID(), psnBean);
                        port2psn.put(protectlink.getZEndInterfaceID(), psnBean);
                        psnBean.getProtectRadioLinkList().add(protectlink.getUuid());
                    }
                }
            }
        }

        /**
         * Seeds the PSN from the master work link: capacity and linkSpeed start from that link
         * alone, and the source port is the link end on apg's device, so a link stored as N2→N1
         * still yields the N1 port as source when apg is on N1.
         */
        private RadioLinkPSNBean produceRadioLinkPSNBean(RadioLinkBean worklink, RadioLinkPGBean apg,
                RadioLinkPGBean zpg)
        {
            RadioLinkPSNBean psn = new RadioLinkPSNBean();
            psn.setAEndDeviceID(apg.getDevID());
            psn.setZEndDeviceID(zpg.getDevID());
            psn.setAPGID(apg.getUuid());
            psn.getAPGIDList().add(apg.getUuid());
            psn.getAPGList().add(apg.getCommonUuid() + ":" + apg.getUuid());

            psn.setAPGIDResID(apg.getDsrcResID());
            psn.setZPGID(zpg.getUuid());
            psn.getZPGIDList().add(zpg.getUuid());
            psn.getZPGList().add(zpg.getCommonUuid() + ":" + zpg.getUuid());

            psn.setZPGIDResID(zpg.getDsrcResID());

            if (worklink.getAEndDeviceID().equals(apg.getDevID()))
            {
                psn.setSourcePortName(worklink.getAEndInterfaceID());
                psn.setSinkPortName(worklink.getZEndInterfaceID());
            }
            else
            {
                psn.setSourcePortName(worklink.getZEndInterfaceID());
                psn.setSinkPortName(worklink.getAEndInterfaceID());
            }
            // protectType comes from the a-end group; an empty value here makes clearLAG drop the
            // PSN later.
            psn.setProtectType(apg.getProtectType());
            psn.setLinkType(worklink.getLinkType());
            psn.setLinkID(worklink.getLinkID());
            psn.setLinkSpeed(worklink.getLinkSpeed());
            psn.setChannelCapacity(worklink.getLinkSpeed());

            psn.setEthernetCapacity(worklink.getDataBandWidth());
            psn.setTraffic(getTraffic(worklink.getLinkType()));
            psn.setShowName(worklink.getShowName());
            psn.setIsPLA("0");
            return psn;
        }

        /**
         * Returns the work port whose link ranks highest under stringCompareAsInteger, or empty
         * text when none of the ports has a link; ports whose links have linkIDs 2 and 5 give the
         * port of link 5.
         */
        private String findMasterPort(List<String> workports)
        {
            RadioLinkBean lastWorkLink = null;
            String masterport = workports.get(0);
            for (String port : workports)
            {
                RadioLinkBean tmpLink = port2LinkMap.get(port);
                if (tmpLink == null)
                {
                    continue;
                }
                if (lastWorkLink == null || stringCompareAsInteger(lastWorkLink.getLinkID(), tmpLink.getLinkID()) < 0)
                {
                    lastWorkLink = tmpLink;
                    masterport = port;
                }
            }
            if (lastWorkLink == null)
            {
                return "";
            }
            return masterport;
        }
    }

    class RadioLinkPSNByPLA
    {
        // deviceID --> deviceID
        Map<String, List<String>> adev2zdev = new ConcurrentHashMap<>();

        // deviceID --> PSN
        Map<String, RadioLinkPSNBean> devID2RadioLinkPSN = new ConcurrentHashMap<>();

        /**
         * Port of an S-EPLA PSN, covering all work and protect ports of both PLAs, → that PSN's
         * dsrcResID; filled by fillPSNMap and read by findSEPLA2SEPLASlave.
         */
        Map<String, String> workPort2PSN = new ConcurrentHashMap<>();

        /**
         * Protect port of an S-EPLA Slave PSN → its dsrcResID, the other half of the L2 link
         * match.
         */
        Map<String, String> protectPort2PSN = new ConcurrentHashMap<>();

        // PLA PSN ResID -->Slave PSN ResID
        Map<String, String> psn2SlavePSN = new ConcurrentHashMap<>();

        // S-EPLA Slave PSN ResID --> workRadioLinkList
        Map<String, List<String>> seplaSlaveWorkLinkMap = new ConcurrentHashMap<>();

        /**
         * Port → the PLA owning it, filled by createPLAPair for every PLA port before any opposite
         * lookup.
         */
        Map<String, PLABean> port2pla = new ConcurrentHashMap<>();

        /**
         * The outer handler whose psnBeans, port2psn, getSum and stringCompareAsInteger these
         * helpers use.
         */
        RadioLinkPSNResSyncHandler collectorHandler;

        RadioLinkPSNByPLA(RadioLinkPSNResSyncHandler collectorHandler)
        {
            this.collectorHandler = collectorHandler;
        }

        /**
         * Runs the PLA stages in order: pair PLAs, build one PSN per pair, pair S-EPLA PSNs with
         * slave PSNs over L2 links, merge E-band XPIC slave PSNs, and finally add slave capacity
         * to S-EPLA PSNs. The later stages read the maps fillPSNMap fills during the first loop.
         */
        public void fillRadioLinkPSNByPLA()
        {
            Map<String, PLABean> plaBeanMap = null;
            try
            {
                plaBeanMap = collectorHandler.getPLAPGBean(true);
            }
            catch (ServiceException e)
            {
                LOGGER.error("query pla inv data exception: ", e);
            }
            if (MapUtils.isEmpty(plaBeanMap))
            {
                LOGGER.warn("plaMap is empty.");
                return;
            }

            PLAPair pLAPair = new PLAPair();

            Map<PLABean, PLABean> plaPairs = pLAPair.createPLAPair(plaBeanMap);

            plaPairs.forEach((localPLA, oppositePLA) ->
            {
                // masterLinks may hold null for ports without a link; a set holding only null is
                // not empty, so it passes this check and createPLAPSNBean returns a bean without
                // devices or the PLA type.
                Set<RadioLinkBean> masterLinks = getMasterLinks(localPLA, oppositePLA);
                if (masterLinks.isEmpty())
                {
                    LOGGER.warn("masterLinks is null localPLA is {}, oppositePLA is {}", localPLA.getDsrcResID(),
                            oppositePLA.getDsrcResID());
                    return;
                }

                RadioLinkPSNBean plaPSN = createPLAPSNBean(masterLinks);

                // Orientation depends on plaPSN's a-end device, which createPLAPSNBean took from
                // the highest-ranked master link.
                Pair pair = getPLABeanRightSeqPair(localPLA, oppositePLA, plaPSN);
                PLABean aPLA = pair.getKey();
                PLABean zPLA = pair.getValue();

                plaPSN.setAPLAPGID(aPLA.getPlaId());
                plaPSN.setZPLAPGID(zPLA.getPlaId());

                fillPSNRadioLinkPGList(aPLA, zPLA, plaPSN);

                // Shared across all PLA ports of this pair so that a work port reached through
                // several PLA ports is counted once.
                Set<String> addedPort = new HashSet<>();

                fillPSNBandWidth(aPLA, plaPSN, addedPort);

                // aend port of the work link with the largest linkID in PLA
                String masterPort = getMasterPort(aPLA);

                fillDeviceAndPort(aPLA, zPLA, plaPSN, masterPort);

                fillPSNMap(aPLA, zPLA, plaPSN, masterPort);

                // Added to the outer list directly; the group PSNs on these PLA ports were already
                // removed in createPLAPair.
                collectorHandler.psnBeans.add(plaPSN);

            });

            LOGGER.warn("psnBeans size (after PLA coupling) : {}", collectorHandler.psnBeans.size());

            findSEPLA2SEPLASlave();

            RadioLinkPSNByPLAEband radioLinkPSNByPLAEband = new RadioLinkPSNByPLAEband();
            radioLinkPSNByPLAEband.findEbandXPIC();

            // Must follow findEbandXPIC, which rewrites seplaSlaveWorkLinkMap so both ids of a
            // merged slave pair point at the surviving work-link list.
            addBWSEPLA2SEPLASlave(collectorHandler.psnBeans);
        }

        /**
         * For each S-EPLA PSN paired with a slave PSN, appends the slave's work links to the
         * E-band list and adds each link's speed and bandwidth to the capacities; links missing
         * from radioLinkMap are logged and skipped. Capacity "800.0" plus one slave link of "1000"
         * gives "1800.0".
         */
        private void addBWSEPLA2SEPLASlave(List<RadioLinkPSNBean> beanList)
        {
            for (RadioLinkPSNBean bean : beanList)
            {
                if ("S-EPLA".equals(bean.getProtectType()))
                {
                    // 查找S-EPLA对应的从PSN
                    String slavePsnResId = psn2SlavePSN.get(bean.getDsrcResID());
                    if (slavePsnResId != null)
                    {
                        bean.getEBandRadioLinkList().addAll(seplaSlaveWorkLinkMap.get(slavePsnResId));
                        String channelCapacity = bean.getChannelCapacity();
                        String ethernetCapacity = bean.getEthernetCapacity();
                        for (String radioLinkID : seplaSlaveWorkLinkMap.get(slavePsnResId))
                        {
                            if (null == radioLinkMap.get(radioLinkID))
                            {
                                LOGGER.error("get radioLink error.");
                                continue;
                            }
                            channelCapacity = getSum(channelCapacity,
                                    radioLinkMap.get(radioLinkID).getLinkSpeed());
                            ethernetCapacity = getSum(ethernetCapacity,
                                    radioLinkMap.get(radioLinkID).getDataBandWidth());
                        }
                        bean.setChannelCapacity(channelCapacity);
                        bean.setEthernetCapacity(ethernetCapacity);
                    }
                }
            }
        }

        /**
         * Pairs S-EPLA PSNs with S-EPLA Slave PSNs: an L2 link with one end on an S-EPLA port and
         * the other on a slave protect port, in either direction, records the pair in
         * psn2SlavePSN. The same pass records every L2 link's device ends in adev2zdev in both
         * directions. A failed query leaves both maps unchanged.
         */
        private void findSEPLA2SEPLASlave()
        {
            Map<String, Map<String, Object>> l2LinkInvData = new ConcurrentHashMap<>();
            try
            {
                PerfInvDatas invData = PerfInvService.queryInventory("L2Link", null,
                        Lists.newArrayList("res_ins_id", "aEndInterfaceID", "zEndInterfaceID", "aEndDeviceID",
                                "zEndDeviceID"),
                        null, null);
                l2LinkInvData.putAll(invData.getDatas());
            }
            catch (ServiceException e)
            {
                LOGGER.error("queryInventory caught exception", e);
            }

            l2LinkInvData.forEach((key, data) ->
            {
                String aEndInterfaceID = Objects.toString(data.get("aEndInterfaceID"), null);
                String zEndInterfaceID = Objects.toString(data.get("zEndInterfaceID"), null);

                // The a-end is tried as the S-EPLA side first; the reverse direction is tried only
                // if that fails.
                if (workPort2PSN.get(aEndInterfaceID) != null && protectPort2PSN.get(zEndInterfaceID) != null)
                {
                    psn2SlavePSN.put(workPort2PSN.get(aEndInterfaceID), protectPort2PSN.get(zEndInterfaceID));
                }
                else if (workPort2PSN.get(zEndInterfaceID) != null && protectPort2PSN.get(aEndInterfaceID) != null)
                {
                    psn2SlavePSN.put(workPort2PSN.get(zEndInterfaceID), protectPort2PSN.get(aEndInterfaceID));
                }
                else
                {
                    LOGGER.error("aEndInterfaceID: {}, zEndInterfaceID: {} not correct", aEndInterfaceID,
                            zEndInterfaceID);
                }
                String aDevUUID = Objects.toString(data.get("aEndDeviceID"), null);
                String zDevUUID = Objects.toString(data.get("zEndDeviceID"), null);

                // Device adjacency is recorded even for L2 links that matched no PSN pair, and a
                // device pair joined by two L2 links appears twice in each list.
                if (StringUtils.isNotBlank(aDevUUID) && StringUtils.isNotBlank(zDevUUID))
                {
                    adev2zdev.computeIfAbsent(aDevUUID, fun -> new ArrayList<>()).add(zDevUUID);
                    adev2zdev.computeIfAbsent(zDevUUID, fun -> new ArrayList<>()).add(aDevUUID);
                }

            });

        }

        /**
         * Tags S-EPLA and S-EPLA Slave PSNs and registers their ports for the later L2 link
         * matching. If one PLA is S-EPLA and the other S-EPLA Slave, the second check runs last,
         * so the PSN ends up as S-EPLA Slave while keeping its workPort2PSN entries.
         */
        private void fillPSNMap(PLABean aPLA, PLABean zPLA, RadioLinkPSNBean plaPSN, String masterport)
        {
            if ("S-EPLA".equals(aPLA.getProtectType()) || "S-EPLA".equals(zPLA.getProtectType()))
            {
                plaPSN.setProtectType("S-EPLA");
                for (String portID : aPLA.getWorkPortList())
                {
                    workPort2PSN.put(portID, plaPSN.getDsrcResID());
                }
                for (String portID : aPLA.getProtectPortList())
                {
                    workPort2PSN.put(portID, plaPSN.getDsrcResID());
                }
                for (String portID : zPLA.getWorkPortList())
                {
                    workPort2PSN.put(portID, plaPSN.getDsrcResID());
                }
                for (String portID : zPLA.getProtectPortList())
                {
                    workPort2PSN.put(portID, plaPSN.getDsrcResID());
                }
            }
            // The slave type is compared after upper-casing, trimming and removing spaces, so
            // "S-EPLA Slave" and "s-epla slave" both match as "S-EPLASLAVE".
            if ("S-EPLASLAVE".equals(aPLA.getProtectType().toUpperCase(Locale.ENGLISH).trim().replaceAll(" ", "")) || "S-EPLASLAVE".equals(zPLA.getProtectType().toUpperCase(Locale.ENGLISH).trim().replaceAll(" ", "")))
            {
                plaPSN.setProtectType("S-EPLA Slave");
                for (String portID : aPLA.getProtectPortList())
                {
                    protectPort2PSN.put(portID, plaPSN.getDsrcResID());
                }
                for (String portID : zPLA.getProtectPortList())
                {
                    protectPort2PSN.put(portID, plaPSN.getDsrcResID());
                }

                // Slave PSNs are indexed by both device ends of the master link; findEbandXPIC
                // looks them up through neighbouring devices.
                RadioLinkBean masterLink = port2LinkMap.get(masterport);
                if (masterLink != null)
                {
                    devID2RadioLinkPSN.put(masterLink.getAEndDeviceID(), plaPSN);
                    devID2RadioLinkPSN.put(masterLink.getZEndDeviceID(), plaPSN);
                }

                // Stores the PSN's own work-link list object, so links later added to that list
                // are seen through this map.
                seplaSlaveWorkLinkMap.put(plaPSN.getDsrcResID(), plaPSN.getWorkRadioLinkList());
            }
        }

        /**
         * Returns the port whose link ranks highest under stringCompareAsInteger, or empty text
         * when no port has a link; S-EPLA PLAs search their protect ports.
         */
        private String getMasterPort(PLABean aPLA)
        {
            String masterport = "";

            RadioLinkBean lastLink = null;
            List<String> aPLAPortList;
            // In an S-EPLA, the protect work_port is master, so use protectPortList if protect_type is "S-EPLA".
            if ("S-EPLA".equals(aPLA.getProtectType()))
            {
                aPLAPortList = aPLA.getProtectPortList();
            }
            else
            {
                aPLAPortList = aPLA.getWorkPortList();
            }
            for (String port : aPLAPortList)
            {
                RadioLinkBean link = port2LinkMap.get(port);
                if (link == null)
                {
                    continue;
                }
                if (lastLink == null || stringCompareAsInteger(lastLink.getLinkID(), link.getLinkID()) < 0)
                {
                    lastLink = link;
                    masterport = port;
                }
            }
            return masterport;
        }

        /**
         * With no master port the PSN keeps only what createPLAPSNBean set. Otherwise the devices
         * start from the PLA records and are replaced by the master link's ends when that link
         * exists; the sink port is the master port's opposite from port2port.
         */
        private void fillDeviceAndPort(PLABean aPLA, PLABean zPLA, RadioLinkPSNBean plaPSN, String masterport)
        {
            if (StringUtils.isEmpty(masterport))
            {
                return;
            }
            String oppositeMasterport = port2port.get(masterport);
            plaPSN.setAPGIDResID(aPLA.getDsrcResID());
            plaPSN.setZPGIDResID(zPLA.getDsrcResID());
            plaPSN.setAEndDeviceID(aPLA.getDevID());
            plaPSN.setZEndDeviceID(zPLA.getDevID());
            plaPSN.setSourcePortName(masterport);
            plaPSN.setSinkPortName(oppositeMasterport);

            RadioLinkBean masterLink = port2LinkMap.get(masterport);
            if (masterLink != null)
            {
                plaPSN.setShowName(masterLink.getShowName());
                plaPSN.setAEndDeviceID(masterLink.getAEndDeviceID());
                plaPSN.setZEndDeviceID(masterLink.getZEndDeviceID());
                plaPSN.setLinkType(masterLink.getLinkType());
                plaPSN.setLinkID(masterLink.getLinkID());
            }
        }

        /**
         * Capacity is the sum over the work links of every radio-link group behind the PLA's
         * ports. Unlike getSum, the result is always written, so no links gives "0.0", and two
         * work links of "400" give "800.0". Protect links are listed but neither deduplicated nor
         * counted.
         */
        private void fillPSNBandWidth(PLABean aPLA, RadioLinkPSNBean plaPSN, Set<String> addedPort)
        {
            double psnLinkSpeed = 0;
            double psnBw = 0;
            for (String wport : aPLA.getPortList())
            {
                RadioLinkPGBean pg = port2PGMap.get(wport);
                if (pg == null)
                {
                    LOGGER.info("Can't find RadioLinkPG: {} for port: {}", aPLA.getDsrcResID(), wport);
                    continue;
                }
                for (String port : pg.getWorkPortList())
                {
                    // avoid link overlapping
                    if (addedPort.contains(port))
                    {
                        continue;
                    }
                    addedPort.add(port);
                    RadioLinkBean workLink = port2LinkMap.get(port);
                    if (workLink != null)
                    {
                        plaPSN.getWorkRadioLinkList().add(workLink.getUuid());
                        Double lkSpeed = NumberUtils.parseDouble(workLink.getLinkSpeed());
                        psnLinkSpeed += lkSpeed;
                        Double dataBw = NumberUtils.parseDouble(workLink.getDataBandWidth());
                        psnBw += dataBw;
                    }
                }
                List<String> pPortList = pg.getProtectPortList();
                for (String pPort : pPortList)
                {
                    RadioLinkBean protectLink = port2LinkMap.get(pPort);
                    if (protectLink != null)
                    {
                        plaPSN.getProtectRadioLinkList().add(protectLink.getUuid());
                    }

                }
            }
            plaPSN.setLinkSpeed(String.valueOf(psnLinkSpeed));
            plaPSN.setChannelCapacity(String.valueOf(psnLinkSpeed));
            plaPSN.setEthernetCapacity(String.valueOf(psnBw));
        }

        /**
         * Keeps the local PLA as the a-end unless both device IDs are known and the local PLA's
         * device differs from the PSN's a-end device, in which case the pair is swapped.
         */
        private Pair getPLABeanRightSeqPair(PLABean localPLA, PLABean oppositePLA, RadioLinkPSNBean plaPSN)
        {
            PLABean aPLA = localPLA;
            PLABean zPLA = oppositePLA;
            if (!StringUtils.isEmpty(localPLA.getDevID()) && !StringUtils.isEmpty(plaPSN.getAEndDeviceID())
                    && !localPLA.getDevID().equals(plaPSN.getAEndDeviceID()))
            {
                aPLA = oppositePLA;
                zPLA = localPLA;
            }
            return new Pair(aPLA, zPLA);
        }

        /**
         * Lists every group reachable from each PLA's ports; a group reached through two ports is
         * listed twice.
         */
        private void fillPSNRadioLinkPGList(PLABean aPLA, PLABean zPLA, RadioLinkPSNBean plaPSN)
        {
            if (CollectionUtils.isNotEmpty(aPLA.getPortList()))
            {
                for (String port : aPLA.getPortList())
                {
                    RadioLinkPGBean aPG = port2PGMap.get(port);
                    if (aPG != null)
                    {
                        plaPSN.getAPGIDList().add(aPG.getUuid());
                        plaPSN.getAPGList().add(aPG.getCommonUuid() + ":" + aPG.getUuid());
                    }
                }
            }
            if (CollectionUtils.isNotEmpty(zPLA.getPortList()))
            {
                for (String port : zPLA.getPortList())
                {
                    RadioLinkPGBean zPG = port2PGMap.get(port);
                    if (zPG != null)
                    {
                        plaPSN.getZPGIDList().add(zPG.getUuid());
                        plaPSN.getZPGList().add(zPG.getCommonUuid() + ":" + zPG.getUuid());
                    }
                }
            }
        }

        /**
         * Picks the master link with the highest linkID rank to set the PSN's device ends, PLA
         * flag and PLA protect type. Null entries are skipped, and if all are null a bean with
         * none of these set is returned.
         */
        private RadioLinkPSNBean createPLAPSNBean(Set<RadioLinkBean> masterLinks)
        {
            RadioLinkBean lastLink = null;
            for (RadioLinkBean link : masterLinks)
            {
                if (link == null)
                {
                    continue;
                }
                if (lastLink == null || collectorHandler.stringCompareAsInteger(lastLink.getLinkID(), link.getLinkID())
                        < 0)
                {
                    lastLink = link;
                }
            }

            // devices and ports
            RadioLinkPSNBean plapsn = new RadioLinkPSNBean();
            if (lastLink != null)
            {
                plapsn = new RadioLinkPSNBean();
                plapsn.setAEndDeviceID(lastLink.getAEndDeviceID());
                plapsn.setZEndDeviceID(lastLink.getZEndDeviceID());
                plapsn.setIsPLA("1");
                plapsn.setProtectType(RadioLinkPSNBean.PLA);
            }
            return plapsn;
        }

        /**
         * Collects the links on the master ports of both PLAs: protect ports for an S-EPLA PLA,
         * work ports otherwise. Ports without a link add null to the set.
         */
        private Set<RadioLinkBean> getMasterLinks(PLABean localPLA, PLABean oppositePLA)
        {
            Set<RadioLinkBean> masterLinks = new HashSet<>();
            // In an S-EPLA, the protect work_port is master, so use protectPortList if protect_type is "S-EPLA".
            if ("S-EPLA".equals(localPLA.getProtectType()))
            {
                for (String port : localPLA.getProtectPortList())
                {
                    masterLinks.add(port2LinkMap.get(port));
                }
            }
            else
            {
                for (String port : localPLA.getWorkPortList())
                {
                    masterLinks.add(port2LinkMap.get(port));
                }
            }
            // In an S-EPLA, the protect work_port is master, so use protectPortList if protect_type is "S-EPLA".
            if ("S-EPLA".equals(oppositePLA.getProtectType()))
            {
                for (String wport : oppositePLA.getProtectPortList())
                {
                    masterLinks.add(port2LinkMap.get(wport));
                }
            }
            else
            {
                for (String wport : oppositePLA.getWorkPortList())
                {
                    masterLinks.add(port2LinkMap.get(wport));
                }
            }
            return masterLinks;
        }

        /**
         * Holds the oriented a-end and z-end PLAs returned by getPLABeanRightSeqPair.
         */
        class Pair
        {
            PLABean key;

            PLABean value;

            Pair(PLABean key, PLABean value)
            {
                this.key = key;
                this.value = value;
            }

            public PLABean getKey()
            {
                return key;
            }

            public PLABean getValue()
            {
                return value;
            }
        }

        /**
         * Carries processOppositePLA's result: the opposite PLA found and whether the search hit a
         * failure.
         */
        class GetOppositePLAObj
        {
            boolean haveException;

            PLABean oppositePLA;
        }

        class PLAPair
        {
            /**
             * Pairs PLAs whose ports face each other. Unless either side is S-EPLA, a pair is
             * accepted only when the lookup is mutual (A finds B and B finds A); otherwise all
             * three PLAs involved are marked abnormal. Each accepted pair removes any group PSN
             * registered on either PLA's ports, and both PLAs are marked handled so the pair is
             * stored once.
             */
            private Map<PLABean, PLABean> createPLAPair(Map<String, PLABean> plaMap)
            {
                Map<PLABean, PLABean> plaPairs = new HashMap<>();
                plaMap.values().stream().forEach(pla -> pla.getPortList().forEach(port ->
                {
                    port2pla.put(port, pla);
                }));
                Set<PLABean> abnormalPLAs = new HashSet<>();
                Set<PLABean> handledPLAs = new HashSet<>();
                plaMap.values().forEach(localPLA ->
                {
                    if (handledPLAs.contains(localPLA) || abnormalPLAs.contains(localPLA))
                    {
                        return;
                    }
                    PLABean oppositePLA = getOppositePLABean(localPLA, abnormalPLAs).orElse(null);

                    if (oppositePLA != null)
                    {
                        PLABean tLocalPLA = getOppositePLABean(oppositePLA, abnormalPLAs).orElse(null);
                        // Reference comparison: tLocalPLA must be the same object as localPLA,
                        // which works because port2pla holds the very beans taken from plaMap.
                        if (tLocalPLA != localPLA && !"S-EPLA".equals(localPLA.getProtectType())
                                && !"S-EPLA".equals(oppositePLA.getProtectType()))
                        {
                            Collections.addAll(abnormalPLAs, localPLA, tLocalPLA, oppositePLA);
                            return;
                        }
                        for (String lport : localPLA.getPortList())
                        {
                            // port2psn.get gives null for ports without a group PSN;
                            // List.remove(null) then removes nothing unless the list holds null.
                            collectorHandler.psnBeans.remove(collectorHandler.port2psn.get(lport));
                        }
                        for (String oport : oppositePLA.getPortList())
                        {
                            collectorHandler.psnBeans.remove(collectorHandler.port2psn.get(oport));
                        }
                        handledPLAs.add(localPLA);
                        handledPLAs.add(oppositePLA);
                        plaPairs.put(localPLA, oppositePLA);
                    }
                    else
                    {
                        abnormalPLAs.add(localPLA);
                    }
                });

                return plaPairs;
            }

            /**
             * Returns the PLA on the far side of localPLA's ports. An S-EPLA local PLA gets its
             * opposite even if that opposite is marked abnormal; any other PLA gets empty when the
             * search failed or the opposite is abnormal.
             */
            private Optional<PLABean> getOppositePLABean(PLABean localPLA, Set<PLABean> abnormalPLAs)
            {
                if (!checkPLAPortList(localPLA))
                {
                    abnormalPLAs.add(localPLA);
                    return Optional.empty();
                }

                GetOppositePLAObj plaObj = new GetOppositePLAObj();
                plaObj.haveException = false;
                processOppositePLA(localPLA, abnormalPLAs, plaObj);

                if (!plaObj.haveException && "S-EPLA".equals(localPLA.getProtectType()) && plaObj.oppositePLA != null)
                {
                    return Optional.of(plaObj.oppositePLA);
                }

                if (plaObj.haveException || plaObj.oppositePLA == null || abnormalPLAs.contains(plaObj.oppositePLA))
                {
                    return Optional.empty();
                }

                return Optional.of(plaObj.oppositePLA);
            }

            /**
             * Walks localPLA's ports through port2port and port2pla. A missing opposite port or
             * PLA is skipped for any type containing "S-EPLA", S-EPLA Slave included, and fails
             * the search for other types.
             */
            private void processOppositePLA(PLABean localPLA, Set<PLABean> abnormalPLAs, GetOppositePLAObj plaObj)
            {
                for (String port : localPLA.getPortList())
                {
                    String oppositePort = port2port.get(port);
                    if (StringUtils.isEmpty(oppositePort))
                    {
                        LOGGER.warn("Can't find opposite port. aPla: {}, port: {}, PLA protectType: {}",
                                localPLA.getDsrcResID(), port, localPLA.getProtectType());
                        if (localPLA.getProtectType().contains("S-EPLA"))
                        {
                            continue;
                        }
                        else
                        {
                            plaObj.haveException = true;
                            abnormalPLAs.add(localPLA);
                            return;
                        }
                    }
                    PLABean tOppositePLA = port2pla.get(oppositePort);
                    if (tOppositePLA == null)
                    {
                        LOGGER.warn("Can't find port opposite PLA");
                        LOGGER.warn("aPLA: {}, local port: {}, oppositePort: {}, PLA protectType :{}",
                                localPLA.getDsrcResID(), port, oppositePort, localPLA.getProtectType());
                        if (localPLA.getProtectType().contains("S-EPLA"))
                        {
                            continue;
                        }
                        else
                        {
                            plaObj.haveException = true;
                            Collections.addAll(abnormalPLAs, plaObj.oppositePLA, localPLA);
                            return;
                        }
                    }
                    if (plaObj.oppositePLA == null)
                    {
                        plaObj.oppositePLA = tOppositePLA;
                        // An S-EPLA opposite ends the search; otherwise keep checking the remaining ports.
                        if ("S-EPLA".equals(plaObj.oppositePLA.getProtectType()))
                        {
                            return;
                        }
                    }
                    else if (!plaObj.oppositePLA.getDsrcResID().equals(tOppositePLA.getDsrcResID()))
                    {
                        // Two different opposites are tolerated when either side's type contains
                        // "EPLA": an S-EPLA local PLA keeps checking the remaining ports, while
                        // other types stop with the first opposite found.
                        if (!localPLA.getProtectType().contains("EPLA") && !plaObj.oppositePLA.getProtectType()
                                .contains("EPLA"))
                        {
                            LOGGER.warn(
                                    "aEnd PLA with multiple zEnd PLAs. aPLA: {}, zPLA1: {}, zPLA2: {}, "
                                    , localPLA.getDsrcResID(), plaObj.oppositePLA.getDsrcResID(),
                                    tOppositePLA.getDsrcResID());
                            plaObj.haveException = true;
                            Collections.addAll(abnormalPLAs, plaObj.oppositePLA, tOppositePLA, localPLA);
                            return;
                        }
                        // In an S-EPLA, check all ports.
                        if ("S-EPLA".equals(localPLA.getProtectType()))
                        {
                            continue;
                        }
                        return;
                    }
                }
            }

            private boolean checkPLAPortList(PLABean localPLA)
            {
                // A PLA with no ports cannot be paired; the caller marks it abnormal.
                if (CollectionUtils.isEmpty(localPLA.getPortList()))
                {
                    LOGGER.warn("localPLA:{} have no WorkPortList protectType: {}", localPLA.getDsrcResID(),
                            localPLA.getProtectType());
                    return false;
                }
                return true;
            }

        }

        class RadioLinkPSNByPLAEband
        {
            /**
             * Merges pairs of S-EPLA Slave PSNs that face each other across L2 links. For a slave
             * PSN, the neighbours of its a-end and z-end devices are searched for slave PSNs keyed
             * by linkID, and the first linkID found on both sides names the opposite PSN. The PSNs
             * that lose a merge are removed only after the loop, since removing from psnBeans
             * while iterating it would break the iteration.
             */
            private void findEbandXPIC()
            {
                List<RadioLinkPSNBean> deletedPsn = new ArrayList<>();
                for (RadioLinkPSNBean radioLinkPSNBean : collectorHandler.psnBeans)
                {
                    if ("S-EPLA Slave".equals(radioLinkPSNBean.getProtectType()))
                    {
                        String aEndDeviceID = radioLinkPSNBean.getAEndDeviceID();
                        String zEndDeviceID = radioLinkPSNBean.getZEndDeviceID();
                        if (adev2zdev.get(aEndDeviceID) == null || adev2zdev.get(zEndDeviceID) == null)
                        {
                            continue;
                        }
                        List<String> aList = adev2zdev.get(aEndDeviceID);
                        List<String> zList = adev2zdev.get(zEndDeviceID);

                        Map<String, RadioLinkPSNBean> aLinkID2PsnBean = getRadioLinkPSNByDevIdList(aList);
                        Map<String, RadioLinkPSNBean> zLinkID2PsnBean = getRadioLinkPSNByDevIdList(zList);

                        RadioLinkPSNBean oppositepsn = null;
                        for (Map.Entry<String, RadioLinkPSNBean> entry : aLinkID2PsnBean.entrySet())
                        {
                            if (zLinkID2PsnBean.containsKey(entry.getKey()))
                            {
                                oppositepsn = entry.getValue();
                                break;
                            }
                        }
                        // A PSN already merged away, or whose partner was, is not merged again, so
                        // each pair merges once.
                        if (oppositepsn == null || deletedPsn.contains(oppositepsn)
                                || deletedPsn.contains(radioLinkPSNBean))
                        {
                            continue;
                        }
                        fillEbandXPICBandWidth(oppositepsn, radioLinkPSNBean, deletedPsn);
                    }
                }
                for (RadioLinkPSNBean radioLinkPSNBean : deletedPsn)
                {
                    collectorHandler.psnBeans.remove(radioLinkPSNBean);
                }
            }

            /**
             * The PSN with the larger numeric linkID absorbs the other's capacities, work links
             * and group ids; on equal linkIDs the current PSN survives. Opposite linkID 12 against
             * current 8 keeps the opposite. Both slave ids then map to the survivor's work list in
             * seplaSlaveWorkLinkMap.
             */
            private void fillEbandXPICBandWidth(RadioLinkPSNBean oppositepsn, RadioLinkPSNBean radioLinkPSNBean,
                    List<RadioLinkPSNBean> deletedPsn)
            {
                String channelCapacity = collectorHandler.getSum(oppositepsn.getChannelCapacity(),
                        radioLinkPSNBean.getChannelCapacity());

                String ethernetCapacity = collectorHandler.getSum(oppositepsn.getEthernetCapacity(),
                        radioLinkPSNBean.getEthernetCapacity());

                // 保留linkID较大的PSN
                if (Integer.parseInt(oppositepsn.getLinkID()) > Integer.parseInt(radioLinkPSNBean.getLinkID()))
                {
                    oppositepsn.setEthernetCapacity(ethernetCapacity);
                    oppositepsn.setChannelCapacity(channelCapacity);
                    oppositepsn.getWorkRadioLinkList().addAll(radioLinkPSNBean.getWorkRadioLinkList());
                    oppositepsn.getAPGIDList().addAll(radioLinkPSNBean.getAPGIDList());
                    oppositepsn.getZPGIDList().addAll(radioLinkPSNBean.getZPGIDList());
                    seplaSlaveWorkLinkMap.put(oppositepsn.getDsrcResID(), oppositepsn.getWorkRadioLinkList());
                    seplaSlaveWorkLinkMap.put(radioLinkPSNBean.getDsrcResID(), oppositepsn.getWorkRadioLinkList());
                    deletedPsn.add(radioLinkPSNBean);
                }
                else
                {
                    radioLinkPSNBean.setEthernetCapacity(ethernetCapacity);
                    radioLinkPSNBean.setChannelCapacity(channelCapacity);
                    radioLinkPSNBean.getWorkRadioLinkList().addAll(oppositepsn.getWorkRadioLinkList());
                    radioLinkPSNBean.getAPGIDList().addAll(oppositepsn.getAPGIDList());
                    radioLinkPSNBean.getZPGIDList().addAll(oppositepsn.getZPGIDList());
                    seplaSlaveWorkLinkMap.put(oppositepsn.getDsrcResID(), radioLinkPSNBean.getWorkRadioLinkList());
                    seplaSlaveWorkLinkMap.put(radioLinkPSNBean.getDsrcResID(), radioLinkPSNBean.getWorkRadioLinkList());
                    deletedPsn.add(oppositepsn);
                }
            }

            /**
             * Returns linkID → slave PSN for the given devices; devices indexed to non-slave PSNs
             * are ignored, and PSNs with equal linkIDs collapse to one entry.
             */
            private Map<String, RadioLinkPSNBean> getRadioLinkPSNByDevIdList(List<String> devIDList)
            {
                Map<String, RadioLinkPSNBean> result = new HashMap<>();
                devIDList.forEach(devID ->
                {
                    if (devID2RadioLinkPSN.containsKey(devID) && "S-EPLA Slave".equals(
                            devID2RadioLinkPSN.get(devID).getProtectType()))
                    {
                        result.put(devID2RadioLinkPSN.get(devID).getLinkID(), devID2RadioLinkPSN.get(devID));
                    }
                });
                return result;
            }
        }

    }
}

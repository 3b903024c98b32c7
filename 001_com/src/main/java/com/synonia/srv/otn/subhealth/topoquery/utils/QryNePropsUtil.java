/*
 * Puts display names from inventory onto topology nodes. fillNeNames takes the NE FDN from each
 * node key and splits the FDNs into two lists, one for site resources and one for NE resources.
 * qryAndFillNodeName then runs one inventory query per list, asking only for show name and
 * dsrcResId. It rebuilds a node key from each returned FDN and renames the matching entry in the
 * caller's map in place. A query that returns no data aborts the whole fill with a
 * ServiceException.
 */
package com.synonia.srv.otn.subhealth.topoquery.utils;

import com.synonia.srv.otn.subhealth.common.model.OtnResType;
import com.synonia.srv.otn.subhealth.dataquery.utils.InvQueryDataUtil;
import com.synonia.srv.otn.subhealth.dataquery.utils.InvQueryUtil;
import com.synonia.srv.otn.subhealth.topoquery.model.OtnSubHealthInv;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.TopoNode;
import com.utraffic.cbb.data.inventory.InvQueryData;
import com.utraffic.mbbcbb.common.utils.JsonUtil;
import com.utraffic.mbbcbb.syncinv.setting.InventorySetting;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

public final class QryNePropsUtil {

    private static final Logger LOGGER = OssLogFactory.getLogger(QryNePropsUtil.class);

    private QryNePropsUtil() {
    }

    /**
     * 设置网元名称
     */
    public static void fillNeNames(Map<String, TopoNode> nodes) throws ServiceException {
        // A null map returns at once and no inventory query is sent.
        if (nodes == null) {
            return;
        }
        Set<String> nodeIds = nodes.keySet();
        List<String> neDsrcResIds = new ArrayList<>(nodeIds.size());
        List<String> oneDsrcResIds = new ArrayList<>(nodeIds.size());
        for (String nodeId : nodeIds) {
            // The node key is cut after its last colon, so a key such as "L:seg:NE=7" yields
            // "NE=7".
            String nefdn = TopoQueryUtil.getNeFDN(nodeId);
            // "ONE" must be tested before "NE", because every string containing "ONE" also
            // contains "NE" and would otherwise fall into the NE list.
            if (nefdn.contains("ONE")) {
                oneDsrcResIds.add(nefdn);
            } else if (nefdn.contains("NE")) {
                neDsrcResIds.add(nefdn);
            } else {
                LOGGER.warn("otnNE is valid ,neId is {}", nefdn);
            }
        }
        // NE FDNs are queried as OTN_NE and the "ONE" FDNs as OTNSITE; a list left empty makes its
        // call return without querying.
        qryAndFillNodeName(OtnResType.OTN_NE, neDsrcResIds, nodes);
        qryAndFillNodeName(OtnResType.OTNSITE, oneDsrcResIds, nodes);
    }

    private static void qryAndFillNodeName(OtnResType otnResType, List<String> dsrcResIds,
            Map<String, TopoNode> nodes) throws ServiceException {
        // Nothing is queried when no FDN of this type was found.
        if (CollectionUtils.isEmpty(dsrcResIds)) {
            return;
        }
        InvQueryData invData =
                InvQueryUtil.queryInvByDsrcResID(otnResType.getValue(), dsrcResIds, Arrays.asList(
                        InventorySetting.COMMON.SHOW_NAME.getValue(), InventorySetting.COMMON.DSRCRESID.getValue()));
        LOGGER.info("NE dsrcResIds is {},NE invData is {}", JsonUtil.toJson(dsrcResIds), JsonUtil.toJson(invData));
        // A null result or a null added-data map throws; an empty map just leaves every name
        // unchanged.
        if (invData == null || invData.getInvAddedData() == null) {
            throw new ServiceException("Query OTN_NE info return empty.");
        }
        for (Map.Entry<String, Map<String, List<String>>> entry : invData.getInvAddedData().entrySet()) {
            String name =
                    InvQueryDataUtil.getSingleProperty(entry.getValue(), InventorySetting.COMMON.SHOW_NAME.getValue());
            String fdn =
                    InvQueryDataUtil.getSingleProperty(entry.getValue(), InventorySetting.COMMON.DSRCRESID.getValue());
            // The key is rebuilt at FIBER level with a null segment, which gives "<FIBER
            // name>:null:<fdn>"; only map keys of exactly that form get renamed.
            String nodeId = TopoQueryUtil.getNodeId(OtnSubHealthInv.TopoLevel.FIBER, null, fdn);
            TopoNode node = nodes.get(nodeId);
            // A blank or missing show name keeps the node's current name instead of clearing it.
            if (node != null && StringUtils.isNoneBlank(name)) {
                node.setName(name);
            }
        }
    }
}

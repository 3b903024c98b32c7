/*
 * Enriches a TopoConnection's fiber links in place and splits its topology into forward and
 * reverse halves. The fill methods gather the distinct fiber FDNs from every work and protect link
 * map, stripping the suffix that protect keys carry. They then either query inventory for names,
 * endpoint port names and the sub-health support flag, or run an OLAP query for the health
 * indicator and turn it into a link colour. separatePosAndOpp moves reverse-direction links into
 * the opposite maps and rebuilds the node and port maps as ordered deep copies. It marks any link
 * with an empty name as not supporting sub-health, so it reads the names that
 * fillFiberLinksProperties sets.
 */
package com.synonia.srv.otn.subhealth.topoquery.utils;

import com.synonia.srv.otn.subhealth.common.model.FiberLink;
import com.synonia.srv.otn.subhealth.common.model.OtnResType;
import com.synonia.srv.otn.subhealth.dataquery.utils.InvQueryDataUtil;
import com.synonia.srv.otn.subhealth.dataquery.utils.InvQueryUtil;
import com.synonia.srv.otn.subhealth.topoquery.model.OtnSubHealthInv;
import com.google.common.collect.Lists;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.TopoConnection;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.TopoEntity;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.TopoLink;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.TopoNode;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.TopoPort;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.TopoRequest;
import com.huawei.utraffic.mbbcbb.qryolap.model.Expression;
import com.huawei.utraffic.mbbcbb.qryolap.model.Response;
import com.huawei.utraffic.mbbcbb.qryolap.model.Result;
import com.huawei.utraffic.mbbcbb.qryolap.model.Row;
import com.utraffic.cbb.data.inventory.InvQueryData;
import com.utraffic.mbbcbb.common.utils.CopyUtil;
import com.utraffic.mbbcbb.common.utils.JsonUtil;
import com.utraffic.mbbcbb.qryolap.model.leasedline.LeasedLineRequest;
import com.utraffic.mbbcbb.qryolap.service.OlapQryService;
import com.utraffic.mbbcbb.syncinv.setting.InventorySetting;

import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;

/**
 * Holder of static helpers whose public methods return nothing and work by changing the
 * TopoConnection passed in.
 */
public final class QryFiberLinkPropsUtil {

  private static final Logger LOGGER = OssLogFactory.getLogger(QryFiberLinkPropsUtil.class);

  /**
   * Appended to a fiber's FDN to form its key in the protect link maps, while work maps use the
   * bare FDN, so one fiber can sit in both kinds of map without a key clash.
   */
  private static final String PROTECT_SYMBOL = ":protect";

  private QryFiberLinkPropsUtil() {}

  /**
   * 填充光纤图标属性
   * 
   * @param topoConnection 拓扑图
   * @throws ServiceException ServiceException
   */
  public static void fillFiberLinksProperties(TopoConnection topoConnection)
      throws ServiceException {
    // Throws when there are no positive work links; otherwise holds bare FDNs from all four link
    // maps.
    Set<String> workAndProtects = getRequestFiberIds(topoConnection);
    // The set removes duplicates, so a fiber that is both a work and a protect link is queried
    // once.
    List<String> fdns = new ArrayList<>(workAndProtects);

    // Asks inventory for each fiber's FDN, display name, source and sink endpoint names and
    // sub-health support flag.
    InvQueryData invData = InvQueryUtil.queryInvByDsrcResID(OtnResType.FIBERLINK.getValue(), fdns,
        Arrays.asList(InventorySetting.COMMON.DSRCRESID.getValue(),
            InventorySetting.COMMON.SHOW_NAME.getValue(), FiberLink.SOURCE.getValue(),
            FiberLink.SINK.getValue(), FiberLink.SUPPORT_SUB_HEALTHY.getValue()));
    // A null result is treated as a failure, so the caller gets an exception instead of links left
    // without names.
    if (invData == null || invData.getInvAddedData() == null) {
      throw new ServiceException("Query FiberLink InvData return null");
    }
    // Only the positive maps are read here, so links reach inventory data only while they are
    // still in these maps, that is, before separatePosAndOpp moves reverse links out.
    Map<String, TopoLink> worklinks = topoConnection.getLinks().getPosWorkLinks();
    Map<String, TopoPort> workports = topoConnection.getPorts().getPosWorkPorts();

    Map<String, TopoLink> projectlinks = topoConnection.getLinks().getPosProtectLinks();
    Map<String, TopoPort> projectports = topoConnection.getPorts().getPosProtectPorts();
    // Each inventory entry is offered to both the work and the protect maps; a fiber present in
    // only one of them is logged as unmatched by the other call.
    for (Entry<String, Map<String, List<String>>> entry : invData.getInvAddedData().entrySet()) {
      fillFiberLinkProperties(worklinks, workports, entry, "0");
      fillFiberLinkProperties(projectlinks, projectports, entry, "1");
    }
  }

  /**
   * Copies one inventory entry onto its link and the link's two ports; status "0" looks up the
   * bare FDN and "1" the suffixed key. Returns silently when either map is null, as when there is
   * no protect path.
   */
  private static void fillFiberLinkProperties(Map<String, TopoLink> links,
      Map<String, TopoPort> ports, Entry<String, Map<String, List<String>>> entry, String status)
      throws ServiceException {
    if (links == null || ports == null) {
      return;
    }
    String fdn = InvQueryDataUtil.getSingleProperty(entry.getValue(),
        InventorySetting.COMMON.DSRCRESID.getValue());
    TopoLink link = links.get(fdn);

    // protect links are keyed by the fdn followed by the protect suffix
    if ("1".equals(status)) {
      link = links.get(fdn + PROTECT_SYMBOL);
    }
    // An entry with no matching link is logged and skipped; the remaining entries are still
    // processed by the caller's loop.
    if (link == null) {
      LOGGER.error("dsrcResID:{} not matched", fdn);
      return;
    }
    // A missing or non-numeric flag parses to 0, so a fiber of unknown support is treated as not
    // supporting sub-health.
    int supportSubhealthy = NumberUtils.toInt(
        InvQueryDataUtil.getSingleProperty(entry.getValue(),
            FiberLink.SUPPORT_SUB_HEALTHY.getValue()), 0);
    // Only a 0 flag overrides the colour; a supporting link keeps the status it already had.
    link.setStatus(supportSubhealthy == 0 ? OtnSubHealthInv.TopoLinkStatus.NOT_SUPPORT_SUB_HEALTHY
        .getColor() : link.getStatus());
    link.setName(InvQueryDataUtil.getSingleProperty(entry.getValue(),
        InventorySetting.COMMON.SHOW_NAME.getValue()));
    // The inventory map key becomes the entity's connection id.
    link.getEntity().setConnectionId(entry.getKey());
    link.getEntity().setSupportSubhealthy(supportSubhealthy);

    // Port names follow the fiber's own ends: with source "A" and sink "B", a reverse link's
    // source port is named "B" and its destination "A", while any other direction gives "A" and
    // "B".
    String source =
        InvQueryDataUtil.getSingleProperty(entry.getValue(), FiberLink.SOURCE.getValue());
    String sink = InvQueryDataUtil.getSingleProperty(entry.getValue(), FiberLink.SINK.getValue());

    TopoPort srcPort = ports.get(link.getSrcPortId());
    // A port missing from the map is skipped without an error.
    if (srcPort != null) {
      srcPort.setName(
          OtnSubHealthInv.Direction.REVERSE.getName().equals(link.getDirection()) ? sink : source);
    }
    TopoPort dstPort = ports.get(link.getDstPortId());
    if (dstPort != null) {
      dstPort.setName(
          OtnSubHealthInv.Direction.REVERSE.getName().equals(link.getDirection()) ? source : sink);
    }
  }

  /**
   * 填充光纤健康状态
   * 
   * @param topoConnection 拓扑图
   * @param topoRequest topoRequest
   * @throws ServiceException ServiceException
   */
  public static void fillHealthStatusProp(TopoConnection topoConnection, TopoRequest topoRequest)
      throws ServiceException {
    // Uses the same FDN set as the inventory fill, including the opposite maps, so it still covers
    // links that separatePosAndOpp has moved there.
    Set<String> workAndProtect = getRequestFiberIds(topoConnection);
    List<String> fdns = new ArrayList<>(workAndProtect);
    // One OLAP query covers every fiber for the request's time window.
    Response rsp = qryFiberByFDN(fdns, topoRequest);
    // An empty response only logs and returns, leaving link colours unchanged, whereas the
    // inventory fill throws in the same situation.
    if (rsp == null || CollectionUtils.isEmpty(rsp.getResultSet())) {
      LOGGER.error("query fiber info by FDNs return empty. FDN is {}", JsonUtil.toJson(fdns));
      return;
    }
    for (Result result : rsp.getResultSet()) {
      for (Row row : result.getRows()) {
        // Each row is tried against all four link maps because one FDN can appear in several. The
        // positive work map needs no emptiness check, since getRequestFiberIds has already thrown
        // if it was empty.
        fillFiberStatusByDsrcresid(row, topoConnection.getLinks().getPosWorkLinks(), "0");
        if (MapUtils.isNotEmpty(topoConnection.getLinks().getPosProtectLinks())) {
          fillFiberStatusByDsrcresid(row, topoConnection.getLinks().getPosProtectLinks(), "1");
        }
        if (MapUtils.isNotEmpty(topoConnection.getLinks().getOppWorkLinks())) {
          fillFiberStatusByDsrcresid(row, topoConnection.getLinks().getOppWorkLinks(), "0");
        }
        if (MapUtils.isNotEmpty(topoConnection.getLinks().getOppProtectLinks())) {
          fillFiberStatusByDsrcresid(row, topoConnection.getLinks().getOppProtectLinks(), "1");
        }
      }
    }

  }

  /**
   * Sets one link's colour from a row's health indicator; status "1" switches the lookup to the
   * suffixed protect key.
   */
  private static void fillFiberStatusByDsrcresid(Row row, Map<String, TopoLink> links,
      String status) {
    // The inventory value is cast to String, so the row is expected to carry the FDN as text.
    String fdn = (String) row.getInventory().get(InventorySetting.COMMON.DSRCRESID.getValue());
    TopoLink link = links.get(fdn);
    if ("1".equals(status)) {
      link = links.get(fdn + PROTECT_SYMBOL);
    }
    if (link == null) {
      return;
    }
    int supportSubhealthy = NumberUtils.toInt(
        (String) row.getInventory().get(FiberLink.SUPPORT_SUB_HEALTHY.getValue()), 0);
    // Links without sub-health support return early, so the not-supported colour set earlier is
    // not overwritten by a health colour.
    if (supportSubhealthy == 0) {
      return;
    }
    // A missing indicator maps to health level 0, and a value such as 2.7 is truncated to 2 by
    // intValue before the colour lookup.
    Double healthStatus = (Double) row.getData().get(FiberLink.HEALTH_STATUS.getValue());
    link.setStatus(OtnSubHealthInv.TopoLinkStatus
        .getTopoLinkStatus(healthStatus == null ? 0 : healthStatus.intValue()).getColor());
  }

  /**
   * Builds the set of distinct bare FDNs across the positive and opposite work and protect maps.
   */
  private static Set<String> getRequestFiberIds(TopoConnection topoConnection)
      throws ServiceException {
    // Both fill methods rely on this check, so a connection without positive work links makes them
    // throw rather than do nothing.
    if (topoConnection.getLinks() == null
        || MapUtils.isEmpty(topoConnection.getLinks().getPosWorkLinks())) {
      throw new ServiceException("Query FiberLink By topo return empty.");
    }
    Set<String> workAndProtect = new HashSet<>(topoConnection.getLinks().getPosWorkLinks().keySet());
    if (!MapUtils.isEmpty(topoConnection.getLinks().getPosProtectLinks())) {
      // Protect keys without the suffix are ignored; a key "F1:protect" splits to "F1", which
      // merges with a work key "F1" in the set.
      for (String key : topoConnection.getLinks().getPosProtectLinks().keySet()) {
        if (key.contains(PROTECT_SYMBOL)) {
          workAndProtect.add(key.split(PROTECT_SYMBOL)[0]);
        }
      }
    }
    if (MapUtils.isNotEmpty(topoConnection.getLinks().getOppWorkLinks())) {
      // Opposite work keys are added as they are, because work keys carry no suffix.
      workAndProtect.addAll(topoConnection.getLinks().getOppWorkLinks().keySet());
    }
    if (MapUtils.isNotEmpty(topoConnection.getLinks().getOppProtectLinks())) {
      for (String key : topoConnection.getLinks().getOppProtectLinks().keySet()) {
        if (key.contains(PROTECT_SYMBOL)) {
          workAndProtect.add(key.split(PROTECT_SYMBOL)[0]);
        }
      }
    }
    return workAndProtect;
  }

  private static Response qryFiberByFDN(List<String> fdns, TopoRequest topoReq)
      throws ServiceException {
    LeasedLineRequest olapRequest = new LeasedLineRequest();

    olapRequest.setStartTime(topoReq.getTime());
    // The window runs from time to time plus period seconds minus 1 ms, so time is in milliseconds
    // and period in seconds; time 1000000 with period 900 gives an end of 1899999.
    olapRequest
        .setEndTime(topoReq.getTime() + topoReq.getPeriod() * ChronoUnit.SECONDS.getDuration().toMillis() - 1);
    // The period is narrowed to int for the OLAP request.
    olapRequest.setPeriod((int) topoReq.getPeriod());
    olapRequest.setIndicators(Lists.newArrayList(FiberLink.HEALTH_STATUS.getValue()));
    olapRequest.setProperties(Lists.newArrayList(InventorySetting.COMMON.DSRCRESID.getValue(),
        FiberLink.SUPPORT_SUB_HEALTHY.getValue()));
    olapRequest.setType(OtnResType.SUBHEALTH_FIBERLINK.getValue());

    // Filters rows with an "in" expression on the DSRCRESID property over every requested FDN.
    Expression exp = new Expression();
    exp.setName(InventorySetting.COMMON.DSRCRESID.getValue());
    exp.setId("FDN");
    exp.setOperator("in");
    exp.setValue(getExpressionValues(fdns));

    // The expression is registered under id "FDN", matching the id set on the expression above.
    TopoQueryUtil.fillOlapRequest(exp, olapRequest, "FDN");
    return OlapQryService.qryOlap(olapRequest);
  }

  private static String getExpressionValues(List<String> ids) {
    // Wraps each id in single quotes inside parentheses; ids F1 and F2 give ('F1','F2').
    return "('" + StringUtils.join(ids, "','") + "')";
  }

  /**
   * 对拓扑图的正反向进行拆分
   * 
   * @param topoConnection topoConnection
   * @throws ServiceException ServiceException
   */
  public static void separatePosAndOpp(TopoConnection topoConnection) throws ServiceException {
    // Returns without changes when there are no positive work links, unlike the fill methods,
    // which throw in that case.
    if (topoConnection.getLinks() == null
        || MapUtils.isEmpty(topoConnection.getLinks().getPosWorkLinks())) {
      return;
    }
    // An explicit iterator is used so that reverse links can be removed while the map is being
    // walked.
    Iterator<Map.Entry<String, TopoLink>> links =
        topoConnection.getLinks().getPosWorkLinks().entrySet().iterator();
    // Becomes true if any work link has a direction; the protect pass uses it to decide whether
    // protect links that have a direction are kept.
    boolean isOchBi = false;
    while (links.hasNext()) {
      Map.Entry<String, TopoLink> entry = links.next();
      // A link that inventory gave no name is coloured as not supporting sub-health and flagged 0.
      if (StringUtils.isEmpty(entry.getValue().getName())) {
        entry.getValue().setStatus(OtnSubHealthInv.TopoLinkStatus.NOT_SUPPORT_SUB_HEALTHY.getColor());
        entry.getValue().getEntity().setSupportSubhealthy(0);
      }

      if (StringUtils.isNotEmpty(entry.getValue().getDirection())) {
        isOchBi = true;
      }

      // Reverse links move to the opposite work map and leave the positive one through
      // iterator.remove, which avoids a ConcurrentModificationException.
      if (OtnSubHealthInv.Direction.REVERSE.getName()
          .equals(entry.getValue().getDirection())) {
        topoConnection.getLinks().getOppWorkLinks().put(entry.getKey(), entry.getValue());
        links.remove();
      }
    }

    // Nodes and ports are rebuilt only after the links are split, because both passes read the
    // positive and opposite link maps.
    separatePosAndOppNodes(topoConnection, topoConnection.getLinks().getPosWorkLinks(),
        topoConnection.getLinks().getOppWorkLinks(), "0");

    separatePosAndOppPorts(topoConnection, topoConnection.getLinks().getPosWorkLinks(),
        topoConnection.getLinks().getOppWorkLinks(), "0");
    fillOppTopoCollection(topoConnection, isOchBi);
  }


  /**
   * Applies the same split to the protect links and then rebuilds the protect nodes and ports;
   * does nothing when there are no protect links.
   */
  private static void fillOppTopoCollection(TopoConnection topoConnection, boolean isOchBi)
      throws ServiceException {
    if (MapUtils.isNotEmpty(topoConnection.getLinks().getPosProtectLinks())) {
      Iterator<Entry<String, TopoLink>> protectlinks =
          topoConnection.getLinks().getPosProtectLinks().entrySet().iterator();
      while (protectlinks.hasNext()) {
        Entry<String, TopoLink> entry = protectlinks.next();
        if (StringUtils.isEmpty(entry.getValue().getName())) {
          entry.getValue()
              .setStatus(OtnSubHealthInv.TopoLinkStatus.NOT_SUPPORT_SUB_HEALTHY.getColor());
          entry.getValue().getEntity().setSupportSubhealthy(0);
        }
        if (OtnSubHealthInv.Direction.REVERSE.getName()
            .equals(entry.getValue().getDirection())) {
          topoConnection.getLinks().getOppProtectLinks().put(entry.getKey(), entry.getValue());
          protectlinks.remove();
        } else if (!isOchBi && StringUtils.isNotEmpty(entry.getValue().getDirection())) {
          protectlinks.remove();
        }
      }
      separatePosAndOppNodes(topoConnection, topoConnection.getLinks().getPosProtectLinks(),
          topoConnection.getLinks().getOppProtectLinks(), "1");
      separatePosAndOppPorts(topoConnection, topoConnection.getLinks().getPosProtectLinks(),
          topoConnection.getLinks().getOppProtectLinks(), "1");
    }
  }

  /**
   * Rebuilds the positive node map for status "0" (work) or "1" (protect). The old map is kept as
   * the lookup source and replaced with an empty map, which is then filled with deep copies
   * carrying their position along the path.
   */
  private static void separatePosAndOppNodes(TopoConnection topoConnection,
      Map<String, TopoLink> posWorkLinks, Map<String, TopoLink> oppWorkLinks, String status)
      throws ServiceException {
    Map<String, TopoNode> nodes;
    if ("0".equals(status)) {
      nodes = topoConnection.getNodes().getPosWorkNodes();
      topoConnection.getNodes().setPosWorkNodes(new HashMap<>());
    } else {
      nodes = topoConnection.getNodes().getPosProtectNodes();
      topoConnection.getNodes().setPosProtectNodes(new HashMap<>());
    }


    // Links are walked in ascending entity order so that node orders increase along the path.
    List<TopoLink> posLinks = posWorkLinks.values().stream()
        .sorted(Comparator.comparingInt(one -> one.getEntity().getOrder()))
        .collect(Collectors.toList());

    // The first link contributes its source node at the link's order, and every link contributes
    // its destination at order plus 1; links with orders 0, 1 and 2 give nodes at 0, 1, 2 and 3.
    for (int i = 0; i < posLinks.size(); i++) {
      if (i == 0) {
        // Deep copies let the positive and opposite maps hold the same node id with different
        // orders without sharing one object.
        TopoNode srcNode =
            (TopoNode) CopyUtil.deepCopy(nodes.get(posLinks.get(i).getSrcNodeId()), TopoNode.class);
        TopoEntity entity = new TopoEntity();
        entity.setOrder(posLinks.get(i).getEntity().getOrder());
        srcNode.setEntity(entity);
        if ("0".equals(status)) {
          // Nodes are keyed by id, so a node reached twice keeps the copy put last.
          topoConnection.getNodes().getPosWorkNodes().put(srcNode.getId(), srcNode);
        } else {
          topoConnection.getNodes().getPosProtectNodes().put(srcNode.getId(), srcNode);
        }
      }
      TopoNode dstNode =
          (TopoNode) CopyUtil.deepCopy(nodes.get(posLinks.get(i).getDstNodeId()), TopoNode.class);
      TopoEntity entity = new TopoEntity();
      entity.setOrder(posLinks.get(i).getEntity().getOrder() + 1);
      dstNode.setEntity(entity);
      if ("0".equals(status)) {
        topoConnection.getNodes().getPosWorkNodes().put(dstNode.getId(), dstNode);
      } else {
        topoConnection.getNodes().getPosProtectNodes().put(dstNode.getId(), dstNode);
      }
      // Opposite nodes are looked up in the same old map that was taken before it was replaced.
      fillOppNodes(oppWorkLinks, nodes, status, topoConnection);

    }

  }

  /**
   * Builds opposite nodes walking reverse links from the highest order down. The first link adds
   * its destination at the link's order and each link adds its source at order minus 1; orders 5
   * and 4 give nodes at 5, 4 and 3.
   */
  private static void fillOppNodes(Map<String, TopoLink> oppWorkLinks, Map<String, TopoNode> nodes,
      String status, TopoConnection topoConnection) throws ServiceException {
    // Returns when there are no opposite links, leaving the opposite node map untouched.
    if (!MapUtils.isNotEmpty(oppWorkLinks)) {
      return;
    }
    List<TopoLink> oppLinks = oppWorkLinks.values().stream()
        .sorted((o1, o2) -> o2.getEntity().getOrder() - o1.getEntity().getOrder())
        .collect(Collectors.toList());

    for (int i = 0; i < oppLinks.size(); i++) {
      if (i == 0) {
        TopoNode dstNode =
            (TopoNode) CopyUtil.deepCopy(nodes.get(oppLinks.get(i).getDstNodeId()), TopoNode.class);
        TopoEntity entity = new TopoEntity();
        entity.setOrder(oppLinks.get(i).getEntity().getOrder());
        dstNode.setEntity(entity);
        if ("0".equals(status)) {
          topoConnection.getNodes().getOppWorkNodes().put(dstNode.getId(), dstNode);
        } else {
          topoConnection.getNodes().getOppProtectNodes().put(dstNode.getId(), dstNode);
        }
      }
      TopoNode srcNode =
          (TopoNode) CopyUtil.deepCopy(nodes.get(oppLinks.get(i).getSrcNodeId()), TopoNode.class);
      TopoEntity entity = new TopoEntity();
      entity.setOrder(oppLinks.get(i).getEntity().getOrder() - 1);
      srcNode.setEntity(entity);
      if ("0".equals(status)) {
        topoConnection.getNodes().getOppWorkNodes().put(srcNode.getId(), srcNode);
      } else {
        topoConnection.getNodes().getOppProtectNodes().put(srcNode.getId(), srcNode);
      }
    }
  }

  /**
   * Rebuilds the positive port map the same way as the nodes, but copies both ports of every link
   * from the old map, which is kept as the lookup source.
   */
  private static void separatePosAndOppPorts(TopoConnection topoConnection,
      Map<String, TopoLink> posWorkLinks, Map<String, TopoLink> oppWorkLinks, String status)
      throws ServiceException {
    Map<String, TopoPort> ports;
    if ("0".equals(status)) {
      ports = topoConnection.getPorts().getPosWorkPorts();
      topoConnection.getPorts().setPosWorkPorts(new HashMap<>());
    } else {
      ports = topoConnection.getPorts().getPosProtectPorts();
      topoConnection.getPorts().setPosProtectPorts(new HashMap<>());
    }


    List<TopoLink> posLinks = posWorkLinks.values().stream()
        .sorted(Comparator.comparingInt(one -> one.getEntity().getOrder()))
        .collect(Collectors.toList());

    for (int i = 0; i < posLinks.size(); i++) {
      TopoPort srcPort =
          (TopoPort) CopyUtil.deepCopy(ports.get(posLinks.get(i).getSrcPortId()), TopoPort.class);
      TopoPort dstPort =
          (TopoPort) CopyUtil.deepCopy(ports.get(posLinks.get(i).getDstPortId()), TopoPort.class);
      // Only the first link's source port gets a new order; later source ports keep the entity
      // copied from the old map.
      if (i == 0) {
        TopoEntity entity = new TopoEntity();
        entity.setOrder(posLinks.get(i).getEntity().getOrder());
        srcPort.setEntity(entity);
      }
      // Every destination port is ordered one past its link, so a link with order 2 puts its
      // destination port at 3.
      TopoEntity entity = new TopoEntity();
      entity.setOrder(posLinks.get(i).getEntity().getOrder() + 1);
      dstPort.setEntity(entity);

      // Ports are keyed by id, so a port that ends one link and starts the next keeps whichever
      // copy was put last.
      if ("0".equals(status)) {
        topoConnection.getPorts().getPosWorkPorts().put(srcPort.getId(), srcPort);
        topoConnection.getPorts().getPosWorkPorts().put(dstPort.getId(), dstPort);
      } else {
        topoConnection.getPorts().getPosProtectPorts().put(srcPort.getId(), srcPort);
        topoConnection.getPorts().getPosProtectPorts().put(dstPort.getId(), dstPort);
      }
    }
    // Opposite ports are filled once after the loop, from the old lookup map.
    fillOppPorts(oppWorkLinks, ports, status, topoConnection);

  }

  /**
   * Mirrors fillOppNodes for ports: walking orders downward, the first link's destination port
   * gets the link's order and each source port gets order minus 1.
   */
  private static void fillOppPorts(Map<String, TopoLink> oppWorkLinks, Map<String, TopoPort> ports,
      String status, TopoConnection topoConnection) throws ServiceException {
    if (!MapUtils.isNotEmpty(oppWorkLinks)) {
      return;
    }
    List<TopoLink> oppLinks = oppWorkLinks.values().stream()
        .sorted((o1, o2) -> o2.getEntity().getOrder() - o1.getEntity().getOrder())
        .collect(Collectors.toList());

    // Both ports of every reverse link are copied, so each link adds two entries to the opposite
    // port map.
    for (int i = 0; i < oppLinks.size(); i++) {
      TopoPort dstPort =
          (TopoPort) CopyUtil.deepCopy(ports.get(oppLinks.get(i).getDstPortId()), TopoPort.class);
      TopoPort srcPort =
          (TopoPort) CopyUtil.deepCopy(ports.get(oppLinks.get(i).getSrcPortId()), TopoPort.class);

      if (i == 0) {
        TopoEntity entity = new TopoEntity();
        entity.setOrder(oppLinks.get(i).getEntity().getOrder());
        dstPort.setEntity(entity);
      }
      TopoEntity entity = new TopoEntity();
      entity.setOrder(oppLinks.get(i).getEntity().getOrder() - 1);
      srcPort.setEntity(entity);

      // Status "0" fills the opposite work ports and any other value the opposite protect ports.
      if ("0".equals(status)) {
        topoConnection.getPorts().getOppWorkPorts().put(dstPort.getId(), dstPort);
        topoConnection.getPorts().getOppWorkPorts().put(srcPort.getId(), srcPort);
      } else {
        topoConnection.getPorts().getOppProtectPorts().put(dstPort.getId(), dstPort);
        topoConnection.getPorts().getOppProtectPorts().put(srcPort.getId(), srcPort);
      }
    }
  }

}

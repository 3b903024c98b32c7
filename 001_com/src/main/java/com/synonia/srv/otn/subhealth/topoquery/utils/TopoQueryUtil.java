/*
 * Shared helpers for topology queries. qryTopoByInf posts one unique id to a route-info REST
 * endpoint and always returns a response object, empty on service errors. getNodeId and getNeFDN
 * build and parse colon-separated node keys, which other classes use to match inventory data to
 * nodes. The remaining helpers create empty topology containers, test OCh directions, cut the head
 * off an FDN, wrap one OLAP expression into a request filter, and seed a counter map.
 */
package com.synonia.srv.otn.subhealth.topoquery.utils;

import com.synonia.srv.otn.subhealth.common.model.OchDirection;
import com.synonia.srv.otn.subhealth.topoquery.model.GetOTNSNCRouteInfoReq;
import com.synonia.srv.otn.subhealth.topoquery.model.GetOTNSNCRouteInfoRsp;
import com.synonia.srv.otn.subhealth.topoquery.model.OtnSubHealthInv;
import com.huawei.bsp.biz.rest.RestfulBackendProxy;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulOptions;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.cloudsop.common.tokenhelper.util.rpc.RestAdapter;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.TopoConnection;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.TopoLinks;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.TopoNodes;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.TopoPorts;
import com.huawei.utraffic.mbbcbb.qryolap.model.Condition;
import com.huawei.utraffic.mbbcbb.qryolap.model.Expression;
import com.huawei.utraffic.mbbcbb.qryolap.model.Filter;
import com.utraffic.cbb.common.util.RestRspUtil;
import com.utraffic.mbbcbb.common.utils.JsonUtil;
import com.utraffic.mbbcbb.qryolap.model.leasedline.LeasedLineRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public final class TopoQueryUtil {

    private static final Logger LOGGER = OssLogFactory.getLogger(TopoQueryUtil.class);

    // 超时时间
    private static final int TIME_OUT = 180 * 1000;

    // 查询拓扑的URL
    private static final String QUERY_TOPO_URL = "/rest/transmsgadapter/v1/querye2etrails/getroutinfo";

    private static final String COLON_SPLIT = ":";

    private TopoQueryUtil() {
    }
    
    /**
     * 查询路由信息
     */
    public static GetOTNSNCRouteInfoRsp qryTopoByInf(String uniqueId) {
        // The request carries a single-element id list, so each call fetches the route of one
        // trail.
        GetOTNSNCRouteInfoReq routeInfoReq = new GetOTNSNCRouteInfoReq();
        List<String> sncIDList = new ArrayList<>(1);
        sncIDList.add(uniqueId);
        routeInfoReq.setSncIDList(sncIDList);
        RestfulOptions options = new RestfulOptions();
        // The timeout is given in milliseconds, so this is 180 seconds.
        options.setRestTimeout(TIME_OUT);
        RestfulParametes parametes = new RestfulParametes();
        parametes.putHttpContextHeader("Content-Type", "application/json");
        parametes.setRawData(JsonUtil.toJson(routeInfoReq));
        try {
            RestfulResponse resp = new RestAdapter(RestfulBackendProxy.getRestful()).post(QUERY_TOPO_URL,parametes, options);
            if (resp != null) {
                LOGGER.info("[Topo]uniqueId is {},RouteInfoRsp is {}", uniqueId, resp.getResponseContent());
            }
            // A null response is replaced by an empty RestfulResponse, so the content is parsed in
            // both cases and never skipped.
            return (GetOTNSNCRouteInfoRsp) RestRspUtil.getContent(resp == null ? new RestfulResponse() : resp,GetOTNSNCRouteInfoRsp.class);
        } catch (ServiceException e) {
            // Only ServiceException is caught and turned into an empty response object; other
            // runtime exceptions still reach the caller.
            LOGGER.error("getroutinfo error",e);
            return new GetOTNSNCRouteInfoRsp();
        }
    }

    /**
     * Nodes, links and ports are created empty, so callers can add to them without null checks.
     */
    public static TopoConnection initTopoConnection() {
        TopoConnection conn = new TopoConnection();
        conn.setNodes(new TopoNodes());
        conn.setLinks(new TopoLinks());
        conn.setPorts(new TopoPorts());
        return conn;
    }

    /**
     * The key has the form "level:segment:ne", and a null segment becomes the text "null".
     */
    public static String getNodeId(OtnSubHealthInv.TopoLevel topolevel, String segmentId, String neId) {
        return topolevel.getName() + COLON_SPLIT + segmentId + COLON_SPLIT + neId;
    }

    /**
     * Without a colon, lastIndexOf returns -1 and the whole string is kept; parsing a key from
     * getNodeId gives back its NE id only when that id contains no colon.
     */
    public static String getNeFDN(String nodeId) {
        return nodeId.substring(nodeId.lastIndexOf(COLON_SPLIT) + 1);
    }

    /**
     * BI and BIDIRECTIONAL ignore case, CH_BI must match exactly, and a null direction gives
     * false.
     */
    public static boolean isOchBI(String direction) {
        return OchDirection.BI.getName().equalsIgnoreCase(direction)
                || OchDirection.CH_BI.getName().equals(direction)
                || OchDirection.BIDIRECTIONAL.getName().equalsIgnoreCase(direction);
    }

    /**
     * OTNEM,netwmm=ems-10.76.195.43,nc=otn,shelf=5,ptp=RTM_1-1-40,trail=CHTRAILOPT
     * 取OTNEM,
     */
    public static String getEMHead(String neFDN) {
        // The head keeps its trailing comma, so "AB,c=1" gives "AB,"; a null, empty or comma-free
        // FDN gives "".
        if (StringUtils.isNotEmpty(neFDN) && neFDN.indexOf(',') > -1) {
            return neFDN.substring(0, neFDN.indexOf(',') + 1);
        }
        return "";
    }

    /**
     * Each call returns a new mutable map with keys "0" to "3", all counting from 0.
     */
    public static Map<String, Integer> initOrderMap() {
        Map<String, Integer> orderMsps = new HashMap<>();
        orderMsps.put("0", 0);
        orderMsps.put("1", 0);
        orderMsps.put("2", 0);
        orderMsps.put("3", 0);
        return orderMsps;
    }

    /**
     * The filter holds this single expression, uses property as its criteria, and overwrites any
     * filter already on the request.
     */
    public static void fillOlapRequest(Expression exp, LeasedLineRequest olapRequest, String property) {
        List<Expression> exps = new ArrayList<>(1);
        exps.add(exp);
        Condition condition = new Condition();
        condition.setCondList(exps);
        condition.setCriteria(property);
        Filter filter = new Filter();
        filter.setInvFilter(condition);
        olapRequest.setFilter(filter);
    }
}

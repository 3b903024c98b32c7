package com.synonia.srv.otn.ring.common;

import com.huawei.bsp.biz.rest.RestfulBackendProxy;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.cloudsop.common.tokenhelper.util.rpc.RestAdapter;
import com.utraffic.cbb.common.log.UTrafficLogger;
import com.utraffic.cbb.common.log.UTrafficLoggerFactory;

/**
 * nodeIDAdaptor
 */
public final class NodeIDUTil {

    private static final UTrafficLogger LOGGER = UTrafficLoggerFactory.getLogger(NodeIDUTil.class);
    private static final NodeIDUTil INSTANCE = new NodeIDUTil();

    private NodeIDUTil() {
    }

    /**
     * getInstance
     * @return NodeIDUTil's instance
     */
    public static NodeIDUTil getInstance() {
        return INSTANCE;
    }

    /**
     * getNodeID
     * @return String nodeID
     */
    public static String getNodeID() {
        // get nodeID url
        String url = "/rest/uTraffic/svc-sysconfig/v2/nodemanager/node/getnodeid";
        // Stays null when the call throws ServiceException or the status is neither 200 nor 202.
        // Callers get null, not an exception.
        String nodeID = null;
        try {
            RestfulParametes restfulParametes = new RestfulParametes();
            RestfulResponse response = (new RestAdapter(RestfulBackendProxy.getRestful())).get(url, restfulParametes);
            //handle 200 and 202 status
            if (isResponseOK(response)) {
                nodeID = response.getResponseContent();
            }
        } catch (ServiceException e) {
            LOGGER.error("[ServiceException]:ServiceException{}", e.getMessage());
        }
        return nodeID;
    }

    /**
     * set resID
     * @param resType string
     * @param nodeID  string
     * @param resName string
     * @return String resID
     */
    public static String getResID(String resType, String nodeID, String resName) {
        // Joins the parts with "|", so ("Ring", "N1", "R1") gives "Ring|N1|R1". A null part
        // appears as the text "null".
        return (resType + "|") + (nodeID + "|") + resName;
    }

    /**
     * to judge response is fail or not, if status is not 200 or 202 will fail
     *
     * @param response RestfulResponse
     * @return boolean response is fail or not
     */
    public static boolean isResponseOK(RestfulResponse response) {
        // A null response counts as failure instead of throwing. Other 2xx codes such as 201 or
        // 204 also count as failure.
        if (null == response) {
            return false;
        }
        return (response.getStatus() == 200) || (response.getStatus() == 202);
    }
}

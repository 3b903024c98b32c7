/*
 * Wraps three REST calls to the management system as static helpers: fetching group information,
 * looking up NEs by physical ID, and querying the sub-health protocol for one group. Each call
 * builds its own RestfulParametes with a JSON content type and a RestfulOptions carrying the
 * shared timeout. It then creates a fresh RestAdapter over RestfulBackendProxy.getRestful() and
 * hands the response to RestRspUtil for deserialization. Only the protocol query branches, picking
 * the VRP or USP endpoint from the group string, and nothing is kept between calls except the
 * constants.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.rest.subhealth.service;

import com.huawei.bsp.biz.rest.RestfulBackendProxy;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulOptions;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.cloudsop.common.tokenhelper.util.rpc.RestAdapter;
import com.huawei.mbbtransperfanlyservice.invplugin.model.otn.SubHealthNEInfo;
import com.huawei.mbbtransperfanlyservice.invplugin.rest.subhealth.model.QueryNESubhealthProtocolReq;
import com.huawei.mbbtransperfanlyservice.invplugin.rest.subhealth.model.QueryNESubhealthProtocolRsp;
import com.huawei.mbbtransperfanlyservice.invplugin.rest.subhealth.model.SubHealthGroupInfo;
import com.huawei.mbbtransperfanlyservice.invplugin.rest.subhealth.setting.UrlDefine;
import com.utraffic.cbb.common.util.JsonUtil;
import com.utraffic.cbb.common.util.RestRspUtil;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 网管系统接口
 */
public final class ManagerSysService {

    private static final Logger LOGGER = LoggerFactory.getLogger(ManagerSysService.class);

    /**
     * Substring that routes getSubhealthProtocol to the VRP endpoint; a group string containing it
     * anywhere, not only at the start, takes that branch.
     */
    private static final String VRP_NE_GROUP_PREFIX = "nesvc_v8trans";

    /**
     * Evaluates to 180000, which is three minutes when read as milliseconds; all three calls pass
     * it to setRestTimeout.
     */
    private static final int REST_TIME_OUT = 3 * 60 * 1000;

    private ManagerSysService() {

    }

    /**
     * 查询VRP和USP
     *
     * @return SubHealthGroupInfo
     */
    public static SubHealthGroupInfo getSubHealthGroupInfo() throws ServiceException {
        RestfulParametes restfulParametes = new RestfulParametes();
        restfulParametes.putHttpContextHeader("Content-Type", "application/json;charset=UTF-8");
        // The forward filter for the group lookup uses the fixed value UNKNOWN with policy prefer,
        // unlike the per-group limit filter built in getSubhealthProtocol.
        restfulParametes.putHttpContextHeader("XX-Forward-Filter",
                "filter=group,value=UNKNOWN, policy=prefer");
        LOGGER.warn("getGroupInfo header is :{}", JsonUtil.toJson(restfulParametes));
        RestfulOptions restfulOptions = new RestfulOptions();
        restfulOptions.setRestTimeout(REST_TIME_OUT);
        RestAdapter restAdapter = new RestAdapter(RestfulBackendProxy.getRestful());
        RestfulResponse restfulResponse = restAdapter.get(UrlDefine.GET_GROUP_INFO, restfulParametes, restfulOptions);
        return RestRspUtil.getContent(restfulResponse, SubHealthGroupInfo.class);
    }

    /**
     * 根据网元物理id获取NE
     *
     * @return List of SubHealthNEInfo
     */
    public static List<SubHealthNEInfo> getSubHealthNEInfos(List<String> nePhyIds) throws ServiceException {
        RestfulParametes restfulParametes = new RestfulParametes();
        restfulParametes.putHttpContextHeader("Content-Type", "application/json;charset=UTF-8");
        // The ID list goes out as the JSON body of the POST, and the reply is read back as a list
        // rather than a single object.
        restfulParametes.setRawData(JsonUtil.toJson(nePhyIds));
        RestfulOptions restfulOptions = new RestfulOptions();
        restfulOptions.setRestTimeout(REST_TIME_OUT);
        RestAdapter restAdapter = new RestAdapter(RestfulBackendProxy.getRestful());
        RestfulResponse restfulResponse = restAdapter.post(UrlDefine.NE_GROUP_INFO, restfulParametes, restfulOptions);
        return RestRspUtil.getContentList(restfulResponse, SubHealthNEInfo.class);
    }

    /**
     * 查询亚健康
     *
     * @param groupInfo 网管 域
     * @param req       QueryNESubhealthProtocolReq
     * @return QueryNESubhealthProtocolRsp
     */
    public static QueryNESubhealthProtocolRsp getSubhealthProtocol(String groupInfo, QueryNESubhealthProtocolReq req)
            throws ServiceException {
        RestfulParametes restfulParametes = new RestfulParametes();
        restfulParametes.putHttpContextHeader("Content-Type", "application/json;charset=UTF-8");
        // For a group "g1" this yields filter=group,value=g1,policy=limit; a null group becomes
        // the text null here but fails at the contains check below.
        String forwardFilter = "filter=" + "group" + ",value=" + groupInfo + ",policy=limit";
        restfulParametes.putHttpContextHeader("XX-Forward-Filter", forwardFilter);
        restfulParametes.setRawData(JsonUtil.toJson(req));
        RestfulOptions restfulOptions = new RestfulOptions();
        restfulOptions.setRestTimeout(REST_TIME_OUT);
        RestAdapter restAdapter = new RestAdapter(RestfulBackendProxy.getRestful());
        RestfulResponse restfulResponse = null;
        // groupInfo must be non-null because contains is called on it; for example
        // "nesvc_v8trans_x" posts to the VRP URL, while any group without the substring posts to
        // the USP URL with the same headers and body.
        if (groupInfo.contains(VRP_NE_GROUP_PREFIX)) {
            restfulResponse = restAdapter.post(UrlDefine.PROTOCOL_URL_VRP, restfulParametes, restfulOptions);
        } else {
            restfulResponse = restAdapter.post(UrlDefine.PROTOCOL_URL_USP, restfulParametes, restfulOptions);
        }
        return RestRspUtil.getContent(restfulResponse, QueryNESubhealthProtocolRsp.class);
    }


}

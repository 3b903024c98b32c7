/*
 * Wraps three REST calls to the NMS detection backend: starting a detection task, querying event
 * results for one SOR id, and looking up SOR file paths. Each call builds RestfulParametes, sends
 * it through a RestAdapter over the shared backend proxy, requires HTTP 200 and then deserialises
 * the JSON body. Failures are handled differently. The first two methods throw ServiceException on
 * a non-200 status. getSorFilePath returns null on a non-200 status and an empty list when the
 * call itself throws, so callers must treat both null and empty as "no path".
 */
package com.synonia.srv.otn.subhealth.fdcheck.service.impl;

import com.synonia.srv.otn.subhealth.fdcheck.model.FDDetectResult;
import com.synonia.srv.otn.subhealth.fdcheck.model.FDDetectStartReq;
import com.synonia.srv.otn.subhealth.fdcheck.model.FDDetectTaskInfo;
import com.synonia.srv.otn.subhealth.fdcheck.model.SorFilePathRsp;
import com.synonia.srv.otn.subhealth.fdcheck.service.inf.IBaseFDDetectService;
import com.huawei.bsp.biz.rest.RestfulBackendProxy;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.cloudsop.common.tokenhelper.util.rpc.RestAdapter;
import com.utraffic.cbb.common.log.UTrafficLogger;
import com.utraffic.cbb.common.log.UTrafficLoggerFactory;
import com.utraffic.cbb.common.util.JsonUtil;

import java.util.Collections;
import java.util.List;

import org.springframework.stereotype.Component;

/**
 * 检测业务层
 *
 */
@Component("baseFDDetectService")
public class BaseFDDetectService implements IBaseFDDetectService {

    private static final UTrafficLogger LOGGER = UTrafficLoggerFactory.getLogger(BaseFDDetectService.class);

    @Override
    public FDDetectTaskInfo startDetectTask(FDDetectStartReq request) throws ServiceException {
        // Start detect Task in NMS node.
        LOGGER.info("[CommonInfo]: Start detect Task in NMS node.the req is {}", JsonUtil.toJson(request));
        // The whole request is serialised to JSON and sent as the raw body, with a JSON
        // content-type header so the backend parses it as JSON.
        RestfulParametes parametes = new RestfulParametes();
        parametes.putHttpContextHeader("Content-Type", "application/json");
        parametes.setRawData(JsonUtil.toJson(request));
        RestfulResponse response = new RestAdapter(RestfulBackendProxy.getRestful()).post(
                "/rest/netstar/ir/fd/v1/detect/start", parametes);
        // Only exactly 200 counts as success; any other status, including other 2xx codes, is
        // treated as a failure and surfaced as ServiceException.
        if (200 != response.getStatus()) {
            LOGGER.error("[ERROR]:Start detect task failed.the response is {}", response.getResponseContent());
            throw new ServiceException("Start detect task failed.");
        }
        LOGGER.info("[CommonInfo]:StartDetectTask response is {}", response.getResponseContent());
        return (FDDetectTaskInfo) JsonUtil.fromJson(response.getResponseContent(), FDDetectTaskInfo.class);
    }

    @Override
    public FDDetectResult queryDetectResult(String sorID) throws ServiceException {
        LOGGER.warn("[CommonInfo]: Query detect result in NMS node.the sorID is {}", sorID);
        RestfulParametes parametes = new RestfulParametes();
        // The endpoint expects a list of ids, so the single id is wrapped in a one-element array
        // and sent as a JSON array such as ["abc"].
        String[] sorIDs = {sorID};
        parametes.put("sor_id_list", JsonUtil.toJson(sorIDs));
        RestfulResponse response = (new RestAdapter(RestfulBackendProxy.getRestful()))
                .get("/rest/netstar/ir/fd/v1/detect/result/event", parametes);
        if (200 != response.getStatus()) {
            LOGGER.error("[ERROR]:Query detect result failed.the response is {}", response.getResponseContent());
            throw new ServiceException("Query detect result failed.");
        }
        LOGGER.info("[CommonInfo]:QueryDetectResult response is {}", response.getResponseContent());
        return (FDDetectResult) JsonUtil.fromJson(response.getResponseContent(), FDDetectResult.class);
    }

    @Override
    public List<SorFilePathRsp> getSorFilePath(String sorId) {
        LOGGER.warn("[CommonInfo]: Get sor file path, sorId is : {}", sorId);
        RestfulParametes parametes = new RestfulParametes();
        String[] sorIDs = {sorId};
        parametes.put("sor_id_list", JsonUtil.toJson(sorIDs));
        RestfulResponse response = null;
        try {
            response = new RestAdapter(RestfulBackendProxy.getRestful())
                    .get("/rest/netstar/ir/fd/v1/detect/result/sor-path", parametes);
            // A non-200 status yields null, which differs from the empty list returned on
            // exception; callers must check for both.
            if (200 != response.getStatus()) {
                LOGGER.error("[ERROR]: Get sor file path failed.the response is {}", response.getResponseContent());
                return null;
            }

            LOGGER.warn("[CommonInfo]:getSorFilePath response is {}", response.getResponseContent());
            return JsonUtil.jsonToList(response.getResponseContent(), SorFilePathRsp.class);
        } catch (ServiceException e) {
            LOGGER.error("[ERROR]: Get sor file path error!!!", e);
            return Collections.emptyList();
        }

    }

}

/*
 * Maps external IDs to UUIDs by posting them to the ID-generation service's v3 ids endpoint.
 * qryIdgenIds has convertParam wrap each ID in an InputIDMap, sends it as JSON, and passes the
 * parsed IDV3Pojo to convertResult, which builds an exid-to-uuid map. A null response or null ID
 * list yields an empty map rather than null.
 */
package com.huawei.analyzer.invcollector.utils;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulOptions;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.utraffic.cbb.common.util.JsonUtil;
import com.utraffic.mbbcbb.common.resthelper.SecurityRestfulProxy;
import com.utraffic.mbbcbb.common.utils.RestRspUtil;
import com.utraffic.mbbcbb.syncinv.idgeninf.model.IDMapV3;
import com.utraffic.mbbcbb.syncinv.idgeninf.model.IDV3Pojo;
import com.utraffic.mbbcbb.syncinv.idgeninf.model.InputID;
import com.utraffic.mbbcbb.syncinv.idgeninf.model.InputIDMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;

public final class IdgenQueryUtil {
    /**
     * Timeout handed to RestfulOptions.setRestTimeout for the single ID query.
     */
    private static final int TIME_OUT = 60000;

    private IdgenQueryUtil() {
    }

    public static Map<String, String> qryIdgenIds(List<String> ids) throws ServiceException {
        // 创建参数对象
        RestfulParametes restfulParametes = new RestfulParametes();
        restfulParametes.putHttpContextHeader("Content-Type", "application/json;charset=UTF-8");
        // The body is the JSON form of the InputIDMap. An empty list is still posted, as an empty
        // map of IDs.
        restfulParametes.setRawData(JsonUtil.toJson(convertParam(ids)));
        // 创建option对象
        RestfulOptions restfulOptions = new RestfulOptions();
        restfulOptions.setRestTimeout(TIME_OUT);
        // 通过post方法调用接口
        RestfulResponse response = SecurityRestfulProxy.post("/rest/utrafficinvidgenservice/v3/ids", restfulParametes,
            restfulOptions);
        // A ServiceException from the post or from parsing is not caught here and reaches the
        // caller.
        IDV3Pojo rspData = (IDV3Pojo) RestRspUtil.getContent(response, IDV3Pojo.class);
        if (rspData == null || rspData.getIds() == null) {
            // emptyIfNull(null) gives the immutable empty map, so callers must not add entries to
            // this result.
            return MapUtils.emptyIfNull(null);
        }
        return convertResult(rspData);
    }

    private static InputIDMap convertParam(List<String> ids) throws ServiceException {
        List<InputID> exids = new ArrayList<>(ids.size());
        for (String id : ids) {
            exids.add(new InputID(id));
        }
        return new InputIDMap(exids);
    }

    private static Map<String, String> convertResult(IDV3Pojo rspData) throws ServiceException {
        // Sized to the response's entry count, the most entries the map can end up holding.
        Map<String, String> resultMap = new HashMap<>(rspData.getIds().size());
        for (IDMapV3 idmap : rspData.getIds()) {
            // Entries with a null or empty exid or uuid are dropped. If an exid repeats, the
            // later entry overwrites the earlier one.
            if (idmap != null && !StringUtils.isEmpty(idmap.getExid()) && !StringUtils.isEmpty(
                idmap.getUuid())) {
                resultMap.put(idmap.getExid(), idmap.getUuid());
            }
        }
        return resultMap;
    }
}

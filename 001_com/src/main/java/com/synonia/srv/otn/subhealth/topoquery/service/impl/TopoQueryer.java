/*
 * Serves the OCH and fiber topology of one OCH trail, cached under "TOPO:" plus the trail id. On a
 * miss, both layer services build the topology. On a hit, only the health colours of the cached
 * links are refreshed. The response is written back in both cases, except when the fiber query
 * failed on a miss.
 */
package com.synonia.srv.otn.subhealth.topoquery.service.impl;

import com.synonia.srv.otn.subhealth.dataquery.utils.CacheUtil;
import com.synonia.srv.otn.subhealth.topoquery.model.OchTopo;
import com.synonia.srv.otn.subhealth.topoquery.service.inf.ITopoQueryService;
import com.synonia.srv.otn.subhealth.topoquery.service.inf.ITopoQueryer;
import com.synonia.srv.otn.subhealth.topoquery.utils.QryOchTrailPropsUtil;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.LevelTopo;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.TopoConnection;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.TopoDataRsp;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.TopoRequest;
import com.utraffic.mbbcbb.common.utils.JsonUtil;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;

/**
 * OCH层与光纤层Topo查询，结果带缓存
 *
 **/
@Component
public class TopoQueryer implements ITopoQueryer {
    private static final Logger LOGGER = OssLogFactory.getLogger(TopoQueryer.class);

    private static final String CACHE_KEY_PREFIX = "TOPO:";

    /**
     * 2 * 60 * 60 = 7200, passed as the expiry to CacheUtil.set.
     */
    private static final int MAX_CACHE_PERIOD = 2 * 60 * 60;

    @Autowired
    @Qualifier("OChTopoQueryService")
    private ITopoQueryService ochTopoQueryService;

    @Autowired
    @Qualifier("FiberTopoQueryService")
    private ITopoQueryService fiberTopoQueryService;

    @Override
    public TopoDataRsp queryData(TopoRequest topoRequest) throws ServiceException {
        LOGGER.info("topoRequest is {}", JsonUtil.toJson(topoRequest));
        String cacheKey = CACHE_KEY_PREFIX + topoRequest.getOchTrailId();
        boolean doCache = true;
        TopoDataRsp topoDataRsp = null;

        // A failed cache read is logged and treated as a miss, so the topology is rebuilt instead
        // of failing the request.
        try {
            topoDataRsp = CacheUtil.get(cacheKey, TopoDataRsp.class);
        } catch (Exception e) {
            LOGGER.error("get TopoLink redis cache is error.", e);
        }

        if(topoDataRsp == null) {

            topoDataRsp = new TopoDataRsp();

            LevelTopo levelTopo = new LevelTopo();
            OchTopo ochTopo = QryOchTrailPropsUtil.qryOchInfo(topoRequest);

            // An OCH failure propagates and nothing is cached. A fiber failure below is tolerated.
            TopoConnection ochTopoConn = ochTopoQueryService.queryTopo(ochTopo, topoRequest);
            levelTopo.setOch(ochTopoConn);

            try {
                TopoConnection fiberTopoConn = fiberTopoQueryService.queryTopo(ochTopo, topoRequest);
                levelTopo.setFiber(fiberTopoConn);
            } catch (ServiceException e) {
                // 这里光层拓补信息有可能查不到，记录错误日志且不缓存结果
                doCache = false;
                LOGGER.error("query FiberLink topo error.", e);
            }

            topoDataRsp.setLevelTopo(levelTopo);
        } else {
            // Uses the structure from the cache and updates only status colours from fresh trail
            // data.
            ochTopoQueryService.fillHealthStatusInfo(topoDataRsp.getLevelTopo().getOch(), topoRequest);
            fiberTopoQueryService.fillHealthStatusInfo(topoDataRsp.getLevelTopo().getFiber(), topoRequest);
        }

        // Also runs after a cache hit, so each hit writes the refreshed colours back with a new
        // expiry. A failed write is logged and the response is still returned.
        if(doCache) {
            try {
                CacheUtil.set(cacheKey, topoDataRsp, MAX_CACHE_PERIOD);
            } catch (Exception e) {
                LOGGER.error("set TopoLink redis cache is error.", e);
            }
        }

        return topoDataRsp;
    }
}

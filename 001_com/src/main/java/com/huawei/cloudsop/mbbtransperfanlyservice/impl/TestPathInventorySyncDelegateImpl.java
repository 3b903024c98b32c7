/*
 * Synchronises the TestPath inventory to the resource service by building a TestPath sync handler
 * limited to a fixed set of nineteen field names and running it through the injected inventory
 * collector. The HTTP context is accepted but not used. Each call creates its own handler, while
 * the column list is one static list handed to every handler.
 */
package com.huawei.cloudsop.mbbtransperfanlyservice.impl;

import com.google.common.collect.Lists;
import com.huawei.analyzer.invcollector.AbstractResSyncHandler;
import com.huawei.analyzer.invcollector.InvCollectorService;
import com.huawei.analyzer.invcollector.rtn.TestPathResSyncHandler;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.mbbtransperfanlyservice.delegate.TestPathInventorySyncDelegate;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.CollectResParam;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.SyncParam;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;

/**
 * 同步TestPath清单接口的实现类
 *
 */
@Component
public class TestPathInventorySyncDelegateImpl implements TestPathInventorySyncDelegate {

    /**
     * 待同步TestPath的指定字段
     */
    private static final List<String> SYNC_TESTPATH_COLUMN = Lists.newArrayList(
            "resId",
            "dsrcID",
            "dsrcResID",
            "uuid",
            "showName",
            "ismonitored",
            "userLabel",
            "aEndDevID",
            "aEndTestID",
            "zEndDevID",
            "zEndTestID",
            "aNodeName",
            "zNodeName",
            "aEndMEPID",
            "zEndMEPID",
            "aVLANID",
            "zVLANID",
            "serviceName",
            "aliasNameList"
    );
    /**
     * 接口
     */
    @Autowired
    @Qualifier("collectorService")
    private InvCollectorService invCollectorService;

    /**
     * 同步TestPath清单至资源服务
     *
     * @param context  https上下文
     * @param syncParam 同步参数
     * @return 同步结果
     * @throws ServiceException api调用结果
     */
    @Override
    public CollectResParam syncTestPath(HttpContext context, SyncParam syncParam) throws ServiceException {

        // The handler is built per call from the resource type carried in syncParam, so syncParam
        // must be non-null; the column list limits the synced TestPath fields to the nineteen
        // names above.
        AbstractResSyncHandler collectInv = new TestPathResSyncHandler(syncParam.getSyncResType(),
                SYNC_TESTPATH_COLUMN);
        // The collector receives both the original parameters and the handler, and its
        // CollectResParam is returned unchanged.
        return invCollectorService.sync(syncParam, collectInv);
    }
}

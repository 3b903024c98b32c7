/*
 * Serves the query for services affected by a given resource by handing the id and OLAP request
 * straight to an injected queryer and returning its response unchanged; the HTTP context is
 * accepted for the interface but not passed on.
 */
package com.huawei.cloudsop.mbbtransperfanlyservice.impl;

import com.synonia.srv.otn.subhealth.dataquery.service.inf.IAffectedServiceListQueryer;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.mbbtransperfanlyservice.delegate.AffectedServiceResourceDelegate;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.OlapRequest;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.OlapResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 关联受影响业务列表查询实现
 */
@Component
public class AffectedServiceResourceDelegateImpl implements AffectedServiceResourceDelegate {
    /**
     * Resolved by type alone, with no qualifier naming a specific bean.
     */
    @Autowired
    private IAffectedServiceListQueryer affectedServiceListQueryer;

    /**
     * 获取受影响业务
     *
     * @param httpContext http header上下文
     * @param id nativeID
     * @param olapRequest 查询请求体数据
     * @return OlapResponse对象
     * @throws ServiceException 业务异常
     */
    public OlapResponse list(HttpContext httpContext, String id, OlapRequest olapRequest)
        throws ServiceException {

        // Any ServiceException from the queryer reaches the caller unchanged.
        return affectedServiceListQueryer.queryData(id, olapRequest);
    }

}

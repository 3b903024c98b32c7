// Stand-in for the inventory engine's query builder: builds the request that the analysis query service answers.
package com.huawei.nce.anly.inv.cbb.anlyinv.perfinvquery;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.nce.anly.inv.cbb.InvModelSource;

import standin.AnlyQueryPeer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

public class PerfInvQueryService {
    static {
        AnlyQueryPeer.register();
    }

    private final Map<String, Object> request = new LinkedHashMap<>();

    private final List<PerfInvFilterBody> where = new ArrayList<>();

    public PerfInvQueryService() {
        request.put("owner", InvModelSource.ANLY.name());
        request.put("where", where);
    }

    public PerfInvQueryService select(String columns) {
        request.put("select", columns);
        return this;
    }

    public PerfInvQueryService from(String resType) {
        request.put("from", resType);
        return this;
    }

    public PerfInvQueryService owner(InvModelSource owner) {
        request.put("owner", owner.name());
        return this;
    }

    public PerfInvQueryService where(PerfInvFilterBody filter) {
        where.add(filter);
        return this;
    }

    public PerfInvQueryService take(int take) {
        request.put("take", take);
        return this;
    }

    public PerfInvQueryService skip(int skip) {
        request.put("skip", skip);
        return this;
    }

    public Object getRequest() {
        return request;
    }

    /**
     * Hands the request for the rows to the caller's transport.
     */
    public PerfInvQueryResponse queryInventory(Function<PerfInvQueryReqBody, PerfInvQueryResponse> transport)
        throws ServiceException {
        return transport.apply(new PerfInvQueryReqBody(AnlyQueryPeer.INVENTORY_URL, request));
    }

    /**
     * Hands the request for the relation rows to the caller's transport.
     */
    public PerfInvQueryResponse queryLink(Function<PerfInvQueryReqBody, PerfInvQueryResponse> transport)
        throws ServiceException {
        return transport.apply(new PerfInvQueryReqBody(AnlyQueryPeer.LINK_URL, request));
    }
}

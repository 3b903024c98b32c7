// Stand-in for the platform's inventory query client (v2): answers from standin.InventoryStore.
package com.utraffic.mbbcbb.qryinv.v2.service;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.utraffic.mbbcbb.qryinv.v2.model.InvCondition;
import com.utraffic.mbbcbb.qryinv.v2.model.InvFilter;
import com.utraffic.mbbcbb.qryinv.v2.model.InvOrder;
import com.utraffic.mbbcbb.qryinv.v2.model.InvQueryData;
import com.utraffic.mbbcbb.qryinv.v2.model.InvQueryRequest;

import standin.InventorySearch;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

public final class QryInvV2Service {
    private QryInvV2Service() {
    }

    /**
     * Rejects a request without a resource type, or whose conditions lack an id, property or operator.
     */
    public static void chkRequest(InvQueryRequest request) throws ServiceException {
        if (request == null || request.getResSpecType() == null || request.getResSpecType().isEmpty()) {
            throw new ServiceException("resSpecType is required", 400);
        }
        InvFilter filter = request.getFilter();
        for (InvCondition cond : filter == null ? Collections.<InvCondition>emptyList() : filter.getPropCondList()) {
            if (cond.getId() == null || cond.getInvProperty() == null || cond.getOperator() == null) {
                throw new ServiceException("condition needs id, invProperty and operator", 400);
            }
        }
    }

    /**
     * The records of the type passing the filter, by id, ordered and paged (the page token is an offset); with a
     * last sync time, only the records changed since then, split into added (new or changed) and deleted.
     */
    public static InvQueryData qryInventory(InvQueryRequest request) throws ServiceException {
        chkRequest(request);
        InvFilter filter = request.getFilter();
        List<InventorySearch.Cond> conds = filter == null ? null : filter.getPropCondList().stream()
            .map(c -> new InventorySearch.Cond(c.getId(), c.getInvProperty(), c.getOperator(), c.getValues(),
                c.getCaseSensitive())).collect(Collectors.toList());
        InvOrder order = request.getOrder() == null || request.getOrder().isEmpty() ? null : request.getOrder().get(0);
        InventorySearch.Answer answer;
        try {
            answer = InventorySearch.query(request.getResSpecType(), request.getInventoryFields(),
                filter == null ? null : filter.getCriteria(), conds, order == null ? null : order.getInvProperty(),
                order != null && "desc".equalsIgnoreCase(order.getSortOrder()), request.getPageSize(),
                request.getPageToken(), request.getLastSynchTime());
        } catch (IllegalArgumentException e) {
            throw new ServiceException(e.getMessage(), 400);
        }
        InvQueryData data = new InvQueryData();
        data.setInvAddedData(answer.added);
        data.setInvModifyData(answer.modified);
        data.setInvDeletedData(answer.deleted);
        data.setTotalRecords(answer.total);
        return data;
    }
}

// Stand-in for the platform's performance-inventory query client: answers from standin.InventoryStore.
package com.utraffic.cbb.sdk.perfinv;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.utraffic.cbb.data.inventory.InvFilter;
import com.utraffic.cbb.data.inventory.InvQueryData;
import com.utraffic.cbb.data.inventory.InvQueryRequest;

import standin.InventorySearch;

import java.util.List;
import java.util.stream.Collectors;

public final class PerfInventoryService {
    private PerfInventoryService() {
    }

    /**
     * The records of the type passing the filter, by id, paged (the page token is an offset).
     */
    public static InvQueryData qryInventory(InvQueryRequest request) throws ServiceException {
        if (request == null || request.getResSpecType() == null) {
            throw new ServiceException("resSpecType is required", 400);
        }
        InvFilter filter = request.getFilter();
        List<InventorySearch.Cond> conds = filter == null ? null : filter.getPropCondList().stream()
            .map(c -> new InventorySearch.Cond(c.getId(), c.getInvProperty(), c.getOperator(), c.getValues(),
                c.getCaseSensitive())).collect(Collectors.toList());
        try {
            InventorySearch.Answer answer = InventorySearch.query(request.getResSpecType(),
                request.getInventoryFields(), filter == null ? null : filter.getCriteria(), conds, null, false,
                request.getPageSize(), request.getPageToken(), 0L);
            InvQueryData data = new InvQueryData();
            data.setInvAddedData(answer.added);
            data.setTotalRecords(answer.total);
            return data;
        } catch (IllegalArgumentException e) {
            throw new ServiceException(e.getMessage(), 400);
        }
    }
}

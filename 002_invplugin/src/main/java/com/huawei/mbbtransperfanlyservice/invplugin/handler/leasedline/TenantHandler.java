/*
 * Turns RSS customer changes into tenant records and stamps each record with the number of optical
 * leased lines that reference its customer. An add or update runs one query for leased lines
 * filtered by the batch's customer resource ids, counts them per customer, and writes the count
 * into each map in place. The result is then converted through ResultContext, keyed on the
 * customer type. The only case that skips counting is an add triggered by a customer. A delete
 * passes its list through only when the trigger type is customer.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.handler.leasedline;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.anly.leasedline.Tenant;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.rss.Customer;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.rss.OpticalLeasedLine;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.restype.anly.LeasedLineResType;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.restype.rss.RssResType;
import com.huawei.mbbtransperfanlyservice.invplugin.handler.BaseChgHandler;
import com.huawei.mbbtransperfanlyservice.invplugin.model.EnumChangeType;
import com.huawei.mbbtransperfanlyservice.invplugin.model.ResultContext;
import com.huawei.mbbtransperfanlyservice.invplugin.utils.RssInvUtil;
import com.huawei.mbbtransperfanlyservice.invplugin.utils.RssQryUtil;
import com.huawei.nce.anly.inv.cbb.InvResType;
import com.huawei.nce.anly.inv.cbb.handler.ResChgResult;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;

public class TenantHandler extends BaseChgHandler {
    @Override
    public InvResType getResType() {
        return LeasedLineResType.TENANT.getResType();
    }

    @Override
    public ResChgResult handleResAdd(InvResType invResType, List<Map<String, Object>> orilist) {
        LOGGER.warn("[Common]:add tenant, type {} , restype {}.", invResType.getOwner(), invResType.getResType());
        updateLeasedlineCount(orilist, invResType, EnumChangeType.ADD);
        return new ResultContext(getResType(), invResType, getKeyResTypes())
                .convertResData(EnumChangeType.ADD, orilist);
    }

    @Override
    public ResChgResult handleResUpdate(InvResType invResType, List<Map<String, Object>> orilist) {
        LOGGER.warn("[Common]:update tenant, type {} , restype {}.", invResType.getOwner(), invResType.getResType());
        updateLeasedlineCount(orilist, invResType, EnumChangeType.UPDATE);
        return new ResultContext(getResType(), invResType, getKeyResTypes())
                .convertResData(EnumChangeType.UPDATE, orilist);
    }

    @Override
    public ResChgResult handleResDelete(InvResType invResType, List<Map<String, Object>> list) {
        ResChgResult result = new ResChgResult();
        // Any other trigger type returns an empty result with no deleted data.
        if (RssResType.CUSTOMER.getResType().equals(invResType)) {
            result.setDelDatas(list);
        }
        return result;
    }

    private List<InvResType> getKeyResTypes() {
        return Collections.singletonList(RssResType.CUSTOMER.getResType());
    }

    private boolean isNotNeedUpdateLeasedlineCount(InvResType invResType, EnumChangeType operType) {
        // A customer update, or an add or update from any non-customer type, still recounts.
        return invResType.equals(RssResType.CUSTOMER.getResType()) && operType == EnumChangeType.ADD;
    }

    private void updateLeasedlineCount(List<Map<String, Object>> orilist,
                                          InvResType invResType, EnumChangeType operType) {
        if (isNotNeedUpdateLeasedlineCount(invResType, operType)) {
            LOGGER.warn("[CommonInfo]no need to count the leasedline, triggler res is customer, oper is add.");
            return;
        }
        LOGGER.warn("[CommonInfo]Begin to update leasedlineCount, triggler type is {},", invResType);
        // One id is taken per entry in list order, with duplicates kept, and all of them go into
        // the query.
        List<String> customerResIds = getCustomerResIds(orilist);
        Map<String, Integer> allCustomerCount
                = getAllCusomterLeasedlineCount(orilist, customerResIds);
        // An empty map, caused by having no customer ids or finding no leased lines, still passes
        // on and sets every entry to zero.
        if (allCustomerCount == null) {
            return;
        }
        // Entries whose customer has no leased line get a leasedLineTotalCount of zero.
        orilist.forEach(data -> {
            String customerResId = RssInvUtil.getSingleStrValue(data, Customer.RES_ID.getRssField());
            if (allCustomerCount.containsKey(customerResId)) {
                data.put(Tenant.LEASED_LINE_TOTAL_COUNT.getAnlyField(),
                        allCustomerCount.get(customerResId));
            } else {
                data.put(Tenant.LEASED_LINE_TOTAL_COUNT.getAnlyField(), 0);
            }
        });
    }

    private Map<String, Integer> getAllCusomterLeasedlineCount(List<Map<String, Object>> orilist,
                                                               List<String> customerResIds) {
        // Returning an empty map rather than null makes the caller zero every entry instead of
        // skipping it.
        if (CollectionUtils.isEmpty(customerResIds)) {
            LOGGER.error("[Error]no available customer resid.");
            return Collections.emptyMap();
        }
        InvResType leasedline = RssResType.OPTICAL_LEASED_LINE.getResType();
        List<Map<String, Object>> leasedlineInv = null;
        try {
            // Only the resource id and referenced-customer fields are fetched, and the customer
            // ids are matched against the referenced-customer field.
            List<String> props
                    = Arrays.asList(Customer.RES_ID.getFieldName(), OpticalLeasedLine.REF_CUSTOMER.getFieldName());
            leasedlineInv = RssQryUtil.qryRssInv
                    (leasedline, customerResIds, OpticalLeasedLine.REF_CUSTOMER.getFieldName(), props);
        } catch (ServiceException e) {
            // A failed query returns null so that the existing counts are kept.
            LOGGER.error("Qry {} inv, exception {}", leasedline.toString(), e);
            return null;
        }

        // orilist cannot be empty here, because a non-empty id list came from it, so get(0) has an
        // entry.
        if (CollectionUtils.isEmpty(leasedlineInv)) {
            LOGGER.error("Qry {} inv, empty result, index 0 data is {}", leasedline, orilist.get(0));
            return Collections.emptyMap();
        }
        // Keys come from the queried leased lines, not from orilist, so the capacity is only a
        // size hint.
        Map<String, Integer> allCustomerCount = new HashMap<>(orilist.size());

        leasedlineInv.forEach(data -> {
            String customerid = RssInvUtil.getSingleStrValue(data, OpticalLeasedLine.REF_CUSTOMER.getFieldName());
            // On the first sighting computeIfPresent does nothing and putIfAbsent stores 1; later
            // sightings increment the count. For example, references c1, c1, c2 give c1=2 and
            // c2=1.
            allCustomerCount.computeIfPresent(customerid, (key, value) -> value + 1);
            allCustomerCount.putIfAbsent(customerid, 1);
        });
        return allCustomerCount;
    }

    private List<String> getCustomerResIds(List<Map<String, Object>> orilist) {
        return orilist.stream().map(data -> RssInvUtil.getSingleStrValue(data, Customer.RES_ID.getRssField()))
                .collect(Collectors.toList());
    }
}

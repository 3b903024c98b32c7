/*
 * Turns license item details fetched through LicenseQueryUtil into one status response per
 * returned item. Each item is classified in a fixed order: disabled, then expired, then usage at
 * or above its limit, otherwise normal. The first rule that matches decides the code. A failed
 * query is logged and treated like an empty result, which yields a single NOTEXIST response
 * instead of an exception.
 */
package com.synonia.srv.otn.subhealth.licensemgr.service.impl;

import com.synonia.srv.otn.subhealth.licensemgr.constant.LicenseMgrConstant;
import com.synonia.srv.otn.subhealth.licensemgr.model.LicenseItem;
import com.synonia.srv.otn.subhealth.licensemgr.service.inf.ILicenseMgrService;
import com.synonia.srv.otn.subhealth.licensemgr.utils.LicenseQueryUtil;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.LicenseItemsStatusResp;
import com.utraffic.cbb.common.log.UTrafficLogger;
import com.utraffic.cbb.common.log.UTrafficLoggerFactory;
import com.utraffic.mbbcbb.common.utils.JsonUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Component;

@Component("licenseMgrService")
public class LicenseMgrService implements ILicenseMgrService {
    private static final UTrafficLogger LOGGER = UTrafficLoggerFactory.getLogger(LicenseMgrService.class);

    /**
     * <p>
     * Querying the status of license item.
     * </p>
     *
     * @param licenseItemIDs the array of licenseItemIDs.
     * @return List<LicenseItemsStatusResp> licenseItemsStatusResp list.
     */
    @Override
    public List<LicenseItemsStatusResp> queryLicenseItemsStatus(String[] licenseItemIDs) throws ServiceException {
        LOGGER.warn("[CommonInfo]: Query LicenseItems {} detail.", JsonUtil.toJson(licenseItemIDs));
        // isAllBlank is also true for an empty array, so {} and {"", " "} both return an immutable
        // empty list.
        if (licenseItemIDs == null || StringUtils.isAllBlank(licenseItemIDs)) {
            LOGGER.error("[ERROR]: licenseItemIDs is empty.");
            return Collections.emptyList();
        }

        List<LicenseItemsStatusResp> licenseItemsStatusResps = new ArrayList<>(licenseItemIDs.length);

        List<LicenseItem> licenseItemDetail = null;

        try {
            licenseItemDetail = LicenseQueryUtil.queryLicenseItemsResult(licenseItemIDs);
        } catch (ServiceException e) {
            // licenseItemDetail stays null after a failure and falls into the not-exist branch
            // below.
            LOGGER.error("[ERROR]:Query LicenseItems detail failed.");
        }

        if (CollectionUtils.isEmpty(licenseItemDetail)) {
            // Only the first requested ID is reported, even when several were passed in.
            licenseItemsStatusResps.add(LicenseQueryUtil.createQueryLicenseResp(
                    LicenseMgrConstant.ErrorCode.LICENSEITEM_STATUS_NOTEXIST.getValue(),
                    licenseItemIDs[0]));
            return licenseItemsStatusResps;
        }

        for (LicenseItem licenseItem : licenseItemDetail)
        {

            // Disabled is checked first, so an item that is both disabled and past its deadline
            // reports DISABLE.
            if (!licenseItem.isEnabled()) {
                licenseItemsStatusResps.add(LicenseQueryUtil.createQueryLicenseResp(
                        LicenseMgrConstant.ErrorCode.LICENSEITEM_STATUS_DISABLE.getValue(),
                        licenseItem.getKey()));
                continue;
            }

            // The deadline is a string of epoch milliseconds, and null means it never expires. For
            // example, "1000" is long past and gives EXPIRED. A non-numeric value throws
            // NumberFormatException out of this method.
            if (null != licenseItem.getDeadLine() && Long.parseLong(licenseItem.getDeadLine()) <= System
                    .currentTimeMillis()) {
                licenseItemsStatusResps.add(LicenseQueryUtil.createQueryLicenseResp(
                        LicenseMgrConstant.ErrorCode.LICENSEITEM_STATUS_EXPIRED.getValue(),
                        licenseItem.getKey()));
                continue;
            }

            // Equality counts as exhausted, so current 5 with limit 5 gives INSUFFICIENTRESOURCES.
            if (licenseItem.getCurrent() >= licenseItem.getLimit()) {
                licenseItemsStatusResps.add(LicenseQueryUtil.createQueryLicenseResp(
                        LicenseMgrConstant.ErrorCode.LICENSEITEM_STATUS_INSUFFICIENTRESOURCES.getValue(),
                        licenseItem.getKey()));
                continue;
            }

            // Responses are keyed by each item's key and follow the order the license service
            // returned them.
            licenseItemsStatusResps.add(LicenseQueryUtil.createQueryLicenseResp(
                    LicenseMgrConstant.ErrorCode.LICENSEITEM_STATUS_NORMAL.getValue(),
                    licenseItem.getKey()));
        }
        return licenseItemsStatusResps;
    }
}

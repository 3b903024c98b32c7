/*
 * Reports whether any app named in an underscore-joined string is both configured as running and
 * has a license item that the license manager reports in any state other than not-exist. Each
 * running app's license item IDs come from a constant table. Each ID is queried one at a time
 * through ILicenseMgrService, and the first response that is not NOTEXIST returns 1. A
 * ServiceException while checking any app ends the whole check with 0.
 */
package com.synonia.srv.otn.subhealth.licensemgr.service.impl;

import com.synonia.srv.otn.subhealth.licensemgr.constant.LicenseMgrConstant;
import com.synonia.srv.otn.subhealth.licensemgr.service.inf.ILicenseCheckService;
import com.synonia.srv.otn.subhealth.licensemgr.service.inf.ILicenseMgrService;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.LicenseItemsStatusResp;
import com.utraffic.mbbcbb.common.utils.JsonUtil;

import java.util.List;
import java.util.Locale;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.PropertySource;
import org.springframework.stereotype.Service;

@Service
@PropertySource(value = "classpath:service-configuration.properties", ignoreResourceNotFound = true)
public class LicenseCheckServiceImpl implements ILicenseCheckService {
    private static final Logger LOGGER = OssLogFactory.getLogger(LicenseCheckServiceImpl.class);

    @Autowired
    private ILicenseMgrService licenseMgrService;

    /**
     * Defaults to OTN, RTN, SUBHEALTH and OTNLEASEDLINE when the property is absent; entries are
     * not trimmed or upper-cased, so they must be written in upper case to match.
     */
    @Value("#{'${running.apps:OTN,RTN,SUBHEALTH,OTNLEASEDLINE}'.split(',')}")
    private List<String> runningApps;

    /**
     * <p>
     * Getting the status of license item.
     * </p>
     *
     * @param appNameCombination the combination of appName split by "_" character, eg. "OTN_RTN_SUBHEALTH".
     * @return 1 if a license item of a running app exists, otherwise 0.
     */
    @Override
    public int checkLicense(String appNameCombination) {

        // A null argument throws NullPointerException here; "otn_RTN" splits into "otn" and "RTN".
        String[] appNameList = appNameCombination.split("_");
        // split drops trailing empty strings, so only input made of underscores, such as "__",
        // gives length 0.
        if (appNameList.length == 0) {
            return 0;
        }

        for (String appName : appNameList) {
            // Matching is case-insensitive because only the app name is upper-cased, so "otn"
            // matches OTN.
            if (!this.runningApps.contains(appName.toUpperCase(Locale.ENGLISH))) {
                continue;
            }

            // The lookup receives the app name in its original casing, not the upper-cased form.
            List<String> licenseList = LicenseMgrConstant.LicenseSetting.getLicenseListByAppName(appName);

            try {
                // For each appName, check license is correct or not.
                for (String licenseItemId : licenseList) {
                    // Query license item status.
                    List<LicenseItemsStatusResp> licenseItemStatusList = licenseMgrService.queryLicenseItemsStatus(new String[]{licenseItemId});
                    LOGGER.warn("license item status: {}", JsonUtil.toJson(licenseItemStatusList));
                    // DISABLE, EXPIRED and INSUFFICIENTRESOURCES responses also lead to a return
                    // of 1; only NOTEXIST is skipped.
                    for (LicenseItemsStatusResp licenseItemStatus : licenseItemStatusList) {
                        if (licenseItemStatus.getErrorCode() == LicenseMgrConstant.ErrorCode.LICENSEITEM_STATUS_NOTEXIST.getValue()) {
                            continue;
                        }

                        /* License exists. */
                        return 1;
                    }
                }
            } catch (ServiceException e) {
                LOGGER.error("Query license item status error, appName:{}", appName);
                // Apps later in the list are not checked once any query fails.
                return 0;
            }

        }
        // Reached when no running app has a reported license item, including when no name is in
        // runningApps.
        return 0;
    }
}

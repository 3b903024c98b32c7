package com.synonia.srv.otn.subhealth.licensemgr.service.inf;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.LicenseItemsStatusResp;

import java.util.List;

/**
 * Each response pairs an ErrorCode value with the license item id it describes.
 */
public interface ILicenseMgrService {

    /**
     * <p>
     * Querying the status of license item.
     * </p>
     *
     * @param  licenseItemIDs the array of licenseItemIDs.
     * @return  List<LicenseItemsStatusResp> licenseItemsStatusResp list.
     */
    List<LicenseItemsStatusResp> queryLicenseItemsStatus(String[] licenseItemIDs) throws ServiceException;

}

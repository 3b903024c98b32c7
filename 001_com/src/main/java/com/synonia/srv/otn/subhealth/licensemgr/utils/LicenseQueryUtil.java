package com.synonia.srv.otn.subhealth.licensemgr.utils;

import com.synonia.srv.otn.subhealth.licensemgr.model.LicenseItem;
import com.huawei.bsp.biz.rest.RestAdapter;
import com.huawei.bsp.biz.rest.RestfulBackendProxy;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.LicenseItemsStatusResp;
import com.utraffic.cbb.common.log.UTrafficLogger;
import com.utraffic.cbb.common.log.UTrafficLoggerFactory;
import com.utraffic.mbbcbb.common.utils.JsonUtil;
import com.utraffic.mbbcbb.common.utils.RestRspUtil;

import java.util.List;

/**
 * Static helpers only; the private constructor blocks instantiation.
 */
public final class LicenseQueryUtil {
    private static final UTrafficLogger LOGGER = UTrafficLoggerFactory.getLogger(LicenseQueryUtil.class);

    private LicenseQueryUtil() {}

    /**
     * <p>
     * Querying the details of license items from the license service.
     * </p>
     *
     * @param  licenseItemIDs  licenseItemIDs
     * @return  List<LicenseItem> LicenseItem list.
     * @throws  ServiceException if the query fails
     */
    public static List<LicenseItem> queryLicenseItemsResult(String[] licenseItemIDs) throws ServiceException {
        RestfulParametes parametes = new RestfulParametes();
        // All ids travel as one JSON array string in the "licenseitems" query parameter.
        parametes.put("licenseitems", JsonUtil.toJson(licenseItemIDs));
        // The GET goes through the platform backend proxy; a failed call reaches the caller as
        // ServiceException.
        RestfulResponse response = new RestAdapter(RestfulBackendProxy.getRestful()).get(
                "/rest/plat/license/v1/licenseitems", parametes);
        // The full response body is logged at warn level on every query.
        LOGGER.warn("[CommonInfo]:Query LicenseItems detail is {}", response.getResponseContent());
        return RestRspUtil.getContentList(response, LicenseItem.class);
    }

    /**
     * <p>
     * Creating a license item status response.
     * </p>
     *
     * @param errorCode errorCode.
     * @param licenseitemID licenseitemID.
     * @return LicenseItemsStatusResp LicenseItemsStatusResp.
     */
    public static LicenseItemsStatusResp createQueryLicenseResp(long errorCode, String licenseitemID) {
        // No check is made that errorCode is one of the ErrorCode constants.
        LicenseItemsStatusResp resp = new LicenseItemsStatusResp();
        resp.setErrorCode(errorCode);
        resp.setLicenseitemID(licenseitemID);
        return resp;
    }
}

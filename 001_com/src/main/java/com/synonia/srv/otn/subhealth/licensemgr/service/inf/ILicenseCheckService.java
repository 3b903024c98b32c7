package com.synonia.srv.otn.subhealth.licensemgr.service.inf;

/**
 * The result is a 1/0 flag, not a count of licensed apps.
 */
public interface ILicenseCheckService {
    /**
     * <p>
     * Getting the status of license item.
     * </p>
     *
     * @param appNameCombination the combination of appName split by "_" character, eg. "OTN_RTN_SUBHEALTH".
     * @return 1 if a license item of a running app exists, otherwise 0.
     */
    int checkLicense(String appNameCombination);
}

/*
 * Holds the license-service constants: the REST path for listing license items, two shared license
 * item keys, an enum of numeric result and counter-status codes with a reverse lookup, and an enum
 * mapping each app name to the license item keys it depends on. Both lookups scan the enum values
 * in order. The code lookup returns null when nothing matches, while the app lookup returns an
 * empty list.
 */
package com.synonia.srv.otn.subhealth.licensemgr.constant;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * LIC服务常量
 *
 */
public interface LicenseMgrConstant {
    /**
     * 获取licenseitems的url
     */
    String QUERY_LICENSEITEMS_URL = "/rest/plat/license/v1/licenseitems";

    /**
     * Shared key reused by the OTN, MSTP, SUBHEALTH and OTNLEASEDLINE settings below.
     */
    String NCESMARTANALY01 = "NCESMARTANALY01";

    /**
     * Shared key reused by the OTN, MSTP and OTNLEASEDLINE settings below.
     */
    String NSSSTRANMGCMB002 = "NSSSTRANMGCMB002";

    /**
     * 错误码
     *
     */
    enum ErrorCode {
        /**
         * 查询licenseItem 成功
         */
        LICENSEITEM_QUERY_SUCCESS(10000L),

        /**
         * 查询licenseItem 失败
         */
        LICENSEITEM_QUERY_FAILED(10100L),

        /**
         * License计数器状态不存在
         */
        LICENSEITEM_STATUS_NOTEXIST(10101L),

        /**
         * License计数器状态:正常
         */
        LICENSEITEM_STATUS_NORMAL(10001L),

        /**
         * License计数器状态：超期
         */
        LICENSEITEM_STATUS_DISABLE(10002L),

        /**
         * License计数器状态：过期
         */
        LICENSEITEM_STATUS_EXPIRED(10003L),

        /**
         * License计数器状态：容量不足
         */
        LICENSEITEM_STATUS_INSUFFICIENTRESOURCES(10004L);

        /**
         * Numeric code; all seven values are distinct, so the reverse lookup is unambiguous.
         */
        private final long value;

        /**
         * 根据错误码查找对应枚举
         *
         * @param key 错误码
         * @return 返回错误码对应枚举，未找到返回null
         */
        public static ErrorCode convertTo(long key) {
            // Linear scan over the seven codes, e.g. convertTo(10002L) returns
            // LICENSEITEM_STATUS_DISABLE.
            for (ErrorCode errorCode: ErrorCode.values()) {
                if (errorCode.getValue() == key) {
                    return errorCode;
                }
            }

            // Callers must handle null for an unknown code such as 10005L.
            return null;
        }

        public long getValue() {
            return value;
        }

        private ErrorCode(long value) {
            this.value = value;
        }
    }

    /**
     * 各App依赖的License配置
     *
     */
    enum LicenseSetting {
        /**
         * Arrays.asList gives a fixed-size list, so callers cannot add or remove keys, but setting
         * an element would change this shared constant.
         */
        OTN("OTN", Arrays.asList("NCEANALYBasic01", "NCEANALYBasic03",
                NSSSTRANMGCMB002, NCESMARTANALY01)),

        RTN("RTN", Arrays.asList("NCEANALYBasic02")),

        MSTP("MSTP", Arrays.asList("NCEANALYBasic01", "NCEANALYBasic03",
                "NCEANALYTRANSSDH03",
                NSSSTRANMGCMB002, NCESMARTANALY01)),

        SUBHEALTH("SUBHEALTH", Arrays.asList("NCEANALYHealth03", "NCEANALYHealth04",
                NCESMARTANALY01)),

        OTNLEASEDLINE("OTNLEASEDLINE", Arrays.asList("NCEANALYSLA03", "NCEANALYSLA04",
                "NCEANALYSLA05", "NCEANALYSLA06", "NCEANALYSLA07", "NCEANALYSLA08",
                NSSSTRANMGCMB002, NCESMARTANALY01));

        /**
         * Lookup key; each value here equals the constant's own name().
         */
        private final String name;
        private final List<String> licenseList;

        /**
         * 根据App名称获取License列表配置
         *
         * @param appName APP名称
         * @return License列表配置
         */
        public static List<String> getLicenseListByAppName(String appName) {
            // Matching is exact and case-sensitive, e.g. "OTN" returns the four OTN keys, while
            // "otn" falls through to the empty result.
            for (LicenseSetting licenseSetting: LicenseSetting.values()) {
                // A null appName is tolerated, because equals is called on the enum's name, which
                // is never null.
                if ((licenseSetting.getName()).equals(appName)) {
                    return licenseSetting.getLicenseList();
                }
            }

            // An unknown app yields an immutable empty list rather than null.
            return Collections.emptyList();
        }

        public String getName() {
            return name;
        }

        public List<String> getLicenseList() {
            return licenseList;
        }

        private LicenseSetting(String name, List<String> licenseList) {
            this.name = name;
            this.licenseList = licenseList;
        }
    }
}

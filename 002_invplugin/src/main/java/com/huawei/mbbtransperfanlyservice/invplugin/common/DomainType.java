/*
 * Mirrors the three framework DomainType constants, each carrying the framework value as a string
 * returned by getValue.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.common;

/**
 * The domain types of framework.common.DomainType, as constants with their values.
 */
public enum DomainType {
    OTN(com.huawei.mbbtransperfanlyservice.invplugin.framework.common.DomainType.OTN),

    RTN(com.huawei.mbbtransperfanlyservice.invplugin.framework.common.DomainType.RTN),

    MSTP(com.huawei.mbbtransperfanlyservice.invplugin.framework.common.DomainType.MSTP);

    private final String value;

    DomainType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}

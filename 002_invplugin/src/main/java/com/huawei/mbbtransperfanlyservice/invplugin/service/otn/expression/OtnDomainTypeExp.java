/*
 * Tells whether an NE product name belongs to the otn domain type by passing a one-element list
 * holding otn to the shared DomainTypeExp check.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.service.otn.expression;

import com.huawei.mbbtransperfanlyservice.invplugin.framework.expression.DomainTypeExp;

import java.util.Collections;

/**
 * otn domainType过滤
 *
 */
public final class OtnDomainTypeExp {
    private OtnDomainTypeExp() {
    }

    /**
     * otn domainType判断
     *
     * @param neProductName 网元产品名称
     * @return boolean
     */
    public static boolean isInDomainTypeValues(String neProductName) {
        return DomainTypeExp.isInDomainTypeValues(Collections.singletonList("otn"), neProductName);
    }
}

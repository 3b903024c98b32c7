/*
 * Non-instantiable shortcut that checks an NE product name against the fixed DomainType.VALUES
 * set, so callers need not pass that set to DomainTypeExp themselves.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.service.common.expression;

import com.huawei.mbbtransperfanlyservice.invplugin.framework.common.DomainType;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.expression.DomainTypeExp;

public final class CommonDomainTypeExp {
    private CommonDomainTypeExp() {
    }

    /**
     * 是否是域类型的取值范围
     *
     * @param neProductName ne product name
     * @return true/false
     */
    public static boolean isInDomainTypeValues(String neProductName) {
        return DomainTypeExp.isInDomainTypeValues(DomainType.VALUES, neProductName);
    }
}

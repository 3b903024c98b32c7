/*
 * Mutable holder for one resource's fdn, commuuid, longId and InvResType. Lombok's @Data also
 * generates equals, hashCode and toString over all four fields. The accessors written out here
 * take the place of the ones it would otherwise generate.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.support;

import com.huawei.nce.anly.inv.cbb.InvResType;

import lombok.Data;

/**
 * <p>
 * 资源实体
 * </p>
 *
 */
@Data
public class ResKeyModel {

    private String fdn;

    private String commuuid;

    private String longId;

    private InvResType resType;

    public String getFdn() {
        return fdn;
    }

    public String getCommuuid() {
        return commuuid;
    }

    public String getLongId() {
        return longId;
    }

    public InvResType getResType() {
        return resType;
    }

    public void setFdn(String fdn) {
        this.fdn = fdn;
    }

    public void setCommuuid(String commuuid) {
        this.commuuid = commuuid;
    }

    public void setLongId(String longId) {
        this.longId = longId;
    }

    public void setResType(InvResType resType) {
        this.resType = resType;
    }
}

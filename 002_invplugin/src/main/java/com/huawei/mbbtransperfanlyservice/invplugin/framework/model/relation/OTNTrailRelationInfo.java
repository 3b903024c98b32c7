/*
 * A Jackson-bound holder (unknown JSON properties are ignored) that links a source resource, given
 * by type, uuid and resId, to a destination resource type. It carries four path sets split by
 * direction and work or protect role, plus aTTP and zTTP sets in plain and native forms. Lombok
 * @Data generates the accessors, equals, hashCode and toString.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.framework.model.relation;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.huawei.nce.anly.inv.cbb.InvResType;

import java.util.Set;

import lombok.Data;

/**
 * OTN trail关联关系信息
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@Data
public class OTNTrailRelationInfo {
    /**
     * 起点资源type
     */
    private InvResType resType;

    /**
     * 被关联的目的端资源type
     */
    private String dstResType;

    /**
     * 是否为trail
     */
    private Boolean isTrail;

    /**
     * 正向工作光路
     */
    private Set<String> posWork;

    /**
     * 反向工作光路
     */
    private Set<String> oppWork;

    /**
     * 正向保护光路
     */
    private Set<String> posProtect;

    /**
     * 反向保护光路
     */
    private Set<String> oppProtect;

    private Set<String>aTTPList;

    private Set<String>zTTPList;

    private Set<String>aTTPNativeList;

    private Set<String>zTTPNativeList;

    /**
     * 源端uuid
     */
    private String srcUuid;

    /**
     * 源端resId
     */
    private String srcResId;
}

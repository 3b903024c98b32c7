package com.huawei.mbbtransperfanlyservice.invplugin.model;

import lombok.Data;

/**
 * 查询数据库得到的关联关系数据
 *
 */
@Data
public class InvRelationRecord {

    /**
     * 自身关联关系
     */
    public static final String AGGREGATION = "aggregation";
    /**
     * 包含的聚合关系
     */
    public static final String COMPOSITION = "composition";
    /**
     * 依赖的关联关系
     */
    public static final String ASSOCIATION = "association";

    //源UUID
    private long srcUuid;

    //目标UUID
    private long dstUuid;

    //目标的类型
    private Object dstType;

    //业务的类型
    private Object serviceType;

    //关系是如何的
    private Object relation;

}

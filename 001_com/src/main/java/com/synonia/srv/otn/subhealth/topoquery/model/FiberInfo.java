/*
 * Lombok-generated data holder for a fiber link. It carries the link's identifiers, its source and
 * sink ports, its physical attributes and its routing weight and order. isOuterLink decides
 * whether the link is external by comparing its two ports.
 */
package com.synonia.srv.otn.subhealth.topoquery.model;

import lombok.Data;

/**
* 光纤数据结构
*/
@Data
public class FiberInfo {

    /**
     * 光纤唯一标识
     */
    private String fiberUniqueID;

    /**
     * 光纤物理标识
     */
    private int fiberPhyID;

    /**
     * 光纤名称
     */
    private String name;

    /**
     * 光纤类型
     */
    private int type;

    /**
     * 光纤方向
     */
    private int direction;

    /**
     * 源端光纤端口
     */
    private PortIndex srcPort;

    /**
     * 宿端光纤端口
     */
    private PortIndex snkPort;

    /**
     * 支持等级
     */
    private int level;

    /**
     * 状态
     */
    private int state;

    /**
     * 长度
     */
    private String length;

    /**
     * 减薄系数
     */
    private String wane;

    /**
     * 生产厂家
     */
    private String builder;

    /**
     * 维护者信息
     */
    private String maintain;

    /**
     * 唯一标识
     */
    private String uniqueID;

    /**
     * 用户标签
     */
    private String userLabel;

    /**
     * 光纤所有者
     */
    private String owner;

    /**
     * 光纤额外属性
     */
    private String exAttribList;

    /**
     * 介质类型
     */
    private int mediumType;

    /**
     * 用户备注
     */
    private String usrMarker;

    /**
     * po端口速率
     */
    private String poSpeed;

    /**
     * PO源端端口
     */
    private PortFDN poSrcPortFDN;

    /**
     * PO宿端端口
     */
    private PortFDN poSnkPortFDN;

    /**
     * 链路权值
     */
    private int weight;

    /**
     * 链路优先级
     */
    private int order;

    /**
     * 光纤关联隧道ID
     */
    private String omstrailId;

    /**
     * 判断是否为外部链路: 两端oneID不同则是外部链路; oneID相同且大于0则不是; 否则比较两端ne ID.
     */
    public boolean isOuterLink() {
        // A fiber with either endpoint missing counts as internal and does not throw.
        if (srcPort == null || snkPort == null) {
            return false;
        }

        // Different oneIDs mean an outer link, whatever the NE IDs are.
        if (srcPort.getOneID() != snkPort.getOneID()) {
            return true;
        }

        // A shared positive oneID means internal, and the NE IDs are never compared.
        if (srcPort.getOneID() == snkPort.getOneID() && srcPort.getOneID() > 0) {
            return false;
        }

        // Reached only when both oneIDs are equal and not positive. For example, both 0 with NE
        // IDs 5 and 7 gives true.
        return srcPort.getNeID() != snkPort.getNeID();
    }
}

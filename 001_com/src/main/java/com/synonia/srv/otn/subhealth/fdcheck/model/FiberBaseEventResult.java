/*
 * Extends FDDetectEventItem with a fibre resource id and create and update times; equals and
 * hashCode also compare the inherited fields.
 */
package com.synonia.srv.otn.subhealth.fdcheck.model;

import com.huawei.cloudsop.mbbtransperfanlyservice.model.FDDetectEventItem;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 光纤基线事件结果
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class FiberBaseEventResult extends FDDetectEventItem {
    private String fiberResInsId;
    private long createTime;
    private long updateTime;
}

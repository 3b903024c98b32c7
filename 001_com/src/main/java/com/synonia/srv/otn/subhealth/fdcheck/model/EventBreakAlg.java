package com.synonia.srv.otn.subhealth.fdcheck.model;

import com.synonia.srv.otn.subhealth.fdcheck.model.enums.FiberBreakTypeEnum;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 检测事件断点算法和定位实体
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class EventBreakAlg {
    /** 断点定位事件num */
    private int eventNumber;
    /** 断点定义类型 */
    private FiberBreakTypeEnum breakType = FiberBreakTypeEnum.FIBER_NOT_BREAK;
}

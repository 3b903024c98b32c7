/*
 * Describes one block of an SOR file; the all-arguments constructor takes name, version, size, pos
 * and order in that order.
 */
package com.synonia.srv.otn.subhealth.fdcheck.constant.sor;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * SOR 文件中的块：名称、版本、长度、起始位置与顺序
 */
@Data
@AllArgsConstructor
public class Block {
    private String name;
    private String version;
    private Integer size;
    private Integer pos;
    private int order;
}

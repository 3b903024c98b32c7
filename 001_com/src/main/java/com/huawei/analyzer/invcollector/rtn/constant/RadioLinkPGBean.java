/*
 * Describes one radio-link protection group with its work and protect port names; Lombok generates
 * the accessors and toString, and equality and hash use dsrcResID alone.
 */
package com.huawei.analyzer.invcollector.rtn.constant;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 无线链路PG信息
 */
@Data
@ToString
@EqualsAndHashCode(of = "dsrcResID")
public class RadioLinkPGBean implements Comparable<RadioLinkPGBean> {
    // 资源资源ID
    private String resInsId;

    // 保护组ID
    private String uuid;

    private String commonUuid;

    // DsrcResID
    private String dsrcResID;

    // 保护类型
    private String protectType;

    // 网元ID
    private String devID;

    // PG名称
    private String showName;

    // 主用端口名称列表
    private List<String> workPortList = new CopyOnWriteArrayList<>();

    // 保护端口名称列表
    private List<String> protectPortList = new CopyOnWriteArrayList<>();

    // pgID，排序比较
    @Override
    public int compareTo(RadioLinkPGBean pgBean) {
        // Orders by uuid in natural String order; a null argument or a null uuid on either side
        // gives 0, and since equality rests on dsrcResID, two beans can compare as 0 yet be
        // unequal, or the reverse.
        if (pgBean == null) {
            return 0;
        }
        if (this.uuid != null && pgBean.getUuid() != null) {
            return this.uuid.compareTo(pgBean.getUuid());
        } else {
            return 0;
        }

    }
}

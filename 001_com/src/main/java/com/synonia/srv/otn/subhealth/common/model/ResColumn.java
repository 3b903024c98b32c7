/*
 * Contract for one resource attribute: its name, kind code and number, plus the column names built
 * from them for a source table and for the subhealth table.
 */
package com.synonia.srv.otn.subhealth.common.model;

public interface ResColumn {

    /**
     * 获取属性名称
     */
    String getName();

    /**
     * 获取类型：p（静态属性），i（动态属性）
     */
    String getType();

    /**
     * 获取属性编号
     */
    String getValue();

    /**
     * 根据属性类型，获取当前属性对应的源表列名称
     */
    String getColumnName();

    /**
     * 获取当前属性在亚健康表中的列名称
     */
    String getSubhealthColumnName();

    /**
     * 根据属性类型和资源类型，获取当前属性对应的源表列名称
     */
    String getColumnName(OtnResType resType);
}

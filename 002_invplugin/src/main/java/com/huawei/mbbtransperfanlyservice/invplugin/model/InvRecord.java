/*
 * Wraps one inventory query row as a positional Object array plus a name-to-index map, so that
 * columns can be read and written by attribute name. The array is cloned on construction, on get
 * and on set, so a caller's array never aliases the record's own. The index map is kept by
 * reference and can be shared by many rows.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.model;

import java.util.Arrays;
import java.util.Map;

import lombok.Data;

/**
 * 查询库存得到的每行数据
 *
 */
@Data
public class InvRecord {
    private Map<String, Integer> indexMap;
    private Object[] recordData;

    /**
     * 构造时对数据做浅克隆
     * @param indexMap 属性名到下标的映射
     * @param recordData 行数据
     */
    public InvRecord(Map<String, Integer> indexMap, Object[] recordData) {
        this.indexMap = indexMap;
        this.recordData = recordData.clone();
    }

    /**
     * 浅克隆
     * @return newData
     */
    public Object[] getRecordData() {
        return recordData.clone();
    }

    /**
     * 浅克隆
     * @param recordData 行数据
     */
    public void setRecordData(Object[] recordData) {
        this.recordData = recordData.clone();
    }

    /**
     * 根据属性名获取动态字段的值
     * @param attribute 属性名
     * @return 字段值，不存在时为null
     */
    public Object getValue(String attribute){
        Integer index = indexMap.get(attribute);
        if(index == null) {
            return null;
        }
        // An unknown name, a null array or an index outside 0..length-1 all yield null. Null
        // therefore cannot tell a missing column from a stored null.
        if(recordData != null && index < recordData.length && index >= 0){
            return recordData[index];
        }
        return null;
    }

    /**
     * 设置属性名对应的动态字段的值
     * @param attribute 属性名
     * @param value 字段值
     */
    public void setValue(String attribute, Object value){
        Integer index = indexMap.get(attribute);
        if(index == null) {
            return;
        }
        // Writes go into the record's own copy of the array. Unknown names and out-of-range
        // indexes are ignored without any signal.
        if(recordData != null && index < recordData.length && index >= 0){
            recordData[index] = value;
        }
    }

}

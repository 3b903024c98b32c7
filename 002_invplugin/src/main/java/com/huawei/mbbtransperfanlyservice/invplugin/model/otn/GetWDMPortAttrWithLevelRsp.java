/*
 * Response to the level-based port attribute query, filled by Jackson from the JSON keys result
 * and pathIndexAttrInfoList. Unknown keys are skipped.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.model.otn;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Data;

import java.util.ArrayList;
import java.util.List;

import javax.validation.Valid;

/**
 * 批量获取端口属性信息（指定level）接口返回
 *
 */
@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class GetWDMPortAttrWithLevelRsp {
    /**
     * 操作结果
     */
    @Valid
    @JsonProperty("result")
    private SingleReturn result;

    /**
     * 单板端口属性信息
     */
    @Valid
    @JsonProperty("pathIndexAttrInfoList")
    private List<WDMPathIndexAttrInfo> pathIndexAttrInfoList = new ArrayList<>();

    /**
     * Null until set, because no default object is created, so callers should check it before
     * reading the outcome.
     */
    public SingleReturn getResult() {
        return result;
    }

    /**
     * Defaults to an empty list, so a response without pathIndexAttrInfoList still iterates
     * safely. A setter call with null undoes that.
     */
    public List<WDMPathIndexAttrInfo> getPathIndexAttrInfoList() {
        return pathIndexAttrInfoList;
    }

    /**
     * 操作结果
     *
     * @param result 操作结果
     */
    @JsonProperty("result")
    public void setResult(SingleReturn result) {
        this.result = result;
    }

    /**
     * 指定路径索引的单板端口属性信息
     *
     * @param pathIndexAttrInfoList 指定路径索引的单板端口属性信息
     */
    @JsonProperty("pathIndexAttrInfoList")
    public void setPathIndexAttrInfoList(List<WDMPathIndexAttrInfo> pathIndexAttrInfoList) {
        this.pathIndexAttrInfoList = pathIndexAttrInfoList;
    }
}

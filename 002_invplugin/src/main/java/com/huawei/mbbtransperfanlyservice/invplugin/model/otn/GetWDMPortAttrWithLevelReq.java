/*
 * Request body for a batch query of port attributes by path level, bound to JSON through Jackson
 * under the property names shown. Unknown incoming properties are ignored. Both lists start empty,
 * so a freshly built request serializes empty arrays rather than nulls.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.model.otn;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Data;

import java.util.ArrayList;
import java.util.List;

import javax.validation.Valid;

/**
 * 批量获取单板端口属性信息(level)接口
 *
 */
@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class GetWDMPortAttrWithLevelReq {
    /**
     * 用户ID
     */
    @Valid
    @JsonProperty("userID")
    private int userID;

    /**
     * 待查询的端口属性ID
     */
    @Valid
    @JsonProperty("attrIDList")
    private List<Integer> attrIDList = new ArrayList<>();

    /**
     * 待查询的路径索引level
     */
    @Valid
    @JsonProperty("pathIndexLevelList")
    private List<WDMPathLevel> pathIndexLevelList = new ArrayList<>();

    public int getUserID() {
        return userID;
    }

    /**
     * Returns the live list, not a copy, so callers that add to it change this request directly.
     */
    public List<Integer> getAttrIDList() {
        return attrIDList;
    }

    public List<WDMPathLevel> getPathIndexLevelList() {
        return pathIndexLevelList;
    }

    /**
     * 用户ID
     *
     * @param userID 用户ID
     */
    @JsonProperty("userID")
    public void setUserID(int userID) {
        this.userID = userID;
    }

    /**
     * 待查询的端口属性ID
     *
     * @param attrIDList 待查询的端口属性ID
     */
    @JsonProperty("attrIDList")
    public void setAttrIDList(List<Integer> attrIDList) {
        // Keeps the caller's reference as is. Passing null replaces the empty default, and later
        // getters then return null.
        this.attrIDList = attrIDList;
    }

    /**
     * 待查询的路径索引level
     *
     * @param pathIndexLevelList 待查询的路径索引level
     */
    @JsonProperty("pathIndexLevelList")
    public void setPathIndexLevelList(List<WDMPathLevel> pathIndexLevelList) {
        // Same reference handling as setAttrIDList: the list is stored without copying or null
        // checks.
        this.pathIndexLevelList = pathIndexLevelList;
    }
}

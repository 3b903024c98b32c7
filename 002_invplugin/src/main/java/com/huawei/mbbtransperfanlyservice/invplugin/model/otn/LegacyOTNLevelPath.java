/*
 * Holds one level and path index pair, read from and written to JSON under the keys level and
 * path. Unknown keys are ignored during deserialization.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.model.otn;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Data;

import javax.validation.Valid;

/**
 * 示意对象
 *
 */
@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class LegacyOTNLevelPath {
    /**
     * 站点等级，0:A站，1:Z站，2:A-Z中间站; 3:截断站
     */
    @Valid
    @JsonProperty("level")
    private int level;

    /**
     * 路径索引
     */
    @Valid
    @JsonProperty("path")
    private long path;

    public int getLevel() {
        return level;
    }

    public long getPath() {
        return path;
    }

    /**
     * 站点等级，0:A站，1:Z站，2:A-Z中间站; 3:截断站
     *
     * @param level 站点等级，0:A站，1:Z站，2:A-Z中间站; 3:截断站
     */
    @JsonProperty("level")
    public void setLevel(int level) {
        // Stores any int without a range check, so values outside the documented codes pass
        // through unchanged.
        this.level = level;
    }

    /**
     * 路径索引
     *
     * @param path 路径索引
     */
    @JsonProperty("path")
    public void setPath(long path) {
        this.path = path;
    }

}

package com.huawei.mbbtransperfanlyservice.invplugin.common.model;

import java.util.List;
import java.util.Map;

import lombok.Data;

/**
 * The body of a write to the analysis inventory through the collector: action, data type, owner, type and rows.
 */
@Data
public class InvDataModel {
    private String action;

    private String dataType;

    private String owner;

    private String resType;

    private List<Map<String, Object>> datas;
}

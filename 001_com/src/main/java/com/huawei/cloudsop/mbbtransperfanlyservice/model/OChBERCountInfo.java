/*
 * Holds one bucket of a range count: its level, its string bounds, a count and a list of
 * resInsIds.
 */
package com.huawei.cloudsop.mbbtransperfanlyservice.model;

import java.util.List;

import lombok.Data;

/**
 * 纠前误码分段统计
 */
@Data
public class OChBERCountInfo {
    private int rangeLevel;
    private String rangeStart;
    private String rangeEnd;
    private int count;
    private List<String> resInsIds;
}

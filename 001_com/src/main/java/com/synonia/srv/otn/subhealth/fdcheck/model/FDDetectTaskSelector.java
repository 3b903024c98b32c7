/*
 * Selects fibre detection tasks by detect id, resource, SOR ids and statuses, ordered by key and
 * type, from a start row with a page size.
 */
package com.synonia.srv.otn.subhealth.fdcheck.model;

import java.util.List;

import lombok.Data;

/**
 * 光纤检测任务查询条件
 */
@Data
public class FDDetectTaskSelector {
    private String detectID;
    private String resInsId;
    private List<String> sorIDs;
    private List<Integer> status;
    private String orderKey;
    private String orderType;
    private int startRow;
    private int pageSize;
}

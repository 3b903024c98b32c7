/*
 * Holds a fixed list of column keys used as the header row of exported Excel files.
 */
package com.synonia.export.service.builder.dataquery.constant;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * excel文件中的表头
 */
public interface ExcelHeaderConstant {
    /**
     * Wrapped as unmodifiable, so adding or removing an entry throws at runtime and the order is
     * fixed.
     */
    List<String> HEADER_LIST = Collections.unmodifiableList(Arrays.asList("res_ins_id", "r7029_p1002", "r7029_p1027",
            "r7029_p1030", "r7029_i10039", "r7029_i10040", "interruptTimes", "totalDuration",
            "recoveryAchievedTimes", "recoveryNotAchievedTimes"));
}

/*
 * Holds the directory for temporary export files: a commonExport folder under the system var path.
 */
package com.synonia.export.service.utils;

import com.utraffic.cbb.common.util.SysEnvironment;

import java.io.File;

/**
 * 描述：导出公共常量<br/>
 */
public final class ExportConstant {

    private ExportConstant() {
    }

    /**
     * The path is computed once, when the class is first loaded.
     */
    public static final String TEMP_FILE_SAVE_PATH =
            SysEnvironment.getVarPath() + File.separator + "commonExport";
}

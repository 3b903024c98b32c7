/*
 * Gathers the user-facing texts for enabling and disabling OTS and OCH monitoring on NEs as
 * interface constants. Each text is looked up once from a resource bundle key in the system
 * locale. The plain message fields are resolved first, and the fields further down build on them
 * by putting "OTS" or "OCH" in front.
 */
package com.synonia.srv.otn.subhealth.instanceoperation.model;

import com.huawei.cloudsop.sys.util.i18n.ResourceUtil;
import com.utraffic.cbb.common.util.SysEnvironment;

import java.util.Locale;

public interface EnableDetail {
    /**
     * Read once when the interface is initialized. Static fields initialize in textual order, so
     * this must stay above every lookup that uses it. A later change of the system locale does not
     * change these texts.
     */
    Locale LOC = SysEnvironment.getLocale();

    String TARGET_OBJ =
            ResourceUtil.getMessage("com.synonia.app.instance.operation.monitor.management", LOC);
    String EMPTY_NE_LIST_DETAIL =
            ResourceUtil.getMessage("com.synonia.app.instance.operation.empty.nelist", LOC);
    String SUCCESS_TASK_DETAIL =
            ResourceUtil.getMessage("com.synonia.app.instance.operation.success.task", LOC);
    String OPERTAION_OTS_DETAIL =
            ResourceUtil.getMessage("com.synonia.app.instance.operation.ots", LOC);
    String OPERTAION_OCH_DETAIL =
            ResourceUtil.getMessage("com.synonia.app.instance.operation.och", LOC);
    String EMPTY = ResourceUtil.getMessage("com.synonia.app.instance.operation.empty", LOC);

    /**
     * The trail-prefixed strings below reuse these numbered detail keys, so changing one of their
     * texts changes both forms.
     */
    String OPERATION_IN_PROGRESS_DETAIL =
            ResourceUtil.getMessage("com.synonia.app.instance.operation.detail.0", LOC);
    String EMPTY_TASK_ID_DETAIL =
            ResourceUtil.getMessage("com.synonia.app.instance.operation.detail.1", LOC);
    String TASK_TIMEOUT_DETAIL =
            ResourceUtil.getMessage("com.synonia.app.instance.operation.detail.2", LOC);
    String TASK_SUCCESS_DETAIL =
            ResourceUtil.getMessage("com.synonia.app.instance.operation.detail.3", LOC);
    String TASK_FAILED_DETAIL =
            ResourceUtil.getMessage("com.synonia.app.instance.operation.detail.4", LOC);
    String SERVICE_RESTART_DETAIL =
            ResourceUtil.getMessage("com.synonia.app.instance.operation.detail.5", LOC);
    String NOT_SET_USER_DETAIL =
            ResourceUtil.getMessage("com.synonia.app.instance.operation.detail.6", LOC);

    String ENABLE_ERROR_DETAIL =
            ResourceUtil.getMessage("com.synonia.app.instance.operation.enable.fail.detail", LOC);
    String DISABLE_ERROR_DETAIL =
            ResourceUtil.getMessage("com.synonia.app.instance.operation.disable.fail.detail", LOC);
    String ENABLE_FAILED =
            ResourceUtil.getMessage("com.synonia.app.instance.operation.enable.failed", LOC);
    String DISABLE_FAILED =
            ResourceUtil.getMessage("com.synonia.app.instance.operation.disable.failed", LOC);

    String OTS_STR = "OTS";
    String OCH_STR = "OCH";
    /**
     * These join the prefix and the text with no separator, so any spacing must come from the
     * resource text itself; e.g. OTS_STR + TASK_FAILED_DETAIL yields "OTS" followed directly by
     * the failed-task message.
     */
    String OTSTRAIL_FAILED = OTS_STR + TASK_FAILED_DETAIL;
    String OCHTRAIL_FAILED = OCH_STR + TASK_FAILED_DETAIL;
    String OTSTRAIL_SUCCESS = OTS_STR + TASK_SUCCESS_DETAIL;
    String OCHTRAIL_SUCCESS = OCH_STR + TASK_SUCCESS_DETAIL;
    String OTSTRAIL_INPROGRESS = OTS_STR + OPERATION_IN_PROGRESS_DETAIL;
    String OCHTRAIL_INPROGRESS = OCH_STR + OPERATION_IN_PROGRESS_DETAIL;
    String OTSTRAIL_EMPTY_TASK_ID = OTS_STR + EMPTY_TASK_ID_DETAIL;
    String OCHTRAIL_EMPTY_TASK_ID = OCH_STR + EMPTY_TASK_ID_DETAIL;
    String OTSTRAIL_TIMEOUT = OTS_STR + TASK_TIMEOUT_DETAIL;
    String OCHTRAIL_TIMEOUT = OCH_STR + TASK_TIMEOUT_DETAIL;
    /**
     * From here on, one space follows the prefix, so OTS_ENABLE_FAILED reads "OTS " plus the
     * enable-failed text.
     */
    String OTS_ENABLE_FAILED = OTS_STR + " " + ENABLE_FAILED;
    String OCH_ENABLE_FAILED = OCH_STR + " " + ENABLE_FAILED;
    String OTS_DISABLE_FAILED = OTS_STR + " " + DISABLE_FAILED;
    String OCH_DISABLE_FAILED = OCH_STR + " " + DISABLE_FAILED;
    String OTS_ENABLE_ERROR_DETAIL = OTS_STR + " " + ENABLE_ERROR_DETAIL;
    String OCH_ENBALE_ERROR_DETAIL = OCH_STR + " " + ENABLE_ERROR_DETAIL;
    String OTS_DISABLE_ERROR_DETAIL = OTS_STR + " " + DISABLE_ERROR_DETAIL;
    String OCH_DISABLE_ERROR_DETAIL = OCH_STR + " " + DISABLE_ERROR_DETAIL;
}

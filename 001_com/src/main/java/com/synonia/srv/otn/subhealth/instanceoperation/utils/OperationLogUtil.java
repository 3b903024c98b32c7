/*
 * Writes an operation-log entry when a subhealth object's handle status is changed. Each text
 * piece is looked up as a localized message in the current system locale. Fixed resource keys are
 * used, and for the operation name and the new status a suffix taken from the object's resource
 * type or handle status is appended. The pieces are then passed to OperationLogUtils with minor
 * level and a success or failure result.
 */
package com.synonia.srv.otn.subhealth.instanceoperation.utils;

import com.synonia.srv.otn.subhealth.dataquery.model.SubhealthObj;
import com.huawei.cloudsop.sys.util.i18n.ResourceUtil;
import com.utraffic.cbb.common.log.LogLevel;
import com.utraffic.cbb.common.log.LogResult;
import com.utraffic.cbb.common.log.OperationLogUtils;
import com.utraffic.cbb.common.util.SysEnvironment;

import java.util.Locale;

import javax.servlet.http.HttpServletRequest;

public final class OperationLogUtil {

    private static final String UPDATE_HANDLESTATUS_TARGET
        = "com.synonia.app.dataquery.update.handleStatus";
    private static final String UPDATE_HANDLESTATUS_SOURCE
        = "com.synonia.app.dataquery.operator.from";
    /**
     * Ends with a dot because the resource type is appended to form the full message key.
     */
    private static final String UPDATE_HANDLESTATUS_OPERATION
        = "com.synonia.app.dataquery.update.handleStatus.";
    private static final String HANDLESTATUS_UPDATED_TO
        = "com.synonia.app.dataquery.handleStatus.updatedTo";
    /**
     * Also a prefix: the handle status value is appended, so a status S gives the key
     * com.synonia.app.dataquery.handleStatus.S.
     */
    private static final String HANDLESTATUS = "com.synonia.app.dataquery.handleStatus.";

    /**
     * Private constructor keeps the class static-only.
     */
    private OperationLogUtil() {

    }

    /**
     * 记录修改处理状态日志
     *
     * @param httpServletRequest http请求
     * @param queryResVo 亚健康对象
     * @param isSuccessed 状态成功失败 true成功
     */
    public static void addChangeHandleStatusLog(HttpServletRequest httpServletRequest,
        SubhealthObj queryResVo, boolean isSuccessed) {
        final Locale loc = SysEnvironment.getLocale();
        String sourceObj = ResourceUtil.getMessage(UPDATE_HANDLESTATUS_SOURCE, loc);
        String targetObj = ResourceUtil.getMessage(UPDATE_HANDLESTATUS_TARGET, loc);
        // queryResVo must not be null. A resource type of OTN gives the key
        // "com.synonia.app.dataquery.update.handleStatus.OTN".
        String operation = ResourceUtil.getMessage(UPDATE_HANDLESTATUS_OPERATION + queryResVo.getResType(), loc);
        // The detail reads as the show name, the instance id in brackets, the localized "updated
        // to" text, then the localized new status, with no spaces added between them.
        String detail = queryResVo.getShowName() + "["
                        + queryResVo.getResInsId() + "]"
                        + ResourceUtil.getMessage(HANDLESTATUS_UPDATED_TO, loc)
                        + ResourceUtil.getMessage(HANDLESTATUS + queryResVo.getHandleStatus(), loc);
        // Target comes before source in the argument order; the level is fixed at MINOR, and
        // isSuccessed picks SUCCESSFUL or FAILURE.
        OperationLogUtils.writeLogString(httpServletRequest,
            LogLevel.MINOR,
            targetObj,
            sourceObj,
            operation,
            detail,
            isSuccessed
                ? LogResult.SUCCESSFUL : LogResult.FAILURE);
    }

}

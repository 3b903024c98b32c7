// Stand-in for the host platform's audit log of user operations: one log line per record.
package com.utraffic.cbb.common.log;

import com.huawei.bsp.biz.util.HttpUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import javax.servlet.http.HttpServletRequest;

public final class OperationLogUtils {
    private static final Logger AUDIT = LoggerFactory.getLogger("audit");

    private OperationLogUtils() {
    }

    public static void writeLogString(HttpServletRequest request, LogLevel level, String objName, String srcObj,
        String operation, String detail, LogResult result) {
        AUDIT.info("user={} ip={} level={} object={} source={} operation={} detail={} result={}",
            request == null ? null : HttpUtil.getUserName(request), request == null ? null : request.getRemoteAddr(),
            level, objName, srcObj, operation, detail, result);
    }
}

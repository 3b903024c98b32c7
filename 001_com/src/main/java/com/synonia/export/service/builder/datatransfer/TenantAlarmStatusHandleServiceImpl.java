/*
 * Turns a numeric alarm status in an export column into localized text by building the resource
 * key <column id>_<status> and looking it up through ResourceUtil. It implements
 * FieldHandleService directly, so no precision, unit or alarm sub-handlers are involved; null
 * values pass through unchanged.
 */
package com.synonia.export.service.builder.datatransfer;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.sys.util.i18n.ResourceUtil;
import com.utraffic.mbbcbb.export.model.ExportDataColumn;
import com.utraffic.mbbcbb.export.model.ExportHeader;
import com.utraffic.mbbcbb.export.service.inf.field.FieldHandleService;

import org.springframework.stereotype.Service;

/**
 * 租户告警状态数据处理类
 */

@Service("tenatAlarmStatusHandleService")
public class TenantAlarmStatusHandleServiceImpl implements FieldHandleService {

    private static final Logger LOGGER = OssLogFactory.getLogger(TenantAlarmStatusHandleServiceImpl.class);
    private static final String UNDERLINE = "_";

    @Override
    public ExportDataColumn handle(ExportHeader exportHeader, ExportDataColumn exportDataColumn) throws ServiceException {
        if (exportDataColumn.getValue() != null) {
            exportDataColumn.setValue(getAlarmStatus(exportDataColumn.getId(), exportDataColumn.getValue()));
        }
        return exportDataColumn;
    }

    /**
     * 获取alarm的状态
     *
     * @param id    ID
     * @param value 值
     * @return 国际化后的状态串
     * @throws ServiceException
     *             异常
     */
    private String getAlarmStatus(String id, Object value) throws ServiceException {
        try {
            // The value must be a String; "2.0" and "2.9" both truncate to status 2, giving the
            // key "<id>_2".
            String status = String.valueOf((int) Double.parseDouble((String) value));
            return ResourceUtil.getMessage(id + UNDERLINE + status);
        } catch (NumberFormatException e) {
            // Unparsable text is logged and rethrown as ServiceException, so one bad cell fails
            // the whole handle call.
            LOGGER.error("[ERROR] DOUBLE PARSE failed ,can't get Alarm status {}", e);
            throw new ServiceException("framwork.remote.SystemError", e);
        }
    }
}

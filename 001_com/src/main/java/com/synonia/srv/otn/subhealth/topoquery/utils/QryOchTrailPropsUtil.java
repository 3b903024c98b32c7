/*
 * Loads a single OCh trail for a topology request through one OLAP query. qryOCHByUUID builds a
 * leased-line request over the request's time window, filtered on the trail uuid. It asks for the
 * two health indicators plus six inventory properties. qryOchInfo keeps only the first row of the
 * first result set and passes it to rowDataToOchObj, which copies inventory and data values into
 * an OchTopo. A missing response, result or row, or an empty inventory or data map, raises a
 * ServiceException.
 */
package com.synonia.srv.otn.subhealth.topoquery.utils;

import com.synonia.srv.otn.subhealth.common.model.OchTrail;
import com.synonia.srv.otn.subhealth.common.model.OtnResType;
import com.synonia.srv.otn.subhealth.topoquery.model.OchTopo;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.TopoRequest;
import com.huawei.utraffic.mbbcbb.qryolap.model.Expression;
import com.huawei.utraffic.mbbcbb.qryolap.model.Response;
import com.huawei.utraffic.mbbcbb.qryolap.model.Result;
import com.huawei.utraffic.mbbcbb.qryolap.model.Row;
import com.utraffic.mbbcbb.common.utils.JsonUtil;
import com.utraffic.mbbcbb.qryolap.model.leasedline.LeasedLineRequest;
import com.utraffic.mbbcbb.qryolap.service.OlapQryService;
import com.utraffic.mbbcbb.syncinv.setting.InventorySetting;

import java.time.temporal.ChronoUnit;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

public final class QryOchTrailPropsUtil {

    private static final Logger LOGGER = OssLogFactory.getLogger(QryOchTrailPropsUtil.class);

    private QryOchTrailPropsUtil() {
    }

    /**
     * 查询och信息
     */
    public static OchTopo qryOchInfo(TopoRequest topoReq) throws ServiceException {
        // Null, empty or null-first result sets are treated alike: an error is logged with the
        // request and a ServiceException is thrown.
        Response rsp = qryOCHByUUID(topoReq);
        if (rsp == null || CollectionUtils.isEmpty(rsp.getResultSet()) || rsp.getResultSet().get(0) == null) {
            LOGGER.error("Query OCh return empty.TopoRequest is {}",JsonUtil.toJson(topoReq));
            throw new ServiceException("Query OCh return empty.");
        }
        // The first result set entry is cast to Result; any rows after the first are ignored.
        List<Row> rows = ((Result) rsp.getResultSet().get(0)).getRows();
        if (CollectionUtils.isEmpty(rows) || rows.get(0) == null) {
            LOGGER.error("Query OCh return empty.TopoRequest is {}",JsonUtil.toJson(topoReq));
            throw new ServiceException("Query OCh return empty.");
        }
        return rowDataToOchObj(rows.get(0));
    }

    /**
     * rows转och对象
     */
    private static OchTopo rowDataToOchObj(Row row) throws ServiceException {
        // Both maps must be non-empty, since the trail needs inventory properties and health data
        // together.
        if (row.getInventory() == null || row.getInventory().isEmpty() || row.getData() == null
                || row.getData().isEmpty()) {
            LOGGER.error("Query OCh returned  inventory or data is empty.");
            throw new ServiceException("Query OCh returned  inventory or data is empty.");
        }
        OchTopo ochTopo = new OchTopo();
        ochTopo.setUuid(row.getResId());
        // Each value is cast directly, so a value of another type raises ClassCastException, while
        // a missing key just sets null.
        ochTopo.setDirection((String) row.getInventory().get(OchTrail.DIRECTION.getValue()));
        ochTopo.setName((String) row.getInventory().get(InventorySetting.COMMON.SHOW_NAME.getValue()));
        // Health statuses come from the data map and are read as Double, so a missing indicator
        // leaves that direction's status null.
        ochTopo.setPositiveHealthStatus((Double) row.getData().get(OchTrail.HEALTH_STATUS.getValue()));
        ochTopo.setReverseHealthStatus((Double) row.getData().get(OchTrail.REVERSE_HEALTH_STATUS.getValue()));
        ochTopo.setUniqueID((String) row.getInventory().get(OchTrail.UNIQUE_ID.getValue()));
        // The dsrcResId property is stored as the sink node FDN.
        ochTopo.setSnkNodeFdn((String) row.getInventory().get(InventorySetting.COMMON.DSRCRESID.getValue()));
        ochTopo.setSrcPortName((String) row.getInventory().get(OchTrail.SOURCE.getValue()));
        ochTopo.setSnkPortName((String) row.getInventory().get(OchTrail.SINK.getValue()));
        return ochTopo;
    }

    /**
     * 通过查询olap以达到查询otn性能及部分inv属性
     */
    public static Response qryOCHByUUID(TopoRequest topoReq) throws ServiceException {
        // These indicator and property names must match the keys read back in rowDataToOchObj.
        List<String> indicators = Arrays.asList(OchTrail.HEALTH_STATUS.getValue(),OchTrail.REVERSE_HEALTH_STATUS.getValue());
        List<String> properties = Arrays.asList(InventorySetting.COMMON.SHOW_NAME.getValue(),
                InventorySetting.COMMON.DSRCRESID.getValue(), OchTrail.DIRECTION.getValue(),
                OchTrail.UNIQUE_ID.getValue(), OchTrail.SOURCE.getValue(), OchTrail.SINK.getValue());
        LeasedLineRequest olapRequest = new LeasedLineRequest();
        olapRequest.setStartTime(topoReq.getTime());
        // The end time is inclusive and covers exactly one period in milliseconds; for example,
        // time 1000000 and period 300 give 1000000 + 300 * 1000 - 1 = 1299999.
        olapRequest.setEndTime(topoReq.getTime() + topoReq.getPeriod() * ChronoUnit.SECONDS.getDuration().toMillis() - 1);
        // The period is narrowed to int here, while the end-time sum above uses the full value.
        olapRequest.setPeriod((int) topoReq.getPeriod());
        olapRequest.setIndicators(indicators);
        olapRequest.setProperties(properties);
        olapRequest.setType(OtnResType.SUBHEALTH_OCHTRAIL.getValue());
        Expression exp = new Expression();
        exp.setName("res_ins_id");
        exp.setId("uuid");
        exp.setOperator("=");
        // The trail id is sent as a string, so the OLAP side compares it as text.
        exp.setValue(String.valueOf(topoReq.getOchTrailId()));
        // The uuid condition replaces any filter already set on the request.
        TopoQueryUtil.fillOlapRequest(exp, olapRequest, "uuid");
        return OlapQryService.qryOlap(olapRequest);
    }
}

/*
 * Turns the health-status and alarm-status expressions in an OCh trail request's extFilter into
 * data-filter conditions. The conditions come from a JSON template file that is read once when the
 * class loads. addStatusCond deep-copies the matching templates, ANDs them into the request's data
 * filter, then clears extFilter; for fiber links it only clears extFilter. andCond merges both the
 * criteria strings and the condition lists.
 */
package com.synonia.srv.otn.subhealth.dataquery.utils;

import com.synonia.srv.otn.subhealth.common.model.OtnResType;
import com.synonia.srv.otn.subhealth.common.model.StatusType;
import com.fasterxml.jackson.core.type.TypeReference;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.Condition;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.Expression;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.Filter;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.OlapRequest;
import com.utraffic.cbb.common.util.JsonUtil;
import com.utraffic.cbb.common.util.SysEnvironment;
import com.utraffic.mbbcbb.common.utils.CopyUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.collections4.map.UnmodifiableMap;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;

public final class OChTrailCondUtil {
    private static final Logger LOG = OssLogFactory.getLogger(OChTrailCondUtil.class);
    /**
     * Resolves to <appRoot>/module/mbbtransperfanlyservice/OChTrailStatusCond.json.
     */
    private static final String CONFIG_FILE_PATH = SysEnvironment.getAppRoot() + File.separator + "module"
        + File.separator + "mbbtransperfanlyservice" + File.separator + "OChTrailStatusCond.json";
    /**
     * Built during class initialisation. If the file cannot be read the map is empty, and every
     * status lookup then returns null. Templates are deep-copied before use, because andCond
     * changes its first argument in place.
     */
    private static final Map<String, Map<String, Condition>> COND_TEMPLATE = UnmodifiableMap.unmodifiableMap(readCondTemplate());

    private OChTrailCondUtil() {
    }

    /**
     * Does nothing when the filter is null, and changes nothing for resource types other than OCh
     * trail and fiber link.
     */
    public static void addStatusCond(OlapRequest olapRequest) throws ServiceException {
        if (olapRequest.getFilter() == null) {
            return;
        }
        if (OtnResType.OCHTRAIL.getValue().equals(olapRequest.getResType())) {
            Condition statusCond = getStatusCond(olapRequest.getFilter());
            if (statusCond != null && StringUtils.isNotBlank(statusCond.getCriteria())) {
                // statusCond goes first, so any in-place merge writes into the fresh copy rather
                // than into the request's existing data filter.
                Condition dataFilter = andCond(statusCond, olapRequest.getFilter().getDataFilter());
                olapRequest.getFilter().setDataFilter(dataFilter);
            }
            // extFilter is cleared even when no status condition came out of it.
            olapRequest.getFilter().setExtFilter(null);
        }
        if (OtnResType.FIBERLINK.getValue().equals(olapRequest.getResType())) {
            olapRequest.getFilter().setExtFilter(null);
        }
    }

    /**
     * Starts from an empty Condition, which andCond treats as absent because its criteria are
     * blank. Health status values must be all digits, and alarm status values must pass
     * NumberUtils.isCreatable; anything else throws 400. Other expression names are ignored. If no
     * expression matches, the empty Condition is returned, not null.
     */
    public static Condition getStatusCond(Filter filter) throws ServiceException {
        if (filter == null || filter.getExtFilter() == null || CollectionUtils.isEmpty(filter.getExtFilter().getCondList())) {
            return null;
        }
        Condition condition = new Condition();
        for (Expression expression : filter.getExtFilter().getCondList()) {
            if (StatusType.HEALTH_STATUS.getName().equals(expression.getName())) {
                if (!NumberUtils.isDigits(expression.getValue())) {
                    throw new ServiceException("Invalid Params.", 400);
                }
                // When a template is missing, getStatusCond returns null and the running condition
                // can become null. A second missing template then makes andCond(null, null) throw
                // 400.
                condition = andCond(condition, getStatusCond(StatusType.HEALTH_STATUS, expression.getValue()));
            } else if (StatusType.ALARM_STATUS.getName().equals(expression.getName())) {
                if (!NumberUtils.isCreatable(expression.getValue())) {
                    throw new ServiceException("Invalid Params.", 400);
                }
                condition = andCond(condition, getStatusCond(StatusType.ALARM_STATUS, expression.getValue()));
            } else {
                LOG.debug("[DEBUG] no action here.");
            }
        }
        return condition;
    }

    /**
     * Looks up the template by status type name and then by the raw value string. Returns null
     * when that type has no templates.
     */
    public static Condition getStatusCond(StatusType statusType, String value) throws ServiceException {
        Map<String, Condition> statusAllCond = COND_TEMPLATE.get(statusType.getName());
        if (MapUtils.isEmpty(statusAllCond)) {
            return null;
        }
        return CopyUtil.deepCopy(statusAllCond.get(value), Condition.class);
    }

    /**
     * Throws 400 only when both conditions are null. If one side is null or has blank criteria,
     * the other is returned as the same object. Otherwise conditionA is changed in place, so its
     * condition list must be modifiable, and conditionB's list must not be null.
     */
    public static Condition andCond(Condition conditionA, Condition conditionB) throws ServiceException {
        if (conditionA == null && conditionB == null) {
            throw new ServiceException("Invalid Params.", 400);
        }
        if (conditionA == null || StringUtils.isBlank(conditionA.getCriteria())) {
            return conditionB;
        }

        if (conditionB == null || StringUtils.isBlank(conditionB.getCriteria())) {
            return conditionA;
        }
        // Criteria are parenthesised and joined with " and ", e.g. "c1" and "c2" give "(c1) and (c2)". The condition
        // lists are merged so the ids the criteria refer to stay resolvable.
        conditionA.setCriteria("(" + conditionA.getCriteria() + ") and (" + conditionB.getCriteria() + ")");
        conditionA.getCondList().addAll(conditionB.getCondList());
        return conditionA;
    }

    /**
     * Reads the status condition templates once, while the class initialises. The map is keyed by
     * status type name, then by status value. A read error is only logged, and the result stays
     * empty.
     */
    private static Map<String, Map<String, Condition>> readCondTemplate() {
        // Starts from an empty map rather than null, so the unmodifiableMap wrapper never receives
        // null after a read error.
        Map<String, Map<String, Condition>> condTemplate = Collections.emptyMap();
        try (InputStream fis = Files.newInputStream(Paths.get(CONFIG_FILE_PATH));
             InputStreamReader reader = new InputStreamReader(fis, StandardCharsets.UTF_8)) {
            // The TypeReference lets Jackson build the nested map with Condition values.
            condTemplate = JsonUtil.getMapper().readValue(reader, new TypeReference<Map<String, Map<String, Condition>>>() {
            });
        } catch (IOException e) {
            LOG.error("read OChTrailStatusCond.json to map error");
        }
        return condTemplate;
    }
}

/*
 * Validates OLAP and detail requests and throws ServiceException with status 400 at the first
 * problem it finds. The start time must be before the end time. Property and indicator names must
 * be word characters, at most 40 long, and each list is capped at 64 entries. Filter expression
 * values are rejected if they contain any of the listed special characters or SQL keywords.
 */
package com.synonia.srv.otn.subhealth.dataquery.utils;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.Condition;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.DetailRequest;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.Expression;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.Filter;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.OlapRequest;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.StatFormula;

import java.util.List;
import java.util.regex.Pattern;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

public final class ParamsCheckUtil {
    /**
     * Used with matches(), so the whole name must be letters, digits or underscores: "berAvg_1"
     * passes and "ber-avg" fails.
     */
    public static final Pattern NAME_PATTERN = Pattern.compile("\\w+");
    /**
     * The \b boundaries mean only whole words match: "a or b" is caught, but "order" and
     * "reselect" are not. Case is ignored through the flag in SQL_PATTERN.
     */
    public static final String SQL_REGEX = "\\b(select|update|and|or|delete|insert|trancate|into|substr|ascii|declare|exec|count|master|drop|execute)\\b";
    public static final Pattern SQL_PATTERN = Pattern.compile(SQL_REGEX, Pattern.CASE_INSENSITIVE);
    /**
     * Matches CR, LF, double quote, semicolon, caret, pipe, ampersand, angle brackets, square
     * brackets and backtick. It is used with find(), so one occurrence is enough to reject a
     * value.
     */
    public static final String SPECIAL_CHAR_REGEX = "[\\r\\n\";^|&><\\[\\]`]";
    public static final Pattern SPECIAL_CHAR_PATTERN = Pattern.compile(SPECIAL_CHAR_REGEX);
    private static final int MAX_LENGTH = 40;

    /**
     * One cap shared by the properties, indicators, stat formulas and condition lists.
     */
    private static final int MAX_SIZE = 64;
    private static final Logger LOG = OssLogFactory.getLogger(ParamsCheckUtil.class);

    private ParamsCheckUtil() {

    }

    /**
     * Equal start and end times are also rejected. Null or empty lists and a null filter pass
     * without checks.
     */
    public static void checkOlapRequest(OlapRequest olapRequest) throws ServiceException {
        if (olapRequest == null || olapRequest.getStartTime() >= olapRequest.getEndTime()) {
            throw new ServiceException("Invalid Params", 400);
        }
        checkProps(olapRequest.getProperties());
        checkProps(olapRequest.getIndicators());
        checkStats(olapRequest.getStat());
        checkFilter(olapRequest.getFilter());
    }

    /**
     * Unlike OLAP requests, detail requests must have indicators, and no stats or filter are
     * checked.
     */
    public static void checkDetailRequest(DetailRequest detailRequest) throws ServiceException {
        if (detailRequest == null || detailRequest.getStartTime() >= detailRequest.getEndTime()) {
            throw new ServiceException("Invalid Params", 400);
        }
        if (CollectionUtils.isEmpty(detailRequest.getIndicators())) {
            throw new ServiceException("indicators is empty", 400);
        }
        checkProps(detailRequest.getProperties());
        checkProps(detailRequest.getIndicators());
    }

    /**
     * Only the count is checked; the formulas themselves are not inspected.
     */
    private static void checkStats(List<StatFormula> stats) throws ServiceException {
        if (CollectionUtils.isEmpty(stats)) {
            return;
        }
        if (stats.size() > MAX_SIZE) {
            throw new ServiceException("stats size illegal", 400);
        }
    }

    private static void checkProps(List<String> props) throws ServiceException {
        if (CollectionUtils.isEmpty(props)) {
            return;
        }
        if (props.size() > MAX_SIZE) {
            LOG.error("properties or indicators illegal");
            throw new ServiceException("properties or indicators size illegal", 400);
        }
        for (String indicator : props) {
            // For example, a 41-character name is rejected even if all its characters are word
            // characters.
            if (StringUtils.isBlank(indicator) || StringUtils.length(indicator) > MAX_LENGTH ||
                    !NAME_PATTERN.matcher(indicator).matches()) {
                LOG.error("properties or indicators illegal");
                throw new ServiceException("properties or indicators illegal", 400);
            }
        }
    }

    private static void checkFilter(Filter filter) throws ServiceException {
        if (filter == null) {
            return;
        }
        checkCondition(filter.getDataFilter());
        checkCondition(filter.getInvFilter());
        checkCondition(filter.getExtFilter());
    }

    private static void checkCondition(Condition condition) throws ServiceException {
        // A condition is inspected only when it has non-blank criteria and at least one
        // expression.
        if (condition == null || StringUtils.isBlank(condition.getCriteria()) ||
                CollectionUtils.isEmpty(condition.getCondList())) {
            return;
        }
        if (condition.getCondList().size() > MAX_SIZE) {
            LOG.error("Condition condList size is illegal.");
            throw new ServiceException("Condition condList size is illegal.", 400);
        }
        for (Expression exp : condition.getCondList()) {
            // Null expressions are logged and skipped rather than rejected.
            if (exp == null) {
                LOG.error("Expression value is null which is illegal.");
                continue;
            }
            // A null value is rejected. "a;b" and "1 or 1" fail, while "order" passes.
            if (exp.getValue() == null || SPECIAL_CHAR_PATTERN.matcher(exp.getValue()).find()
                    || SQL_PATTERN.matcher(exp.getValue()).find()) {
                LOG.error("Expression value is illegal.");
                throw new ServiceException("Expression value illegal.", 400);
            }
        }
    }
}

/*
 * Turns an OlapRequest into an OlapQueryModel for one table. formatQueryModel checks each column
 * name, stat formula and having text against whitelist patterns, and it fills a shared value list
 * through formatFilter. formatFilter swaps each expression id in the criteria for a "name op
 * placeholder" fragment, and bindValue appends each value to the list so that the placeholder
 * indices match. checkSql throws a 400 ServiceException for any text outside its pattern.
 */
package com.synonia.srv.otn.subhealth.common.utils;

import com.synonia.srv.otn.subhealth.common.model.OlapQueryModel;
import com.synonia.srv.otn.subhealth.common.model.Operator;
import com.synonia.srv.otn.subhealth.dataquery.model.Page;
import com.synonia.srv.otn.subhealth.dataquery.utils.ParamsCheckUtil;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.Condition;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.Expression;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.Filter;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.OlapRequest;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.Order;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.Range;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.StatFormula;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

public final class GuassOlapQueryUtil {
    /**
     * Matches one aggregate over a single word column, for example "sum( x )".
     */
    private static final String AGGREGATE = "(count|sum|max|min|avg)\\(\\s*\\w+\\s*\\)";
    /**
     * Matches a comparison with a signed integer or decimal, for example " >= -1.5".
     */
    private static final String COMPARISON = "\\s*(=|!=|<>|<=|>=|<|>)\\s*-?\\d+(\\.\\d+)?";
    /**
     * a stat formula: an aggregate of one column, optionally with filter (where column op number)
     */
    private static final Pattern FORMULA_PATTERN = Pattern.compile(AGGREGATE
            + "(\\s*filter\\s*\\(\\s*where\\s+\\w+" + COMPARISON + "\\s*\\))?", Pattern.CASE_INSENSITIVE);
    /**
     * a having clause: aggregates compared with numbers, joined by and / or
     */
    private static final Pattern HAVING_PATTERN = Pattern.compile(AGGREGATE + COMPARISON
            + "(\\s+(and|or)\\s+" + AGGREGATE + COMPARISON + ")*", Pattern.CASE_INSENSITIVE);
    /**
     * what a filter's criteria may hold beside its expression ids
     */
    private static final Pattern CRITERIA_PATTERN = Pattern.compile("[\\s()]*(\\b(and|or|not)\\b[\\s()]*)*",
            Pattern.CASE_INSENSITIVE);
    /**
     * Accepts plain integers and decimals with an optional minus sign; text with an exponent stays
     * a string.
     */
    private static final Pattern NUMBER_PATTERN = Pattern.compile("-?\\d+(\\.\\d+)?");

    private GuassOlapQueryUtil() {

    }

    /**
     * format back-end query model from cloudsop-OlapRequest
     * @param olapRequest    cloudsop-OlapRequest
     * @param tblName        table name
     * @return OlapQueryModel
     * @throws ServiceException a column, stat, having or filter that is not plain SQL of these forms
     */
    public static OlapQueryModel formatQueryModel(OlapRequest olapRequest, String tblName) throws ServiceException {
        OlapQueryModel queryModel = new OlapQueryModel();
        queryModel.setTableName(tblName);

//        query columns
        List<String> columns = new ArrayList<String>(olapRequest.getProperties().size());
        for (String property : olapRequest.getProperties()) {
            checkSql(ParamsCheckUtil.NAME_PATTERN, property);
            // Each property is aliased to its own name in double quotes, so name becomes name as
            // "name".
            columns.add(property + " as \"" + property + "\"");
        }

        if (CollectionUtils.isNotEmpty(olapRequest.getStat())) {
            for (StatFormula formula : olapRequest.getStat()) {
                // A stat whose formula or name is blank is skipped without an error; a non-blank
                // one must pass both patterns, for example count(id) filter (where state = 1).
                if (!StringUtils.isBlank(formula.getFormula()) &&
                        !StringUtils.isBlank(formula.getName())) {
                    checkSql(FORMULA_PATTERN, formula.getFormula());
                    checkSql(ParamsCheckUtil.NAME_PATTERN, formula.getName());
                    String column = formula.getFormula() + " as \"" + formula.getName() + "\"";
                    columns.add(column);
                }
            }
        }
        queryModel.setColumns(columns);

//        filter cause
        List<Object> filterValues = new ArrayList<>();
        // formatFilter fills filterValues as it builds the text. Both are stored only when the
        // filter is non-blank, so the placeholders and the values stay together.
        String filter = formatFilter(olapRequest.getFilter(), filterValues);
        if (StringUtils.isNotBlank(filter)) {
            queryModel.setFilter(filter);
            queryModel.setFilterValues(filterValues);
        }

//        group by & having cause
        if (StringUtils.isNotBlank(olapRequest.getHaving())) {
            // Grouping by the same properties puts every plain selected column in the group by,
            // next to aggregates such as max(a) > 3 and min(b) <= 0.
            checkSql(HAVING_PATTERN, olapRequest.getHaving());
            queryModel.setHaving(olapRequest.getHaving());
            // group by columns = properties
            queryModel.setGroupBy(olapRequest.getProperties());
        }

//        order by clause
        queryModel.setOrders(formatOrders(olapRequest.getOrder()));

//        page clause
        queryModel.setPage(formatPage(olapRequest.getRange()));

        return queryModel;
    }

    /**
     * format back-end Order model from cloudsop-Order
     * @param reqOrder   cloudsop-order
     * @return List<Order>  backend order
     */
    public static List<com.synonia.srv.otn.subhealth.dataquery.model.Order> formatOrders(Order reqOrder) {
        // Gives null rather than an empty list when there is no order column, and it never holds
        // more than one order.
        List<com.synonia.srv.otn.subhealth.dataquery.model.Order> orders = null;
        if (reqOrder != null
                && StringUtils.isNotBlank(reqOrder.getColumn())) {
            orders = new ArrayList<>(1);
            com.synonia.srv.otn.subhealth.dataquery.model.Order order =
                    new com.synonia.srv.otn.subhealth.dataquery.model.Order();
            order.setColumn(reqOrder.getColumn());
            order.setType(reqOrder.getType().name());
            orders.add(order);
        }
        return orders;
    }

    /**
     * format backend page model from cloudsop-range
     * @param range  cloudsop-range
     * @return Page
     */
    public static Page formatPage(Range range) {
        Page page = null;
        // A page is built only when end is above zero. Start 20 and end 50 give offset 20 and a
        // pageNum of 30.
        if (range != null && range.getEnd() > 0) {
            page = new Page();
            page.setOffset(range.getStart());
            page.setPageNum(range.getEnd() - range.getStart());
        }
        return page;
    }

    /**
     * format inventory filter; its values become bind parameters, read from filterValues
     * @param filter  cloudsop-filter
     * @param filterValues the values, in the order of their parameters
     * @return filter string
     */
    private static String formatFilter(Filter filter, List<Object> filterValues) throws ServiceException {
        // An absent filter, blank criteria or empty expression list all yield "", and then no
        // filter is set.
        if (filter == null) {
            return "";
        }
        Condition cond = filter.getInvFilter();
        if (cond == null || StringUtils.isBlank(cond.getCriteria())) {
            return "";
        }

        if (CollectionUtils.isEmpty(cond.getCondList())) {
            return "";
        }

        String whereCond = cond.getCriteria();
        Map<String, String> replacements = new HashMap<>();

        // An expression is skipped when its id is blank or does not occur as a substring of the
        // criteria.
        for (Expression expr : cond.getCondList()) {
            if (StringUtils.isBlank(expr.getId()) ||
                    !cond.getCriteria().contains(expr.getId())) {
                continue;
            }
            checkSql(ParamsCheckUtil.NAME_PATTERN, expr.getName());
            // The operator must be known to Operator after lowercasing, or the request fails with
            // 400.
            if (Operator.getByOperator(expr.getOperator().toLowerCase(Locale.ENGLISH)) == null) {
                throw new ServiceException("illegal operator", 400);
            }

            // This is only a capacity estimate for the builder.
            StringBuilder stringBuilder = new StringBuilder(expr.getName().length()
                    + expr.getOperator().length()
                    + expr.getValue().length()
                    + 2);
            stringBuilder.append(expr.getName())
                    .append(" ")
                    .append(expr.getOperator())
                    .append(" ");
            // For like, the underscores in the value are escaped and escape '\' is appended, so
            // 'a_b%' binds a\_b% and its underscore matches literally.
            if (Operator.LIKE.getOperator().equals(expr.getOperator().toLowerCase(Locale.ENGLISH))) {
                stringBuilder.append(bindValue(expr.getValue().replaceAll("_", "\\\\_"), filterValues))
                        .append(" escape '\\'");
            } else {
                stringBuilder.append(bindValue(expr.getValue(), filterValues));
            }
            // When two expressions share an id, the first one's fragment is used.
            replacements.putIfAbsent(expr.getId(), stringBuilder.toString());
        }

        if (!replacements.isEmpty()) {
            List<String> ids = new ArrayList<>(replacements.keySet());
            // Ids are ordered longest first so the alternation prefers the longer one. With ids c1
            // and c10, the criteria "c10 and c1" then matches c10 whole instead of the c1 at its
            // start.
            ids.sort((a, b) -> Integer.compare(b.length(), a.length()));
            Matcher matcher = Pattern.compile(ids.stream().map(Pattern::quote)
                    .collect(Collectors.joining("|"))).matcher(cond.getCriteria());
            StringBuffer buffer = new StringBuffer();
            while (matcher.find()) {
                // quoteReplacement keeps the backslash in escape '\' and any $ from being read as
                // group references.
                matcher.appendReplacement(buffer, Matcher.quoteReplacement(replacements.get(matcher.group())));
            }
            matcher.appendTail(buffer);
            whereCond = buffer.toString();
            // replaceAll resets the matcher and strips every id from the original criteria. What
            // is left may hold only spaces, parentheses and and/or/not, so "(c1 or c2) and not c3"
            // leaves "( or ) and not ", which passes.
            checkSql(CRITERIA_PATTERN, matcher.replaceAll(""));
        }

        // If no id was replaced, the text is unchanged and "" is returned.
        return cond.getCriteria().equals(whereCond) ? "" : whereCond;
    }

    /**
     * Hands a value on as bind parameters: a quoted text, a number or a word as one, a list in brackets item by
     * item; null and not null stay as they read.
     */
    private static String bindValue(String value, List<Object> filterValues) {
        String text = value.trim();
        // null and not null are returned as written, without a parameter.
        if (text.matches("(?i)(not\\s+)?null")) {
            return text;
        }
        // A bracketed list is split on commas and each item is bound in turn, so "(1,'a')" becomes
        // (#{filterValues[0]},#{filterValues[1]}) with the values 1 and a.
        if (text.startsWith("(") && text.endsWith(")")) {
            return Arrays.stream(text.substring(1, text.length() - 1).split(","))
                    .map(item -> bindValue(item, filterValues)).collect(Collectors.joining(",", "(", ")"));
        }
        // A quoted text loses its outer quotes and each doubled quote becomes one, so 'it''s'
        // binds it's. The length check keeps a lone quote from counting as quoted.
        if (text.length() > 1 && text.startsWith("'") && text.endsWith("'")) {
            filterValues.add(text.substring(1, text.length() - 1).replace("''", "'"));
        } else {
            filterValues.add(NUMBER_PATTERN.matcher(text).matches() ? new BigDecimal(text) : text);
        }
        // The index is that of the value just added, so a third value yields #{filterValues[2]}.
        return "#{filterValues[" + (filterValues.size() - 1) + "]}";
    }

    private static void checkSql(Pattern pattern, String sql) throws ServiceException {
        // The whole text must match the pattern, not just a part of it; null is rejected too.
        if (sql == null || !pattern.matcher(sql).matches()) {
            throw new ServiceException("illegal sql text: " + sql, 400);
        }
    }
}

package com.synonia.srv.otn.subhealth.common.utils;

import com.synonia.srv.otn.subhealth.common.model.OlapQueryModel;
import com.synonia.srv.otn.subhealth.common.model.Operator;
import com.synonia.srv.otn.subhealth.dataquery.model.Page;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.Condition;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.Expression;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.Filter;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.OlapRequest;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.Order;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.Range;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.StatFormula;

import java.util.ArrayList;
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
    private GuassOlapQueryUtil() {

    }

    /**
     * format back-end query model from cloudsop-OlapRequest
     * @param olapRequest    cloudsop-OlapRequest
     * @param tblName        table name
     * @return OlapQueryModel
     */
    public static OlapQueryModel formatQueryModel(OlapRequest olapRequest, String tblName) {
        OlapQueryModel queryModel = new OlapQueryModel();
        queryModel.setTableName(tblName);

//        query columns
        List<String> columns = new ArrayList<String>(olapRequest.getProperties().size());
        for (String property : olapRequest.getProperties()) {
            columns.add(property + " as \"" + property + "\"");
        }

        if (CollectionUtils.isNotEmpty(olapRequest.getStat())) {
            for (StatFormula formula : olapRequest.getStat()) {
                if (!StringUtils.isBlank(formula.getFormula()) &&
                        !StringUtils.isBlank(formula.getName())) {
                    String column = formula.getFormula() + " as \"" + formula.getName() + "\"";
                    columns.add(column);
                }
            }
        }
        queryModel.setColumns(columns);

//        filter cause
        String filter = formatFilter(olapRequest.getFilter());
        if (StringUtils.isNotBlank(filter)) {
            queryModel.setFilter(filter);
        }

//        group by & having cause
        if (StringUtils.isNotBlank(olapRequest.getHaving())) {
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
        if (range != null && range.getEnd() > 0) {
            page = new Page();
            page.setOffset(range.getStart());
            page.setPageNum(range.getEnd() - range.getStart());
        }
        return page;
    }

    /**
     * format inventory filter
     * @param filter  cloudsop-filter
     * @return filter string
     */
    private static String formatFilter(Filter filter) {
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

        for (Expression expr : cond.getCondList()) {
            if (StringUtils.isBlank(expr.getId()) ||
                    !cond.getCriteria().contains(expr.getId())) {
                continue;
            }

            StringBuilder stringBuilder = new StringBuilder(expr.getName().length()
                    + expr.getOperator().length()
                    + expr.getValue().length()
                    + 2);
            stringBuilder.append(expr.getName())
                    .append(" ")
                    .append(expr.getOperator())
                    .append(" ");
            if (Operator.LIKE.getOperator().equals(expr.getOperator().toLowerCase(Locale.ENGLISH))) {
                stringBuilder.append(expr.getValue().replaceAll("_", "\\\\_"))
                        .append(" escape '\\'");
            } else {
                stringBuilder.append(expr.getValue());
            }
            replacements.putIfAbsent(expr.getId(), stringBuilder.toString());
        }

        if (!replacements.isEmpty()) {
            List<String> ids = new ArrayList<>(replacements.keySet());
            ids.sort((a, b) -> Integer.compare(b.length(), a.length()));
            Matcher matcher = Pattern.compile(ids.stream().map(Pattern::quote)
                    .collect(Collectors.joining("|"))).matcher(cond.getCriteria());
            StringBuffer buffer = new StringBuffer();
            while (matcher.find()) {
                matcher.appendReplacement(buffer, Matcher.quoteReplacement(replacements.get(matcher.group())));
            }
            matcher.appendTail(buffer);
            whereCond = buffer.toString();
        }

        return cond.getCriteria().equals(whereCond) ? "" : whereCond;
    }
}

// Stand-in for the platform's OLAP (performance data) store: rows per dataset, queried with filters, criteria, stats and order.
package standin;

import com.huawei.utraffic.mbbcbb.qryolap.model.Condition;
import com.huawei.utraffic.mbbcbb.qryolap.model.Expression;
import com.huawei.utraffic.mbbcbb.qryolap.model.Filter;
import com.huawei.utraffic.mbbcbb.qryolap.model.Stat;
import com.utraffic.cbb.common.util.JsonUtil;
import com.utraffic.cbb.common.util.SysEnvironment;

import com.fasterxml.jackson.core.type.TypeReference;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

/**
 * Rows of each dataset ({@code tbl_data_res_<type>_<minutes>}, {@code tbl_data_res_7029_predict_day}, ...), each a map
 * holding {@code time_id} (ms), {@code res_ins_id} and its columns under their bare codes or names. At first use it
 * loads {@code olap/<dataset>.json} (JSON arrays of rows) from the data folder, when one is set. A column is named in
 * a query by its code, by its full name ({@code r7129_i10034}) or, for the time, {@code __time}.
 */
public final class OlapStore {
    public static final String TIME = "time_id";

    public static final String RES_INS_ID = "res_ins_id";

    private static final Map<String, List<Map<String, Object>>> DATASETS = new ConcurrentHashMap<>();

    private static final Pattern FULL_NAME = Pattern.compile("r\\d+_[ip](\\w+)");

    private static final Pattern FORMULA = Pattern.compile(
        "(?i)\\s*(count|sum|max|min|avg)\\s*\\(\\s*([^)\\s]+)\\s*\\)\\s*(?:filter\\s*\\(\\s*where\\s+(.+?)\\s*\\))?\\s*");

    private static final Pattern COMPARISON = Pattern.compile("\\s*(\\S+?)\\s*(>=|<=|!=|<>|=|<|>)\\s*(.+?)\\s*");

    static {
        File[] files = new File(SysEnvironment.getDataPath(), "olap").listFiles((dir, name) -> name.endsWith(".json"));
        if (!SysEnvironment.getDataPath().isEmpty() && files != null) {
            for (File file : files) {
                try {
                    rows(file.getName().substring(0, file.getName().length() - ".json".length())).addAll(
                        JsonUtil.getMapper().readValue(file, new TypeReference<List<Map<String, Object>>>() { }));
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            }
        }
    }

    private OlapStore() {
    }

    /**
     * The live rows of a dataset; callers synchronize on the list while they change it.
     */
    public static List<Map<String, Object>> rows(String dataset) {
        return DATASETS.computeIfAbsent(dataset, name -> Collections.synchronizedList(new ArrayList<>()));
    }

    /**
     * One answered row: its time, resource, the requested properties and the requested indicators with the stats.
     */
    public static final class Hit {
        public final long time;

        public final String resId;

        public final Map<String, Object> properties = new LinkedHashMap<>();

        public final Map<String, Object> indicators = new LinkedHashMap<>();

        final Map<String, Object> source;

        Hit(long time, String resId, Map<String, Object> source) {
            this.time = time;
            this.resId = resId;
            this.source = source;
        }
    }

    /**
     * Rows of the dataset in [start, end] that pass the conditions, projected on the columns; with stats, one hit
     * per group of equal property and indicator values. Ordered by the order column, else by time.
     */
    public static List<Hit> query(String dataset, long start, long end, Predicate<Map<String, Object>> filter,
        List<String> properties, List<String> indicators, List<Stat> stats, String orderColumn, boolean desc) {
        List<Map<String, Object>> rows;
        synchronized (rows(dataset)) {
            rows = rows(dataset).stream().filter(row -> inTime(row, start, end)).filter(filter)
                .collect(Collectors.toList());
        }
        List<String> props = properties == null ? Collections.emptyList() : properties;
        List<String> inds = indicators == null ? Collections.emptyList() : indicators;
        List<Hit> hits = stats == null || stats.isEmpty() ? project(rows, props, inds) : aggregate(rows, props, inds,
            stats);
        Comparator<Hit> order = Comparator.comparingLong(hit -> hit.time);
        if (orderColumn != null && !orderColumn.isEmpty()) {
            Comparator<Object> values = Comparator.nullsLast(OlapStore::compare);
            order = Comparator.comparing(hit -> value(hit.source, orderColumn), desc ? values.reversed() : values);
        }
        hits.sort(order);
        return hits;
    }

    private static List<Hit> project(List<Map<String, Object>> rows, List<String> props, List<String> inds) {
        List<Hit> hits = new ArrayList<>(rows.size());
        for (Map<String, Object> row : rows) {
            Hit hit = new Hit(time(row), Objects.toString(row.get(RES_INS_ID), null), row);
            props.forEach(name -> putValue(hit.properties, name, value(row, name)));
            inds.forEach(name -> putValue(hit.indicators, name, value(row, name)));
            hits.add(hit);
        }
        return hits;
    }

    private static List<Hit> aggregate(List<Map<String, Object>> rows, List<String> props, List<String> inds,
        List<Stat> stats) {
        Map<List<Object>, List<Map<String, Object>>> groups = new LinkedHashMap<>();
        List<String> keys = new ArrayList<>(props);
        keys.addAll(inds);
        for (Map<String, Object> row : rows) {
            List<Object> key = keys.stream().map(name -> value(row, name)).collect(Collectors.toList());
            groups.computeIfAbsent(key, k -> new ArrayList<>()).add(row);
        }
        List<Hit> hits = new ArrayList<>(groups.size());
        for (List<Map<String, Object>> group : groups.values()) {
            Map<String, Object> first = group.get(0);
            long time = keys.stream().anyMatch(OlapStore::isTime) ? time(first)
                : group.stream().mapToLong(OlapStore::time).max().orElse(0L);
            Map<String, Object> merged = new HashMap<>(first);
            Hit hit = new Hit(time, keys.contains(RES_INS_ID) ? Objects.toString(first.get(RES_INS_ID), null) : null,
                merged);
            props.forEach(name -> putValue(hit.properties, name, value(first, name)));
            inds.forEach(name -> putValue(hit.indicators, name, value(first, name)));
            for (Stat stat : stats) {
                Object result = compute(stat.getFormula(), group);
                putValue(hit.indicators, stat.getName(), result);
                merged.put(stat.getName(), result);
            }
            hits.add(hit);
        }
        return hits;
    }

    private static Object compute(String formula, List<Map<String, Object>> rows) {
        Matcher matcher = FORMULA.matcher(formula == null ? "" : formula);
        if (!matcher.matches()) {
            throw new IllegalArgumentException("unsupported stat formula: " + formula);
        }
        String function = matcher.group(1).toLowerCase(Locale.ENGLISH);
        String column = matcher.group(2);
        List<Predicate<Map<String, Object>>> wheres = new ArrayList<>();
        if (matcher.group(3) != null) {
            for (String part : matcher.group(3).split("(?i)\\s+and\\s+")) {
                Matcher comparison = COMPARISON.matcher(part);
                if (!comparison.matches()) {
                    throw new IllegalArgumentException("unsupported stat filter: " + part);
                }
                Expression expression = new Expression();
                expression.setName(comparison.group(1));
                expression.setOperator(comparison.group(2));
                expression.setValue(comparison.group(3));
                wheres.add(row -> matches(row, expression));
            }
        }
        List<Object> values = rows.stream().filter(row -> wheres.stream().allMatch(where -> where.test(row)))
            .map(row -> "*".equals(column) ? 1 : value(row, column)).filter(Objects::nonNull)
            .collect(Collectors.toList());
        if ("count".equals(function)) {
            return (double) values.size();
        }
        List<Double> numbers = values.stream().map(OlapStore::toDouble).filter(Objects::nonNull)
            .collect(Collectors.toList());
        if (numbers.isEmpty()) {
            return null;
        }
        switch (function) {
            case "sum":
                return numbers.stream().mapToDouble(Double::doubleValue).sum();
            case "max":
                return Collections.max(numbers);
            case "min":
                return Collections.min(numbers);
            default:
                return numbers.stream().mapToDouble(Double::doubleValue).average().orElse(0D);
        }
    }

    /**
     * Whether a row passes the filter: its data and inventory conditions, joined by the filter's operator (and).
     */
    public static boolean matches(Map<String, Object> row, Filter filter) {
        if (filter == null) {
            return true;
        }
        boolean isOr = "or".equalsIgnoreCase(Objects.toString(filter.getOperator(), "").trim());
        List<Condition> conditions = Arrays.asList(filter.getDataFilter(), filter.getInvFilter());
        List<Boolean> results = conditions.stream().filter(Objects::nonNull).map(cond -> matches(row, cond))
            .collect(Collectors.toList());
        return results.isEmpty() || (isOr ? results.contains(true) : !results.contains(false));
    }

    /**
     * Whether a row passes a condition: its criteria over the expression ids (and, or, parentheses), or all of its
     * expressions when it has no criteria.
     */
    public static boolean matches(Map<String, Object> row, Condition condition) {
        if (condition == null || condition.getCondList() == null || condition.getCondList().isEmpty()) {
            return true;
        }
        Map<String, Expression> byId = new HashMap<>();
        condition.getCondList().forEach(expression -> byId.put(expression.getId(), expression));
        String criteria = condition.getCriteria();
        if (criteria == null || criteria.trim().isEmpty()) {
            return condition.getCondList().stream().allMatch(expression -> matches(row, expression));
        }
        return Criteria.eval(criteria, id -> {
            Expression expression = byId.get(id);
            if (expression == null) {
                throw new IllegalArgumentException("criteria names an unknown expression: " + id);
            }
            return matches(row, expression);
        });
    }

    /**
     * Whether a row's column compares with the expression's value: =, !=, <>, <, >, <=, >=, in, not in, like.
     */
    public static boolean matches(Map<String, Object> row, Expression expression) {
        Object cell = value(row, expression.getName());
        String operator = Objects.toString(expression.getOperator(), "=").trim().toLowerCase(Locale.ENGLISH);
        String literal = expression.getValue();
        if (operator.endsWith("in")) {
            boolean found = cell != null && values(literal).stream().anyMatch(item -> compare(cell, item) == 0);
            return operator.startsWith("not") != found;
        }
        if (cell == null || literal == null) {
            return false;
        }
        if ("like".equals(operator)) {
            String regex = Arrays.stream(unquote(literal).split("%", -1)).map(part -> Arrays.stream(part.split("_", -1))
                .map(Pattern::quote).collect(Collectors.joining("."))).collect(Collectors.joining(".*"));
            return text(cell).matches("(?s)" + regex);
        }
        int compared = compare(cell, unquote(literal));
        switch (operator) {
            case "=":
            case "==":
                return compared == 0;
            case "!=":
            case "<>":
                return compared != 0;
            case "<":
                return compared < 0;
            case ">":
                return compared > 0;
            case "<=":
                return compared <= 0;
            case ">=":
                return compared >= 0;
            default:
                throw new IllegalArgumentException("unsupported operator: " + expression.getOperator());
        }
    }

    private static List<String> values(String literal) {
        String list = Objects.toString(literal, "").trim();
        if (list.startsWith("(") && list.endsWith(")")) {
            list = list.substring(1, list.length() - 1);
        }
        // commas inside quotes (FDNs) belong to the value
        return Arrays.stream(list.split(",(?=(?:[^']*'[^']*')*[^']*$)")).map(String::trim).map(OlapStore::unquote)
            .collect(Collectors.toList());
    }

    private static String unquote(String text) {
        String trimmed = text.trim();
        if (trimmed.length() >= 2 && (trimmed.startsWith("'") && trimmed.endsWith("'")
            || trimmed.startsWith("\"") && trimmed.endsWith("\""))) {
            return trimmed.substring(1, trimmed.length() - 1);
        }
        return trimmed;
    }

    /**
     * The value of a column in a row, by its name, its bare code or, for the time, __time.
     */
    public static Object value(Map<String, Object> row, String name) {
        if (name == null) {
            return null;
        }
        if (row.containsKey(name)) {
            return row.get(name);
        }
        if (isTime(name)) {
            return row.get(TIME);
        }
        Matcher matcher = FULL_NAME.matcher(name);
        return matcher.matches() ? row.get(matcher.group(1)) : null;
    }

    private static boolean isTime(String name) {
        return TIME.equalsIgnoreCase(name) || "__time".equals(name);
    }

    private static boolean inTime(Map<String, Object> row, long start, long end) {
        long time = time(row);
        return time >= start && time <= end;
    }

    private static long time(Map<String, Object> row) {
        Double time = toDouble(row.get(TIME));
        return time == null ? 0L : time.longValue();
    }

    private static void putValue(Map<String, Object> target, String name, Object value) {
        if (value != null) {
            target.put(name, value);
        }
    }

    /**
     * Compares as numbers when both sides are numbers, else as text.
     */
    public static int compare(Object left, Object right) {
        BigDecimal leftNumber = toDecimal(left);
        BigDecimal rightNumber = toDecimal(right);
        if (leftNumber != null && rightNumber != null) {
            return leftNumber.compareTo(rightNumber);
        }
        return text(left).compareTo(text(right));
    }

    private static BigDecimal toDecimal(Object value) {
        if (value instanceof Number || value instanceof String) {
            try {
                return new BigDecimal(value instanceof String ? ((String) value).trim() : text(value));
            } catch (NumberFormatException e) {
                return null;
            }
        }
        return null;
    }

    /**
     * A number or numeric text as a Double; anything else gives null.
     */
    public static Double toDouble(Object value) {
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        if (value instanceof String) {
            try {
                return Double.valueOf(((String) value).trim());
            } catch (NumberFormatException e) {
                return null;
            }
        }
        return null;
    }

    /**
     * A value as text; whole numbers without a fraction.
     */
    public static String text(Object value) {
        if (value instanceof Double || value instanceof Float) {
            double number = ((Number) value).doubleValue();
            if (number == Math.rint(number) && !Double.isInfinite(number)) {
                return String.valueOf((long) number);
            }
        }
        return String.valueOf(value);
    }
}

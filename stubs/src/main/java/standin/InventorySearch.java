// Stand-in for the platform inventory's condition queries (v2 and perf inventory clients): evaluates a query's conditions, order and page on InventoryStore.
package standin;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * A row of {@code InventoryStore.rows(resType)} holds its properties by code ({@code 1002}...), its id under
 * {@code res_ins_id} (the key of the answer), its uuid under {@code 1902} or {@code uuid} (else the id), its
 * {@code status} (0 when absent, below 0 when deleted) and, for changes, {@code UPDATE_TIME} (ms).
 */
public final class InventorySearch {
    /**
     * One condition: property, operator ({@code = != > >= < <= in like}) and values.
     */
    public record Cond(String id, String property, String operator, List<String> values, Boolean caseSensitive) {
    }

    /**
     * The answered records by id: added (or all, without a last sync time; rows created or changed since it), modified
     * (left empty: changed rows come among the added ones) and deleted; the count of all matches before paging.
     */
    public static final class Answer {
        public final Map<String, Map<String, List<String>>> added = new LinkedHashMap<>();

        public final Map<String, Map<String, List<String>>> modified = new LinkedHashMap<>();

        public final Map<String, Map<String, List<String>>> deleted = new LinkedHashMap<>();

        public long total;
    }

    private InventorySearch() {
    }

    public static Answer query(String resType, List<String> fields, String criteria, List<Cond> conds,
        String orderProperty, boolean desc, int pageSize, String pageToken, long lastSynchTime) {
        Predicate<Map<String, Object>> filter = row -> matches(row, criteria, conds);
        List<Map<String, Object>> rows;
        List<Map<String, Object>> store = InventoryStore.rows(resType);
        synchronized (store) {
            rows = store.stream().filter(row -> lastSynchTime > 0 ? time(row, "UPDATE_TIME") > lastSynchTime
                && (isDeleted(row) || filter.test(row)) : filter.test(row)).collect(Collectors.toList());
        }
        if (orderProperty != null) {
            Comparator<Object> values = Comparator.nullsLast(OlapStore::compare);
            rows.sort(Comparator.comparing(row -> first(value(row, orderProperty)), desc ? values.reversed() : values));
        }
        Answer answer = new Answer();
        answer.total = rows.size();
        int from = pageToken == null || pageToken.isEmpty() ? 0 : Math.min(Integer.parseInt(pageToken), rows.size());
        int to = pageSize > 0 ? Math.min(from + pageSize, rows.size()) : rows.size();
        for (Map<String, Object> row : rows.subList(from, to)) {
            Map<String, Map<String, List<String>>> target = answer.added;
            if (lastSynchTime > 0 && isDeleted(row)) {
                target = answer.deleted;
            }
            target.put(OlapStore.text(id(row)), project(row, fields));
        }
        return answer;
    }

    /**
     * Whether a row passes the conditions joined by the criteria (all of them without one).
     */
    public static boolean matches(Map<String, Object> row, String criteria, List<Cond> conds) {
        if (conds == null || conds.isEmpty()) {
            return true;
        }
        if (criteria == null || criteria.trim().isEmpty()) {
            return conds.stream().allMatch(cond -> matches(row, cond));
        }
        return Criteria.eval(criteria, id -> matches(row, conds.stream().filter(cond -> id.equals(cond.id()))
            .findFirst().orElseThrow(() -> new IllegalArgumentException("criteria names an unknown condition: " + id))));
    }

    private static boolean matches(Map<String, Object> row, Cond cond) {
        Object cell = value(row, cond.property());
        List<String> values = cond.values() == null ? Collections.emptyList() : cond.values();
        boolean ignoreCase = Boolean.FALSE.equals(cond.caseSensitive());
        List<Object> cells = cell instanceof Collection ? new ArrayList<>((Collection<?>) cell)
            : Collections.singletonList(cell);
        String operator = Objects.toString(cond.operator(), "=").trim().toLowerCase(Locale.ENGLISH);
        return cells.stream().filter(Objects::nonNull).anyMatch(item -> {
            Object text = ignoreCase ? OlapStore.text(item).toLowerCase(Locale.ENGLISH) : item;
            return values.stream().map(value -> ignoreCase ? value.toLowerCase(Locale.ENGLISH) : value)
                .anyMatch(value -> compare(text, operator, value));
        }) != (operator.startsWith("not") || "!=".equals(operator) || "<>".equals(operator));
    }

    private static boolean compare(Object cell, String operator, String value) {
        switch (operator) {
            case "like":
            case "not like":
                return OlapStore.text(cell).contains(value.replace("%", ""));
            case ">":
                return OlapStore.compare(cell, value) > 0;
            case ">=":
                return OlapStore.compare(cell, value) >= 0;
            case "<":
                return OlapStore.compare(cell, value) < 0;
            case "<=":
                return OlapStore.compare(cell, value) <= 0;
            default:
                return OlapStore.compare(cell, value) == 0;
        }
    }

    /**
     * The requested fields of a row, each as a list of texts; absent fields are left out.
     */
    public static Map<String, List<String>> project(Map<String, Object> row, List<String> fields) {
        Map<String, List<String>> record = new LinkedHashMap<>();
        for (String field : fields == null ? new ArrayList<>(row.keySet()) : fields) {
            Object value = value(row, field);
            if (value != null) {
                record.put(field, value instanceof Collection ? ((Collection<?>) value).stream().map(OlapStore::text)
                    .collect(Collectors.toList()) : new ArrayList<>(List.of(OlapStore.text(value))));
            }
        }
        return record;
    }

    /**
     * A property of a row by its code or name; the id, uuid and status have the defaults above.
     */
    public static Object value(Map<String, Object> row, String property) {
        if (row.containsKey(property)) {
            return row.get(property);
        }
        if ("res_ins_id".equalsIgnoreCase(property)) {
            return id(row);
        }
        if ("1902".equals(property) || "uuid".equals(property)) {
            return row.getOrDefault("1902", row.getOrDefault("uuid", row.get("res_ins_id")));
        }
        return "status".equals(property) ? 0 : null;
    }

    private static Object id(Map<String, Object> row) {
        return row.getOrDefault("res_ins_id", row.get("uuid"));
    }

    private static boolean isDeleted(Map<String, Object> row) {
        return OlapStore.compare(value(row, "status"), 0) < 0;
    }

    private static long time(Map<String, Object> row, String name) {
        Double time = OlapStore.toDouble(row.getOrDefault(name, row.get("UPDATE_TIME")));
        return time == null ? 0L : time.longValue();
    }

    private static Object first(Object value) {
        return value instanceof Collection && !((Collection<?>) value).isEmpty() ? ((Collection<?>) value).iterator()
            .next() : value;
    }
}

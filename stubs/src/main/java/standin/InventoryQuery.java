// Stand-in for the inventory databases' query engine: filters and projects the rows of InventoryStore.
package standin;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Filters map a field to a value (equal), a collection (in) or a map of operator to value ("equal", "not equal",
 * "in", "not in", "contain", "greater than", "less than"). Values compare as text, numbers as numbers.
 */
public final class InventoryQuery {
    private InventoryQuery() {
    }

    /**
     * The rows of the type that match the filter, each projected onto the properties (all fields when none).
     */
    public static List<Map<String, Object>> find(List<Map<String, Object>> rows, Map<String, ?> filter,
        Collection<String> properties) {
        List<Map<String, Object>> result = new ArrayList<>();
        synchronized (rows) {
            for (Map<String, Object> row : rows) {
                if (matches(row, filter)) {
                    result.add(select(row, properties));
                }
            }
        }
        return result;
    }

    public static boolean matches(Map<String, Object> row, Map<String, ?> filter) {
        if (filter == null) {
            return true;
        }
        for (Map.Entry<String, ?> entry : filter.entrySet()) {
            Object actual = get(row, entry.getKey());
            if (entry.getValue() instanceof Map) {
                for (Map.Entry<?, ?> op : ((Map<?, ?>) entry.getValue()).entrySet()) {
                    if (!test(String.valueOf(op.getKey()), actual, op.getValue())) {
                        return false;
                    }
                }
            } else if (!test(entry.getValue() instanceof Collection ? "in" : "equal", actual, entry.getValue())) {
                return false;
            }
        }
        return true;
    }

    /**
     * The value of a field, its name matched without regard to case.
     */
    public static Object get(Map<String, Object> row, String field) {
        if (row.containsKey(field)) {
            return row.get(field);
        }
        for (Map.Entry<String, Object> entry : row.entrySet()) {
            if (entry.getKey().equalsIgnoreCase(field)) {
                return entry.getValue();
            }
        }
        return null;
    }

    public static Map<String, Object> select(Map<String, Object> row, Collection<String> properties) {
        if (properties == null || properties.isEmpty()) {
            return new LinkedHashMap<>(row);
        }
        Map<String, Object> result = new LinkedHashMap<>();
        properties.forEach(property -> result.put(property, get(row, property)));
        return result;
    }

    private static boolean test(String operator, Object actual, Object expected) {
        switch (operator) {
            case "equal":
                return same(actual, expected);
            case "not equal":
                return !same(actual, expected);
            case "in":
                return expected instanceof Collection && ((Collection<?>) expected).stream().anyMatch(e -> same(actual, e));
            case "not in":
                return !test("in", actual, expected);
            case "contain":
                return actual != null && actual.toString().contains(String.valueOf(expected));
            case "greater than":
                return actual != null && compare(actual, expected) > 0;
            case "less than":
                return actual != null && compare(actual, expected) < 0;
            default:
                throw new IllegalArgumentException("operator " + operator);
        }
    }

    private static boolean same(Object actual, Object expected) {
        return actual == null ? expected == null : expected != null && compare(actual, expected) == 0;
    }

    private static int compare(Object left, Object right) {
        try {
            return new BigDecimal(left.toString()).compareTo(new BigDecimal(right.toString()));
        } catch (NumberFormatException e) {
            return Objects.toString(left).compareTo(Objects.toString(right));
        }
    }
}

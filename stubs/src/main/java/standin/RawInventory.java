// Stand-in for the platform's raw inventory (rows this service writes before the analysis inventory takes them over), in InventoryStore.
package standin;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Raw rows of a type are the InventoryStore rows "RAW.&lt;type&gt;", raw relations of a relation type "Src-Dst" its
 * relations "RAW.Src-Dst". Columns match without regard to case, as in a database. A sync copies a type into the
 * analysis inventory ("ANLY.&lt;type&gt;"; relations of "Src-Dst" become the analysis relations of Src towards Dst).
 */
public final class RawInventory {
    private static final Map<String, Set<String>> DELETED = new ConcurrentHashMap<>();

    private RawInventory() {
    }

    public static List<Map<String, Object>> rows(String type) {
        return InventoryStore.rows("RAW." + type);
    }

    public static List<Map<String, Object>> relations(String relationType) {
        return InventoryStore.relations("RAW." + relationType);
    }

    /**
     * The value of a column, its name matched without regard to case.
     */
    public static Object get(Map<String, Object> row, String column) {
        return row.get(key(row, column));
    }

    /**
     * Copies of the rows that match the filter: each column holds one value, or a collection or array of values
     * (any of them); a null value matches all.
     */
    public static List<Map<String, Object>> find(List<Map<String, Object>> rows, Map<String, ?> filter) {
        List<Map<String, Object>> found = new ArrayList<>();
        synchronized (rows) {
            for (Map<String, Object> row : rows) {
                if (matches(row, filter)) {
                    found.add(new LinkedHashMap<>(row));
                }
            }
        }
        return found;
    }

    public static boolean matches(Map<String, Object> row, Map<String, ?> filter) {
        if (filter == null) {
            return true;
        }
        for (Map.Entry<String, ?> condition : filter.entrySet()) {
            Collection<?> values = values(condition.getValue());
            if (values != null && values.stream().noneMatch(value -> Objects.equals(Objects.toString(value, null),
                Objects.toString(get(row, condition.getKey()), null)))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Merges each change into the row with its uuid, or adds it; returns copies of the resulting rows.
     */
    public static List<Map<String, Object>> upsert(List<Map<String, Object>> rows, List<Map<String, Object>> changes) {
        List<Map<String, Object>> result = new ArrayList<>();
        synchronized (rows) {
            for (Map<String, Object> change : changes) {
                Object uuid = get(change, "uuid");
                Map<String, Object> row = rows.stream()
                    .filter(r -> uuid != null && Objects.equals(Objects.toString(uuid), Objects.toString(get(r, "uuid"), null)))
                    .findFirst().orElse(null);
                if (row == null) {
                    row = new LinkedHashMap<>();
                    rows.add(row);
                }
                for (Map.Entry<String, Object> column : change.entrySet()) {
                    row.put(key(row, column.getKey()), column.getValue());
                }
                result.add(new LinkedHashMap<>(row));
            }
        }
        return result;
    }

    /**
     * Merges each change into the raw row with its uuid; a resource that has no raw row yet starts from its analysis
     * row, and a change of an unknown resource is dropped. Returns copies of the changed rows.
     */
    public static List<Map<String, Object>> update(String type, List<Map<String, Object>> changes) {
        List<Map<String, Object>> rows = rows(type);
        List<Map<String, Object>> known = new ArrayList<>();
        for (Map<String, Object> change : changes) {
            Map<String, Object> filter = Collections.singletonMap("uuid", get(change, "uuid"));
            List<Map<String, Object>> current = find(rows, filter);
            if (current.isEmpty()) {
                current = find(InventoryStore.rows("ANLY." + type), filter);
                upsert(rows, current);
            }
            if (!current.isEmpty()) {
                known.add(change);
            }
        }
        return upsert(rows, known);
    }

    /**
     * Deletes the raw rows with these uuids; the next sync of the type deletes them from the analysis inventory.
     */
    public static int delete(String type, Collection<String> uuids) {
        List<Map<String, Object>> rows = rows(type);
        DELETED.computeIfAbsent(type, t -> ConcurrentHashMap.newKeySet()).addAll(uuids);
        synchronized (rows) {
            int before = rows.size();
            rows.removeIf(row -> uuids.contains(Objects.toString(get(row, "uuid"), null)));
            return before - rows.size();
        }
    }

    /**
     * Copies the raw type into the analysis inventory: only the given properties (all when none) of each row, merged
     * by uuid. For a relation type "Src-Dst", the analysis relations of Src towards Dst become the raw ones.
     */
    public static void sync(String type, Collection<String> properties) {
        if (type.contains("-")) {
            syncRelations(type);
            return;
        }
        List<Map<String, Object>> target = InventoryStore.rows("ANLY." + type);
        Set<String> deleted = DELETED.getOrDefault(type, Collections.emptySet());
        synchronized (target) {
            target.removeIf(row -> deleted.contains(Objects.toString(get(row, "uuid"), null)));
        }
        deleted.clear();
        List<Map<String, Object>> changes = new ArrayList<>();
        for (Map<String, Object> row : find(rows(type), null)) {
            if (properties != null && !properties.isEmpty()) {
                row.keySet().removeIf(column -> !"uuid".equalsIgnoreCase(column)
                    && properties.stream().noneMatch(column::equalsIgnoreCase));
            }
            changes.add(row);
        }
        upsert(target, changes);
    }

    private static void syncRelations(String relationType) {
        String srcType = relationType.substring(0, relationType.indexOf('-'));
        String dstType = relationType.substring(relationType.indexOf('-') + 1);
        List<Map<String, Object>> target = InventoryStore.relations("ANLY." + srcType);
        List<Map<String, Object>> copies = new ArrayList<>();
        for (Map<String, Object> raw : find(relations(relationType), null)) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("src_uuid", get(raw, "srcUuid"));
            row.put("dst_uuid", get(raw, "dstUuid"));
            row.put("dst_type", dstType);
            row.put("servicetype", get(raw, "servicetype"));
            row.put("relation", get(raw, "relation"));
            row.put("status", 0);
            copies.add(row);
        }
        synchronized (target) {
            target.removeIf(row -> dstType.equals(row.get("dst_type")));
            target.addAll(copies);
        }
    }

    private static String key(Map<String, Object> row, String column) {
        if (row.containsKey(column)) {
            return column;
        }
        return row.keySet().stream().filter(column::equalsIgnoreCase).findFirst().orElse(column);
    }

    private static Collection<?> values(Object value) {
        if (value == null || value instanceof Collection) {
            return (Collection<?>) value;
        }
        if (value.getClass().isArray()) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < Array.getLength(value); i++) {
                list.add(Array.get(value, i));
            }
            return list;
        }
        return Collections.singletonList(value);
    }
}

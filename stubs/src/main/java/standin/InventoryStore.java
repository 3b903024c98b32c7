// Stand-in for the platform's inventory databases: rows by resource type and relation rows by relation type, in memory.
package standin;

import com.utraffic.cbb.common.util.JsonUtil;
import com.utraffic.cbb.common.util.SysEnvironment;

import com.fasterxml.jackson.core.type.TypeReference;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Every inventory client reads and writes here: the source inventory (types "RSS.*"), the analysis inventory
 * ("ANLY.*", "AI.*") and the raw inventory. At first use it loads {@code inventory/<type>.json} and
 * {@code relations/<type>.json} (JSON arrays of rows) from the data folder, when one is set.
 */
public final class InventoryStore {
    private static final Map<String, List<Map<String, Object>>> ROWS = new ConcurrentHashMap<>();

    private static final Map<String, List<Map<String, Object>>> RELATIONS = new ConcurrentHashMap<>();

    static {
        load("inventory", ROWS);
        load("relations", RELATIONS);
    }

    private InventoryStore() {
    }

    /**
     * The live rows of a resource type; callers synchronize on the list while they change it.
     */
    public static List<Map<String, Object>> rows(String resType) {
        return ROWS.computeIfAbsent(resType, type -> Collections.synchronizedList(new ArrayList<>()));
    }

    /**
     * The live rows of a relation type; callers synchronize on the list while they change it.
     */
    public static List<Map<String, Object>> relations(String relationType) {
        return RELATIONS.computeIfAbsent(relationType, type -> Collections.synchronizedList(new ArrayList<>()));
    }

    private static void load(String folder, Map<String, List<Map<String, Object>>> target) {
        File[] files = new File(SysEnvironment.getDataPath(), folder).listFiles((dir, name) -> name.endsWith(".json"));
        if (SysEnvironment.getDataPath().isEmpty() || files == null) {
            return;
        }
        for (File file : files) {
            try {
                List<Map<String, Object>> rows = JsonUtil.getMapper().readValue(file,
                    new TypeReference<List<Map<String, Object>>>() { });
                String type = file.getName().substring(0, file.getName().length() - ".json".length());
                target.computeIfAbsent(type, t -> Collections.synchronizedList(new ArrayList<>())).addAll(rows);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }
}

// Stand-in for the inventory engine, the host of the inventory plug-in: hands change batches to the plug-in's handlers and writes what they return.
package standin;

import com.huawei.nce.anly.inv.cbb.IDGenProxy;
import com.huawei.nce.anly.inv.cbb.InvRelationModel;
import com.huawei.nce.anly.inv.cbb.InvRelationType;
import com.huawei.nce.anly.inv.cbb.InvResType;
import com.huawei.nce.anly.inv.cbb.handler.IResChgHandler;
import com.huawei.nce.anly.inv.cbb.handler.ResChgResult;
import com.huawei.nce.anly.inv.cbb.handler.ResUpdateExpress;
import com.huawei.nce.anly.inv.cbb.handler.annotation.PropertyFor;
import com.huawei.nce.anly.inv.cbb.handler.annotation.ResourceFor;
import com.utraffic.cbb.common.util.JsonUtil;

import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.config.BeanDefinition;
import org.springframework.context.annotation.ClassPathScanningCandidateComponentProvider;
import org.springframework.core.type.filter.AnnotationTypeFilter;
import org.springframework.core.type.filter.AssignableTypeFilter;

import com.fasterxml.jackson.core.type.TypeReference;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Finds the plug-in's handlers (by their target type) and {@code @ResourceFor} assists by scanning its package.
 * A change batch names the target type, the source type, the kind (add, update, delete, relationAdd,
 * relationUpdate, relationDelete), the relation name for relation kinds, and its rows. Source rows with bare field
 * names get their source type in front of each name, the target's ids ({@code res_ins_id} from the ID service,
 * {@code commonuuid} = {@code resId}), each field under the target's name too, and the fields that
 * {@code standin/mapping.json} computes with the plug-in's expression functions; then the {@code @PropertyFor}
 * methods of the target's assists and handler run, the handler runs, and its result is written to the analysis
 * inventory ({@code ANLY.<type>} rows and relations of InventoryStore).
 */
public final class InventoryEngine {
    private static final Pattern CALL = Pattern.compile("(\\w+)\\.(\\w+)\\((.*)\\)");

    private static final Pattern ASSIGN = Pattern.compile("(\\w+)\\s*=\\s*'?([^',]*)'?");

    private final String basePackage;

    private final Map<InvResType, IResChgHandler> handlers = new HashMap<>();

    private final Map<String, List<Object>> assists = new HashMap<>();

    private final Map<String, Map<String, String>> mapping;

    private final Map<String, String> classes = new java.util.concurrent.ConcurrentHashMap<>();

    public InventoryEngine(String basePackage) {
        this.basePackage = basePackage;
        ClassPathScanningCandidateComponentProvider scanner = new ClassPathScanningCandidateComponentProvider(false);
        scanner.addIncludeFilter(new AssignableTypeFilter(IResChgHandler.class));
        scanner.addIncludeFilter(new AnnotationTypeFilter(ResourceFor.class));
        for (BeanDefinition definition : scanner.findCandidateComponents(basePackage)) {
            Object instance = newInstance(definition.getBeanClassName());
            if (instance instanceof IResChgHandler) {
                handlers.put(((IResChgHandler) instance).getResType(), (IResChgHandler) instance);
            }
            ResourceFor resourceFor = instance.getClass().getAnnotation(ResourceFor.class);
            if (resourceFor != null) {
                assists.computeIfAbsent(resourceFor.value(), type -> new ArrayList<>()).add(instance);
            }
        }
        try (InputStream in = InventoryEngine.class.getResourceAsStream("/standin/mapping.json")) {
            mapping = JsonUtil.getMapper().readValue(in, new TypeReference<Map<String, Map<String, String>>>() { });
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        CollectorPeer.register(this);
        NeSubHealthPeer.register();
        LoggerFactory.getLogger(InventoryEngine.class).info("inventory engine over {}: {} handlers, {} assisted types",
            basePackage, handlers.size(), assists.size());
    }

    /**
     * Feeds the batch of the JSON file (first argument) to the engine over the plug-in and prints what it applied.
     */
    public static void main(String[] args) throws IOException {
        Map<String, Object> batch = JsonUtil.getMapper().readValue(new File(args[0]),
            new TypeReference<Map<String, Object>>() { });
        InventoryEngine engine = new InventoryEngine("com.huawei.mbbtransperfanlyservice.invplugin");
        System.out.println(JsonUtil.getMapper().writerWithDefaultPrettyPrinter().writeValueAsString(engine.feed(batch)));
        System.exit(0);
    }

    public Map<InvResType, IResChgHandler> getHandlers() {
        return handlers;
    }

    /**
     * Hands the batch {target, source, kind, relation, rows} to the target's handler and applies its result.
     */
    @SuppressWarnings("unchecked")
    public Map<String, Object> feed(Map<String, Object> batch) {
        String target = batch.get("target").toString();
        IResChgHandler handler = handlers.get(new InvResType(target));
        if (handler == null) {
            throw new IllegalArgumentException("no handler for " + target);
        }
        String kind = batch.get("kind").toString();
        List<Map<String, Object>> rows = (List<Map<String, Object>>) batch.get("rows");
        ResChgResult result;
        if (kind.startsWith("relation")) {
            InvRelationType relationType = new InvRelationType(Objects.toString(batch.get("relation"), target));
            List<InvRelationModel> models = new ArrayList<>();
            rows.forEach(row -> models.add(InvRelationModel.buildFromCsv(row)));
            result = "relationAdd".equals(kind) ? handler.handleRelationAdd(relationType, models)
                : "relationUpdate".equals(kind) ? handler.handleRelationUpdate(relationType, models)
                : handler.handleRelationDelete(relationType, models);
        } else {
            InvResType source = InvResType.parse(batch.get("source").toString());
            List<Map<String, Object>> datas = prepare(target, source, rows);
            for (Object assist : assists.getOrDefault(target, List.of())) {
                datas = runAssist(assist, target, source, datas);
            }
            datas = runAssist(handler, target, source, datas);
            result = "add".equals(kind) ? handler.handleResAdd(source, datas)
                : "update".equals(kind) ? handler.handleResUpdate(source, datas) : handler.handleResDelete(source, datas);
        }
        return apply(target, result);
    }

    /**
     * Writes the handler's result to the analysis inventory and answers what it wrote.
     */
    public Map<String, Object> apply(String target, ResChgResult result) {
        List<Map<String, Object>> rows = InventoryStore.rows("ANLY." + target);
        List<Map<String, Object>> relations = InventoryStore.relations("ANLY." + target);
        Map<String, Object> applied = new LinkedHashMap<>();
        synchronized (rows) {
            applied.put("added", each(result.getAddDatas(), row -> upsert(rows, ownFields(target, row), true)));
            applied.put("updated", each(result.getUpdateDatas(), row -> upsert(rows, ownFields(target, row), false)));
            applied.put("deleted", each(result.getDelDatas(), row -> {
                Map<String, Object> own = ownFields(target, row);
                return rows.removeIf(old -> same(old, own)) ? own : null;
            }));
            applied.put("expressions", express(rows, result.getExpressions()));
        }
        synchronized (relations) {
            applied.put("relationsAdded", each(result.getAddRelDatas(), model -> {
                relations.removeIf(old -> sameRelation(old, model.toRow()));
                relations.add(model.toRow());
                return model.toRow();
            }));
            applied.put("relationsUpdated", each(result.getUpdateRelDatas(), model -> {
                relations.removeIf(old -> sameRelation(old, model.toRow()));
                relations.add(model.toRow());
                return model.toRow();
            }));
            applied.put("relationsDeleted", each(result.getDelRelDatas(),
                model -> relations.removeIf(old -> sameRelation(old, model.toRow())) ? model.toRow() : null));
            applied.put("relationExpressions", express(relations, result.getRelExpressions()));
        }
        return applied;
    }

    private List<Map<String, Object>> prepare(String target, InvResType source, List<Map<String, Object>> rows) {
        String prefix = "ANLY." + target + ".";
        List<Map<String, Object>> datas = new ArrayList<>();
        for (Map<String, Object> row : rows) {
            Map<String, Object> data = new LinkedHashMap<>();
            row.forEach((key, value) -> {
                if (key.matches("(RSS|ANLY|AI|OTN|COLLECTOR)\\..*")) {
                    data.put(key, value);
                } else {
                    data.put(source + "." + key, value);
                    data.putIfAbsent(prefix + key, value);
                }
            });
            Object resId = row.get("resId");
            if (resId != null) {
                data.putIfAbsent(prefix + "commonuuid", resId);
                data.putIfAbsent(prefix + "res_ins_id", IDGenProxy.getOrCreateLongId(
                    IDGenProxy.getBase64ExidString(Objects.toString(row.getOrDefault("nativeId", resId))),
                    resId.toString()));
            }
            mapping.getOrDefault(target, Map.of()).forEach((field, expression) ->
                data.put(prefix + field, evaluate(expression, row)));
            datas.add(data);
        }
        return datas;
    }

    /**
     * "Class.method(a, b)": the plug-in's static function, called with the row's values of the fields a and b.
     */
    private Object evaluate(String expression, Map<String, Object> row) {
        Matcher call = CALL.matcher(expression);
        if (!call.matches()) {
            throw new IllegalArgumentException(expression);
        }
        String className = classes.computeIfAbsent(call.group(1), simpleName -> {
            ClassPathScanningCandidateComponentProvider scanner = new ClassPathScanningCandidateComponentProvider(false);
            scanner.addIncludeFilter((reader, factory) -> reader.getClassMetadata().getClassName()
                .endsWith("." + simpleName));
            return scanner.findCandidateComponents(basePackage).iterator().next().getBeanClassName();
        });
        String[] fields = call.group(3).split("\\s*,\\s*");
        try {
            for (Method method : Class.forName(className).getMethods()) {
                if (method.getName().equals(call.group(2)) && method.getParameterCount() == fields.length
                    && method.getParameterTypes()[0] == String.class) {
                    Object[] args = new Object[fields.length];
                    for (int i = 0; i < fields.length; i++) {
                        args[i] = Objects.toString(row.get(fields[i]), null);
                    }
                    return method.invoke(null, args);
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(expression, e);
        }
        throw new IllegalArgumentException(expression);
    }

    /**
     * Runs the object's {@code @PropertyFor} methods: one taking the row list returns the new list, one returning a
     * map returns the new row, any other returns the value of the target's field it names.
     */
    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> runAssist(Object assist, String target, InvResType source,
        List<Map<String, Object>> datas) {
        List<Map<String, Object>> result = datas;
        for (Method method : assist.getClass().getMethods()) {
            PropertyFor propertyFor = method.getAnnotation(PropertyFor.class);
            if (propertyFor == null) {
                continue;
            }
            Object owner = Modifier.isStatic(method.getModifiers()) ? null : assist;
            try {
                if (List.class.isAssignableFrom(method.getParameterTypes()[1])) {
                    result = (List<Map<String, Object>>) method.invoke(owner, source, result);
                    continue;
                }
                List<Map<String, Object>> next = new ArrayList<>();
                for (Map<String, Object> row : result) {
                    Object value = method.invoke(owner, source, row);
                    if (Map.class.isAssignableFrom(method.getReturnType())) {
                        next.add((Map<String, Object>) value);
                    } else {
                        row.put("ANLY." + target + "." + propertyFor.value(), value);
                        next.add(row);
                    }
                }
                result = next;
            } catch (IllegalAccessException | InvocationTargetException e) {
                throw new IllegalStateException(method.toString(), e);
            }
        }
        return result;
    }

    /**
     * The row's fields of the target, by their bare names: "ANLY.NE.name" and "name" both give "name".
     */
    private static Map<String, Object> ownFields(String target, Map<String, Object> row) {
        String prefix = "ANLY." + target + ".";
        Map<String, Object> own = new LinkedHashMap<>();
        row.forEach((key, value) -> {
            if (key.startsWith(prefix)) {
                own.put(key.substring(prefix.length()), value);
            } else if (!key.contains(".")) {
                own.putIfAbsent(key, value);
            }
        });
        return own;
    }

    private static Map<String, Object> upsert(List<Map<String, Object>> rows, Map<String, Object> own, boolean add) {
        for (Map<String, Object> old : rows) {
            if (same(old, own)) {
                old.putAll(own);
                return old;
            }
        }
        if (!add) {
            return null;
        }
        Map<String, Object> row = new LinkedHashMap<>(own);
        rows.add(row);
        return row;
    }

    private static boolean same(Map<String, Object> old, Map<String, Object> own) {
        Object commonUuid = own.get("commonuuid");
        return commonUuid != null ? Objects.equals(Objects.toString(old.get("commonuuid"), null), commonUuid.toString())
            : own.get("res_ins_id") != null && Objects.equals(Objects.toString(old.get("res_ins_id"), null),
                own.get("res_ins_id").toString());
    }

    private static boolean sameRelation(Map<String, Object> old, Map<String, Object> row) {
        return Objects.equals(old.get("src_uuid"), row.get("src_uuid"))
            && Objects.equals(old.get("dst_uuid"), row.get("dst_uuid"))
            && Objects.equals(old.get("dst_restype"), row.get("dst_restype"));
    }

    /**
     * Applies "SET a = 1 WHERE b = 0 and c in (1,2)" expressions to the rows; answers the rows they changed.
     */
    private static List<Map<String, Object>> express(List<Map<String, Object>> rows, List<ResUpdateExpress> expresses) {
        List<Map<String, Object>> changed = new ArrayList<>();
        for (ResUpdateExpress express : expresses == null ? List.<ResUpdateExpress>of() : expresses) {
            Map<String, Object> filter = new HashMap<>();
            for (String condition : express.getWhereClause().split("(?i)\\s+and\\s+")) {
                Matcher in = Pattern.compile("(\\w+)\\s+in\\s*\\((.*)\\)", Pattern.CASE_INSENSITIVE).matcher(condition);
                Matcher equal = ASSIGN.matcher(condition.trim());
                if (in.matches()) {
                    filter.put(in.group(1), List.of(in.group(2).replace("'", "").split("\\s*,\\s*")));
                } else if (equal.matches()) {
                    filter.put(equal.group(1), equal.group(2));
                } else {
                    throw new IllegalArgumentException(express.toString());
                }
            }
            for (Map<String, Object> row : rows) {
                if (InventoryQuery.matches(row, filter)) {
                    Matcher set = ASSIGN.matcher(express.getSetClause());
                    while (set.find()) {
                        row.put(set.group(1), set.group(2).matches("-?\\d+") ? Integer.valueOf(set.group(2))
                            : set.group(2));
                    }
                    changed.add(row);
                }
            }
        }
        return changed;
    }

    private static <T> List<Object> each(List<T> items, java.util.function.Function<T, Object> action) {
        List<Object> done = new ArrayList<>();
        for (T item : items == null ? List.<T>of() : items) {
            Object result = action.apply(item);
            if (result != null && !Boolean.FALSE.equals(result)) {
                done.add(result);
            }
        }
        return done;
    }

    private static Object newInstance(String className) {
        try {
            return Class.forName(className).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(className, e);
        }
    }
}

// Stand-in for the platform's fault-management alarm database: alarm records by csn, in memory.
package standin;

import com.huawei.utraffic.mbbcbb.qryalarm.fmdataservice.model.AlarmQueryParam;
import com.huawei.utraffic.mbbcbb.qryalarm.fmdataservice.model.QFilterElement;
import com.huawei.utraffic.mbbcbb.qryalarm.fmdataservice.model.QSortField;
import com.huawei.utraffic.mbbcbb.qryalarm.fmdataservice.model.Record;
import com.utraffic.cbb.common.util.JsonUtil;
import com.utraffic.cbb.common.util.SysEnvironment;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Reported alarms get the next csn; a cleared-alarm report (category {@link #CATEGORY_CLEARED}) clears the
 * uncleared alarm of the same alarm id and match key; an event (category {@link #CATEGORY_EVENT}) is kept as
 * cleared at once. At first use it loads {@code alarms.json} (a JSON array of records) from the data folder.
 * Queries name fields in either vocabulary of the platform (alarmId/ALARMID, alarmGroupId/STREXT10, csn,
 * cleared, occurUtc/OCCURUTC, clearUtc/CLEARUTC). Each reported record is logged, one line each.
 */
public final class AlarmStore {
    public static final int CATEGORY_NEW = 1;

    public static final int CATEGORY_CLEARED = 2;

    public static final int CATEGORY_EVENT = 3;

    private static final Logger LOG = LoggerFactory.getLogger("alarm");

    private static final TreeMap<Integer, Record> RECORDS = new TreeMap<>();

    private static final Map<String, Function<Record, Object>> FIELDS = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

    static {
        FIELDS.put("csn", Record::getCsn);
        FIELDS.put("alarmId", Record::getAlarmId);
        FIELDS.put("alarmGroupId", Record::getAlarmGroupId);
        FIELDS.put("STREXT10", Record::getAlarmGroupId);
        FIELDS.put("cleared", Record::getCleared);
        FIELDS.put("occurUtc", Record::getOccurUtc);
        FIELDS.put("clearUtc", Record::getClearUtc);
        FIELDS.put("severity", Record::getSeverity);
        FIELDS.put("moDn", Record::getMoDn);
        File file = new File(SysEnvironment.getDataPath(), "alarms.json");
        if (!SysEnvironment.getDataPath().isEmpty() && file.isFile()) {
            try {
                report(JsonUtil.getMapper().readValue(file,
                    JsonUtil.getMapper().getTypeFactory().constructCollectionType(List.class, Record.class)));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }

    private AlarmStore() {
    }

    public static synchronized void report(List<Record> records) {
        for (Record record : records) {
            int category = record.getCategory() == null ? CATEGORY_NEW : record.getCategory();
            LOG.info("category={} alarmId={} name={} moDn={} matchKey={} moi={} info={}", category,
                record.getAlarmId(), record.getAlarmName(), record.getMoDn(), record.getMatchKey(), record.getMoi(),
                record.getAdditionalInformation());
            Record active = RECORDS.values().stream()
                .filter(r -> r.getCleared() == 0 && Objects.equals(r.getAlarmId(), record.getAlarmId())
                    && Objects.equals(r.getMatchKey(), record.getMatchKey()))
                .findFirst().orElse(null);
            if (category == CATEGORY_CLEARED) {
                if (active != null) {
                    active.setCleared(1);
                    active.setClearUtc(record.getOccurUtc());
                }
                continue;
            }
            Record stored = JsonUtil.fromJson(JsonUtil.toJson(record), Record.class);
            stored.setCsn(RECORDS.isEmpty() ? 1 : RECORDS.lastKey() + 1);
            stored.setOccurTime(stored.getOccurTime() == 0 ? stored.getOccurUtc() : stored.getOccurTime());
            if (category == CATEGORY_EVENT) {
                stored.setCleared(1);
                stored.setClearUtc(stored.getOccurUtc());
            } else if (active != null) {
                stored.setCsn(active.getCsn());
            }
            RECORDS.put(stored.getCsn(), stored);
        }
    }

    /**
     * The csns of the alarms (uncleared, or cleared for the history) that pass every filter, sorted and cut
     * to the query's size.
     */
    public static synchronized List<Integer> query(AlarmQueryParam param, boolean isCleared) {
        Stream<Record> records = RECORDS.values().stream().filter(r -> (r.getCleared() != 0) == isCleared);
        if (param.getQuery() != null && param.getQuery().getFilters() != null) {
            for (QFilterElement filter : param.getQuery().getFilters()) {
                records = records.filter(r -> matches(filter, value(r, filter.getField())));
            }
        }
        if (param.getSort() != null && !param.getSort().isEmpty()) {
            QSortField sort = param.getSort().get(0);
            Comparator<Record> order = Comparator.comparing(r -> number(value(r, sort.getField())));
            records = records.sorted("DESC".equalsIgnoreCase(sort.getOrder()) ? order.reversed() : order);
        }
        if (param.getSize() > 0) {
            records = records.limit(param.getSize());
        }
        return records.map(Record::getCsn).collect(Collectors.toList());
    }

    public static synchronized List<Record> details(List<Integer> csns) {
        return csns.stream().map(RECORDS::get).filter(Objects::nonNull)
            .map(r -> JsonUtil.fromJson(JsonUtil.toJson(r), Record.class)).collect(Collectors.toList());
    }

    private static Object value(Record record, String field) {
        Function<Record, Object> getter = FIELDS.get(field);
        if (getter != null) {
            return getter.apply(record);
        }
        return record.getExtParams() == null ? null : record.getExtParams().get(field);
    }

    private static boolean matches(QFilterElement filter, Object value) {
        List<String> values = filter.getValues() == null ? new ArrayList<>() : filter.getValues();
        String text = value == null ? null : String.valueOf(value);
        switch (filter.getOperator() == null ? "=" : filter.getOperator().toLowerCase()) {
            case "in":
                return values.contains(text);
            case "not in":
                return !values.contains(text);
            case "!=":
                return !values.isEmpty() && !Objects.equals(values.get(0), text);
            case ">":
                return compare(text, values.get(0)) > 0;
            case ">=":
                return compare(text, values.get(0)) >= 0;
            case "<":
                return compare(text, values.get(0)) < 0;
            case "<=":
                return compare(text, values.get(0)) <= 0;
            case "between":
                return compare(text, values.get(0)) >= 0 && compare(text, values.get(1)) <= 0;
            default:
                return !values.isEmpty() && Objects.equals(values.get(0), text);
        }
    }

    private static int compare(String left, String right) {
        return number(left).compareTo(number(right));
    }

    private static BigDecimal number(Object value) {
        try {
            return new BigDecimal(String.valueOf(value));
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }
}

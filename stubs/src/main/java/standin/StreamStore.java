// Stand-in for the platform's stream (Kafka-like) topics: each topic an in-memory log of JSON messages.
package standin;

import com.fasterxml.jackson.databind.JsonNode;
import com.utraffic.cbb.common.util.JsonUtil;
import com.utraffic.cbb.common.util.SysEnvironment;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Producers append to a topic; consumers read from an offset they keep themselves. At first use each file
 * {@code stream/<topic>.json} of the data folder (a JSON array of rows) is put on its topic, and each read of
 * a topic puts on it the rows appended to its file since.
 */
public final class StreamStore {
    private static final Map<String, List<String>> TOPICS = new ConcurrentHashMap<>();

    private static final Map<String, Integer> FROM_FILES = new ConcurrentHashMap<>();

    static {
        File[] files = new File(SysEnvironment.getDataPath(), "stream")
            .listFiles((dir, name) -> name.endsWith(".json"));
        for (File file : SysEnvironment.getDataPath().isEmpty() || files == null ? new File[0] : files) {
            load(file.getName().substring(0, file.getName().length() - ".json".length()));
        }
    }

    private StreamStore() {
    }

    public static void append(String topic, List<String> messages) {
        List<String> log = TOPICS.computeIfAbsent(topic, t -> Collections.synchronizedList(new ArrayList<>()));
        log.addAll(messages);
    }

    /**
     * Puts the rows of the topic's file that are not on the topic yet (those appended since the last load).
     */
    private static synchronized void load(String topic) {
        File file = new File(new File(SysEnvironment.getDataPath(), "stream"), topic + ".json");
        if (SysEnvironment.getDataPath().isEmpty() || !file.isFile()) {
            return;
        }
        List<String> rows = new ArrayList<>();
        try {
            for (JsonNode row : JsonUtil.getMapper().readTree(file)) {
                rows.add(row.toString());
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        int loaded = FROM_FILES.getOrDefault(topic, 0);
        if (rows.size() > loaded) {
            FROM_FILES.put(topic, rows.size());
            append(topic, rows.subList(loaded, rows.size()));
        }
    }

    /**
     * The messages of a topic from an offset on (none when the offset is at or past the end).
     */
    public static List<String> read(String topic, int offset) {
        load(topic);
        List<String> log = TOPICS.getOrDefault(topic, Collections.emptyList());
        synchronized (log) {
            return offset >= log.size() ? Collections.emptyList() : new ArrayList<>(log.subList(offset, log.size()));
        }
    }
}

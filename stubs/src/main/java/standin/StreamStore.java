// Stand-in for the platform's stream (Kafka-like) topics: each topic an in-memory log of JSON messages.
package standin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Producers append to a topic; consumers read from an offset they keep themselves.
 */
public final class StreamStore {
    private static final Map<String, List<String>> TOPICS = new ConcurrentHashMap<>();

    private StreamStore() {
    }

    public static void append(String topic, List<String> messages) {
        List<String> log = TOPICS.computeIfAbsent(topic, t -> Collections.synchronizedList(new ArrayList<>()));
        log.addAll(messages);
    }

    /**
     * The messages of a topic from an offset on (none when the offset is at or past the end).
     */
    public static List<String> read(String topic, int offset) {
        List<String> log = TOPICS.getOrDefault(topic, Collections.emptyList());
        synchronized (log) {
            return offset >= log.size() ? Collections.emptyList() : new ArrayList<>(log.subList(offset, log.size()));
        }
    }
}

// Stand-in for the platform's stream (Kafka) consumer: reads the in-memory topics of standin.StreamStore.
package com.utraffic.cbb.calculation.sdk.util;

import com.huawei.cloudsop.odaehelper.api.conn.stream.StreamEvent;

import standin.StreamStore;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Consumers of one group share the group's offset in each topic, as Kafka's consumer groups do: a message is
 * handed to one poll of the group. A poll returns at most {@link #MAX_POLL_RECORDS} messages, their values as
 * the JSON strings the producer wrote.
 */
public class ODAEKafkaConsumer {
    private static final int MAX_POLL_RECORDS = 500;

    private static final Map<String, Integer> OFFSETS = new ConcurrentHashMap<>();

    private final String groupId;

    private final Set<String> topics = new HashSet<>();

    public ODAEKafkaConsumer(String groupId) {
        this.groupId = groupId;
    }

    public synchronized boolean regSubscribe(Set<String> topicSet) {
        topics.addAll(topicSet);
        return true;
    }

    public synchronized void destroyedSubscribe() {
        topics.clear();
    }

    public List<StreamEvent<Object, Object>> pollOriginPerfData() {
        List<StreamEvent<Object, Object>> events = new ArrayList<>();
        synchronized (OFFSETS) {
            for (String topic : topics) {
                String key = groupId + '/' + topic;
                int offset = OFFSETS.getOrDefault(key, 0);
                List<String> messages = StreamStore.read(topic, offset);
                int count = Math.min(messages.size(), MAX_POLL_RECORDS - events.size());
                for (String message : messages.subList(0, count)) {
                    events.add(new StreamEvent<>(topic, message));
                }
                OFFSETS.put(key, offset + count);
            }
        }
        return events;
    }
}

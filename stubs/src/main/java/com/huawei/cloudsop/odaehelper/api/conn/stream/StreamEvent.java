// Stand-in for the data lake helper's stream record: the key and value of one message of a topic.
package com.huawei.cloudsop.odaehelper.api.conn.stream;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public class StreamEvent<K, V> {
    private final K key;

    private final V value;
}

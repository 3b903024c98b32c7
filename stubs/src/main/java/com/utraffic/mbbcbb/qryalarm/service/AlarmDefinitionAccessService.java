// Stand-in for the fault-management client's definition service: keeps the registered alarm definitions.
package com.utraffic.mbbcbb.qryalarm.service;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.utraffic.mbbcbb.qryalarm.model.AlarmDefinition;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Definitions by alarm id; a definition put again replaces the earlier one.
 */
public final class AlarmDefinitionAccessService {
    private static final Map<String, AlarmDefinition> DEFINITIONS = new TreeMap<>();

    private AlarmDefinitionAccessService() {
    }

    public static synchronized void putDefinitions(List<AlarmDefinition> definitions) throws ServiceException {
        for (AlarmDefinition definition : definitions) {
            DEFINITIONS.put(definition.getAlarmId(), definition);
        }
    }

    /**
     * The definitions the alarm service keeps, by alarm id.
     */
    public static synchronized List<AlarmDefinition> getDefinitions() {
        return new ArrayList<>(DEFINITIONS.values());
    }
}

/*
 * Fixed string identifiers, shared as implicitly static final interface constants, for an analyzer
 * source, alarm and group codes, origin system and MOC.
 */
package com.synonia.srv.otn.subhealth.fiberinterrupt.model;

public interface Constants {

    String ANALYZER = "analyzer";
    String ANALYZER_ME_ID = "8a083c74-e6fa-4925-a7d9-023c53d6895b";
    String ALARM_ID = "186";
    String ALARM_GROUP_ID = "268374017";
    String ORIGIN_SYSTEM = "NCE-Analyzer";
    String ORIGIN_SYSTEM_ID = "0";
    String MOC = "OS";
    String PERFORMANCE_ALARM_GROUP_ID = "268382464";
}

-- Rows the jobs read and nothing writes: threshold configurations, common configs, report templates.

INSERT INTO tbl_threshold_config (thresholdId, resType, thresholdName, indicatorIds, compareLogic, emergency, high,
    middle, low, clearLogic, clear, useType, i18nKey, validTime, createTime, updateTime) VALUES
(700000000001, '7000', 'basePeriod', '', NULL, NULL, NULL, NULL, NULL, '=', 5, 'config', 'basePeriod', 0, 0, 0),
(700000000002, '7000', 'telemetryPeriod', '', NULL, NULL, NULL, NULL, NULL, '=', 10000, 'config', NULL, 0, 0, 0),
(701700000002, '7017', 'ochSubhealth', 'r7017_i10052,r7017_i10053', '<', NULL, 1, 0, NULL, NULL, NULL, 'subhealth', NULL, 0, 0, 0),
(701700000004, '7017', 'ochSlope', '', '<', NULL, NULL, -3, NULL, '=', 1, 'slope', NULL, 0, 0, 0),
(702900000001, '7029', 'fiberFaRule', '', NULL, NULL, NULL, NULL, NULL, '=', 1, 'config', 'fiberFaRule', 0, 0, 0),
(702900000002, '7029', 'fiberSubhealth', 'r7029_i10039', '>', NULL, 5, 3, NULL, NULL, NULL, 'subhealth', NULL, 0, 0, 0),
(702900000006, '7029', 'fiberInterruptRecoveryQuality', '', NULL, NULL, NULL, NULL, NULL, '>=', 2, 'interrupt', NULL, 0, 0, 0),
(702900000007, '7029', 'fiberShake', '', NULL, NULL, NULL, NULL, NULL, '>=', 3, 'shake', NULL, 0, 0, 0),
(702900000008, '7029', 'fiberRiskLevel', '', '>', NULL, 7, NULL, NULL, NULL, NULL, 'risk', NULL, 0, 0, 0),
(702900000010, '7029', 'fiberSlope', '', '>', NULL, NULL, 3, NULL, '=', 1, 'slope', NULL, 0, 0, 0);

INSERT INTO tbl_common_config (configKey, configValue) VALUES ('BEFORE_BER_POWER_RANGE', '3,5,8');

INSERT INTO tbl_report_template (reportId, reportName, reportContent) VALUES
('91c31ef814fe48fdb63c33b1cf2d8ed2', 'com.synonia.app.report.interruptLow', '{"exportHeaders":[
 {"id":"t_fiber_interrupt_record.showName","fieldHandleBean":"defaultFieldHandleService","precesion":-1},
 {"id":"t_fiber_interrupt_record.startTime","fieldHandleBean":"timeFiledHandleService","precesion":0},
 {"id":"t_fiber_interrupt_record.endTime","fieldHandleBean":"timeFiledHandleService","precesion":0},
 {"id":"t_fiber_interrupt_record.duration","fieldHandleBean":"interruptTimeFieldHandleService","precesion":2},
 {"id":"t_fiber_interrupt_record.fiberAttenuationBefore","fieldHandleBean":"defaultFieldHandleService","precesion":2},
 {"id":"t_fiber_interrupt_record.fiberAttenuationAfter","fieldHandleBean":"defaultFieldHandleService","precesion":2},
 {"id":"t_fiber_interrupt_record.fiberAttenuationDifference","fieldHandleBean":"defaultFieldHandleService","precesion":2},
 {"id":"r7029_i10039","fieldHandleBean":"defaultFieldHandleService","precesion":2}]}'),
('da07dc39a3d74cfa9f28ae3c8a85a0b0', 'com.synonia.app.report.interruptAll', '{"exportHeaders":[
 {"id":"fiber_interrupt_all.r7129_p1002","fieldHandleBean":"defaultFieldHandleService","precesion":-1},
 {"id":"fiber_interrupt_all.r7129_p1027","fieldHandleBean":"defaultFieldHandleService","precesion":-1},
 {"id":"fiber_interrupt_all.r7129_p1030","fieldHandleBean":"defaultFieldHandleService","precesion":-1},
 {"id":"fiber_interrupt_all.r7129_i10039","fieldHandleBean":"defaultFieldHandleService","precesion":2},
 {"id":"fiber_interrupt_all.r7129_i10040","fieldHandleBean":"defaultFieldHandleService","precesion":2},
 {"id":"fiber_interrupt_all.interruptTimes","fieldHandleBean":"defaultFieldHandleService","precesion":-1},
 {"id":"fiber_interrupt_all.totalDuration","fieldHandleBean":"interruptTimeFieldHandleService","precesion":2},
 {"id":"fiber_interrupt_all.recoveryAchievedTimes","fieldHandleBean":"defaultFieldHandleService","precesion":-1},
 {"id":"fiber_interrupt_all.recoveryNotAchievedTimes","fieldHandleBean":"defaultFieldHandleService","precesion":-1}]}'),
('5a1f0c3e9b7d4e2a8c6b1d0f3e2a4b6c', 'com.synonia.app.report.fiberSubhealth', '{"exportHeaders":[
 {"id":"r7129_p1002","fieldHandleBean":"defaultFieldHandleService","precesion":-1},
 {"id":"r7129_p1027","fieldHandleBean":"defaultFieldHandleService","precesion":-1},
 {"id":"r7129_p1030","fieldHandleBean":"defaultFieldHandleService","precesion":-1},
 {"id":"r7129_i10039","fieldHandleBean":"defaultFieldHandleService","precesion":2},
 {"id":"handleStatus","fieldHandleBean":"defaultFieldHandleService","precesion":-1}]}'),
('7c2e4a6b8d0f4b1c9e3a5d7f1b3c5e7a', 'com.synonia.app.report.ochSubhealth', '{"exportHeaders":[
 {"id":"r7117_i10052","fieldHandleBean":"defaultFieldHandleService","precesion":2},
 {"id":"r7117_i10053","fieldHandleBean":"defaultFieldHandleService","precesion":2},
 {"id":"r7117_p1043","fieldHandleBean":"defaultFieldHandleService","precesion":-1},
 {"id":"handleStatus","fieldHandleBean":"enumFieldHandleService","precesion":-1}]}'),
('3e5b7d9f1a2c4e6b8d0a2c4e6f8b0d2a', 'com.synonia.app.report.fiberHistory', '{"exportHeaders":[
 {"id":"t_fiberlink_history.showName","fieldHandleBean":"defaultFieldHandleService","precesion":-1},
 {"id":"t_fiberlink_history.healthStatus","fieldHandleBean":"i18nFieldHandleService","precesion":0},
 {"id":"t_fiberlink_history.handleStatus","fieldHandleBean":"i18nFieldHandleService","precesion":0},
 {"id":"t_fiberlink_history.fiberAttenuation","fieldHandleBean":"defaultFieldHandleService","precesion":2},
 {"id":"t_fiberlink_history.timeId","fieldHandleBean":"timeFiledHandleService","precesion":0}]}');

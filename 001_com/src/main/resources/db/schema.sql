-- Tables of the service's database (mbbtransperfanlyservicedb); columns are the mapped classes' fields.

CREATE TABLE IF NOT EXISTS tbl_threshold_config (
    thresholdId BIGINT PRIMARY KEY,
    resType VARCHAR(32),
    thresholdName VARCHAR(128),
    indicatorIds VARCHAR(512) DEFAULT '',
    compareLogic VARCHAR(16),
    emergency DECIMAL(20, 6),
    high DECIMAL(20, 6),
    middle DECIMAL(20, 6),
    low DECIMAL(20, 6),
    clearLogic VARCHAR(16),
    clear DECIMAL(20, 6),
    useType VARCHAR(32),
    i18nKey VARCHAR(128),
    validTime BIGINT,
    createTime BIGINT,
    updateTime BIGINT
);

CREATE TABLE IF NOT EXISTS tbl_threshold_config_history AS SELECT * FROM tbl_threshold_config WITH NO DATA;

CREATE TABLE IF NOT EXISTS tbl_common_config (
    configKey VARCHAR(128) PRIMARY KEY,
    configValue VARCHAR(1024)
);

CREATE TABLE IF NOT EXISTS tbl_export_task_record (
    id VARCHAR(64) PRIMARY KEY,
    status VARCHAR(32),
    fileName VARCHAR(512),
    startTime BIGINT,
    endTime BIGINT
);

CREATE TABLE IF NOT EXISTS tbl_report_template (
    reportId VARCHAR(64) PRIMARY KEY,
    reportName VARCHAR(256),
    reportContent CLOB
);

CREATE TABLE IF NOT EXISTS tbl_fd_detect_task (
    sorID VARCHAR(128) PRIMARY KEY,
    referSorID VARCHAR(128),
    detectID VARCHAR(128),
    resInsId VARCHAR(128),
    portID BIGINT,
    startTime BIGINT,
    status INT,
    fiberLength REAL,
    errorCode BIGINT
);

CREATE TABLE IF NOT EXISTS tbl_fd_detect_event (
    sorID VARCHAR(128),
    eventID VARCHAR(64),
    eventType VARCHAR(64),
    position VARCHAR(64),
    attenuation VARCHAR(64),
    reflect VARCHAR(64),
    slope VARCHAR(64),
    fiberLength VARCHAR(64),
    curveData CLOB,
    abnormalDescribe INT,
    possibleCause INT,
    colour INT,
    breakType INT,
    eventResultType INT,
    isNewEvent BOOLEAN
);

CREATE TABLE IF NOT EXISTS tbl_fiber_base_event_result AS SELECT * FROM tbl_fd_detect_event WITH NO DATA;
ALTER TABLE tbl_fiber_base_event_result ADD (fiberResInsId VARCHAR(128), createTime BIGINT, updateTime BIGINT);

CREATE TABLE IF NOT EXISTS tbl_fiber_base_event_status (
    resInsId VARCHAR(128) PRIMARY KEY,
    sorId VARCHAR(128),
    time BIGINT,
    eventStatus INT,
    healthStatus INT,
    createTime BIGINT,
    updateTime BIGINT
);

CREATE TABLE IF NOT EXISTS t_fiber_interrupt_record (
    recordId INT PRIMARY KEY,
    timeId BIGINT,
    resInsId VARCHAR(128),
    startTime BIGINT,
    endTime BIGINT,
    duration BIGINT,
    fiberAttenuationBefore DECIMAL(20, 6),
    fiberAttenuationAfter DECIMAL(20, 6),
    fiberAttenuationDifference DECIMAL(20, 6),
    fiberAttenuationDifferenceWithEOL DECIMAL(20, 6),
    subhealthConfig DOUBLE,
    recoveryQualityAnalysisResult INT,
    showName VARCHAR(512),
    handleStatus INT,
    fiberUuid VARCHAR(128),
    dsrcResID VARCHAR(128),
    extParam CLOB
);

CREATE TABLE IF NOT EXISTS t_fiberlink_history (
    resType VARCHAR(32),
    resInsId VARCHAR(128),
    showName VARCHAR(512),
    source VARCHAR(512),
    sink VARCHAR(512),
    healthStatus INT,
    alarmStatus INT,
    affectedServices INT,
    timeId BIGINT,
    updateTime BIGINT,
    rootCause VARCHAR(1024),
    suggestion VARCHAR(1024),
    handleStatus INT,
    occurrenceTime BIGINT,
    fiberType VARCHAR(64),
    ochTrails INT,
    totalOChRate BIGINT,
    fiberAttenuation DOUBLE,
    fiberEOL DOUBLE,
    warningTime INT,
    predictionProbability INT
);

CREATE TABLE IF NOT EXISTS t_ochtrail_history AS SELECT resType, resInsId, showName, source, sink, healthStatus,
    alarmStatus, affectedServices, timeId, updateTime, rootCause, suggestion, handleStatus, occurrenceTime
    FROM t_fiberlink_history WITH NO DATA;
ALTER TABLE t_ochtrail_history ADD (
    waveLength VARCHAR(64),
    reverseOccurTime BIGINT,
    ochRate BIGINT,
    direction VARCHAR(16),
    reverseHealthStatus INT,
    reverseAlarmStatus INT,
    beforeBerThreshold DOUBLE,
    reverseBeforeBerThreshold DOUBLE,
    beforeBer DOUBLE,
    reverseBeforeBer DOUBLE,
    positiveWarningTime INT,
    positivePredictionProbability INT,
    negativeWarningTime INT,
    negativePredictionProbability INT
);

CREATE TABLE IF NOT EXISTS tbl_fiberlink_handlestatus (
    resInsId VARCHAR(128),
    timeId BIGINT,
    handleStatus INT,
    updateTime BIGINT,
    source VARCHAR(512),
    sink VARCHAR(512),
    showName VARCHAR(512),
    PRIMARY KEY (resInsId, timeId)
);

CREATE TABLE IF NOT EXISTS tbl_ochtrail_handlestatus AS SELECT * FROM tbl_fiberlink_handlestatus WITH NO DATA;

CREATE TABLE IF NOT EXISTS tbl_ne_telemetry_instance (
    resInsId BIGINT,
    neUuid VARCHAR(128) PRIMARY KEY,
    showName VARCHAR(512),
    productName VARCHAR(128),
    neIp VARCHAR(64),
    productVersion VARCHAR(128),
    supportSubhealth VARCHAR(16),
    gneName VARCHAR(512),
    gneId VARCHAR(128),
    gatewayType INT,
    nePhyId VARCHAR(64),
    createTime BIGINT,
    otsOperateResult INT,
    otsDetail VARCHAR(1024),
    otsEnableStatus INT,
    ochOperateResult INT,
    ochDetail VARCHAR(1024),
    ochEnableStatus INT,
    latestOperation VARCHAR(32),
    latestOperateTime BIGINT,
    showTips BOOLEAN,
    enableErrorCode INT
);

CREATE TABLE IF NOT EXISTS tbl_ne_threshold_status (
    resInsId BIGINT,
    neUuid VARCHAR(128) PRIMARY KEY,
    showName VARCHAR(512),
    fiberThresholdStatus INT,
    ochThresholdStatus INT,
    shakeThresholdStatus INT
);

CREATE TABLE IF NOT EXISTS tbl_added_port_subscribe_result (
    taskId VARCHAR(128),
    resType VARCHAR(32),
    neId VARCHAR(128),
    status INT,
    createTime BIGINT,
    finishedTime BIGINT
);

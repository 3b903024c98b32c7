/*
 * Groups the status and type codes used by the sub-health threshold feature into three nested
 * enums, each pairing an int code with a short English description. TaskStatus and SubHealthType
 * offer linear lookups over values() that fall back to a default constant rather than failing.
 * SubHealthType also carries a status column name and a threshold id for each kind of check, so
 * callers can go from a numeric type to the column they filter on and the threshold record they
 * read. ThresholdStatus has no lookup here; callers read its code and description through the
 * getters.
 */
package com.synonia.srv.otn.subhealth.threshold.model;

import java.util.Optional;

public class ThresholdEnum {
    /**
     * Outcomes of a threshold task, keyed by an int code. Lookups match on the code, not the
     * ordinal, so reordering the constants does not change what a code resolves to.
     */
    public enum TaskStatus {
        SUCCESS(0, "success"),
        PARTLY_FAILED(1, "partly failed"),
        TOTAL_FAILED(2, "totally failed"),
        DOING(38662, "doing"),
        ERROR_TASK_ID(1107427165, "error taskId"),
        ONE_TASK_IN_PROGRESS(40449, "one task in progress, can't create a new one");

        private final int value;
        private final String name;

        /**
         * Scans the constants in declaration order and returns the first whose code equals value.
         * Any unmatched code, for example getByValue(5), yields DOING, so an unrecognised result
         * is treated as still running instead of raising an error.
         */
        public static TaskStatus getByValue(int value) {
            for (TaskStatus taskStatus : values()) {
                if (taskStatus.getValue() == value) {
                    return taskStatus;
                }
            }
            return DOING;
        }

        public int getValue() {
            return this.value;
        }

        public String getName() {
            return this.name;
        }

        TaskStatus(int value, String name) {
            this.value = value;
            this.name = name;
        }
    }

    /**
     * Per-element threshold delivery results. The service counts DOING (-1) and SUCCESS (0)
     * against the status column; every other constant is a failure code paired with a readable
     * message.
     */
    public enum ThresholdStatus {
        DOING(-1, "in progress"),
        SUCCESS(0, "success"),
        UNKNOWN_ERROR_CODE(-2, "unknown error code"),
        EMPTY_TASK_ID(-3, "empty task id"),

        /**
         * These codes are negative, so they stay apart from the positive codes further down.
         */
        TASK_TIMEOUT(-4, "task timeout"),
        SERVICE_RESTART(-5, "service restart"),
        UNKNOWN_REASON(-6, "unknown reason"),

        NO_OPERATION(2, "can't get operation"),
        NMERR_NO_HANDLE(70, "can' find port to handle"),
        TE_ADPTER_ERR_NE_UNREACHABLE(1090617361, "unreachable ne"),
        TE_ERR_TIME_OUT(1090650120, "busy service"),
        TE_ERR_IF_NOT_SUPPORTED(1090613252, "ne not support"),
        NO_COMMUNICATION_PORT(268435472, "no communication port found"),
        APP_NOT_SUPPORT(48529, "app not support"),
        APP_CONFIG_UNCOMPLISH(48530, "app config uncomplish"),
        ERR_PARA(48531, "error param"),
        EMERGENCY_MUST_BIGGER_THAN_SUBHEALTH(48532, "emergency must bigger than subhealth"),
        APON_INVALID_IP_OR_PORT(48533, "apon invalid ip or port"),
        UNKNOWN_APPLICATION(48534, "unknown application"),


        // sm cbb提示信息
        RESVIEW_RECORD_EMPTY(48535, "resview record empty"),

        /**
         * The sm codes are written in hexadecimal and run consecutively from 0x9101. getValue
         * returns them as plain ints, so a code received in decimal must be compared as a number,
         * not as text.
         */
        SM_NOT_EXIST(0x9101, "sm not exist"),
        SM_LOGIN_ALREADY(0x9102, "sm login already"),
        SM_PRI_LOW(0x9103, "sm priority low"),
        SM_PASSWD_ERR(0x9104, "sm password error"),
        SM_OVERAGED(0x9105, "sm overaged"),
        SM_NOT_LOGIN(0x9106, "sm not login"),
        SM_NAME_REPEAT(0x9107, "sm name repeat"),
        SM_ID_REPEAT(0x9108, "sm id repeat"),
        SM_AGING_ERR(0x9109, "sm aging error"),
        SM_ACCESS_STATE_ERR(0x910a, "sm access state error"),
        SM_LOCK_STATE_ERR(0x910b, "sm lock state error"),
        SM_MOD_LOCKED(0x910c, "sm mod locked"),
        SM_MOD_UNLOCKD(0x910d, "sm mod unlocked"),
        SM_MOD_NOT_EXIST(0x910e, "sm mod not exist"),
        SM_LCT_DISABLE(0x910f, "LCT disable"),
        SM_DATA_ERR(0x9110, "data error"),
        SM_CMD_ERR(0x9111, "cmd error"),
        SM_PARA_ERR(0x9112, "parameter error"),
        SM_USER_LOCK_MOD(0x9113, "user lock mod"),
        SM_TERMINAL_ERR(0x9114, "terminal error"),
        SM_DEL_FORBID_ERR(0x9115, "forbid deleting user"),
        SM_MODIFY_FORBID_ERR(0x9116, "forbid modifying user properties"),
        SM_LOGGING_USER_FULL(0x9117, "too many users online"),
        SM_LOG_TIME_ERR(0x9118, "cannot login in the current period of time"),
        SM_ACCOUNTS_DISABLED(0x9119, "the accounts is already disabled"),
        SM_INVALID_ACCOUNTS(0x911A, "user name or password is incorrect"),
        SM_GROUP_NOT_EXIST(0x911B, "the user group does not exist"),
        SM_FORBID_REUSING_PASSWORD(0x911C, "cannot use the password that has been used before"),
        SM_PASSWRD_AGE_ERR(0x911D, "password aging has expired"),
        SM_MEMSHIP_ERR(0x911E, "the accounts cannot be a member of the group"),
        SM_QUERY_NULL(0x911F, "no record to be found"),
        SM_SECU_LOG_FULL(0x9120, "the security log is already full"),
        SM_USER_FULL(0x9121, "the user's database is already full, cannot add new users"),
        SM_WEB_DBSAVE_ERR(0x9122, "web write dbms is error"),

        CONFIG_CANT_PERSIST(0x922A, "config can not persist"),

        // sm 提示信息
        NE_LOADING_STATUS_CONFIG_CANT_PERSIST(0x9230, "ne is loading, and config cant persist"),
        USER_NOT_LOGIN(0x9426, "user not login"),

        SM_NEBUSY(0x9123, "NE is busy"),
        SM_NEBUSY_QUEUE_FULL(0x9124, "NE is busy,because queue is full"),
        SM_NEBUSY_DBMS(0x9125, "NE is backuping or restoring the NE's database,Please wait dozens of minutes"),
        SM_NEBUSY_SWDL(0x9126, "NE is downloading the software packet,Please wait dozens of minutes"),
        SM_NEBUSY_HBU(0x9127, "NE is batch-backuping,Please wait dozens of minutes"),
        SM_NEBUSY_DBMS_10SM(0x9128, "NE is backuping or restoring the NE's database,Please wait 10-plus minutes"),
        SM_NEBUSY_DBMS_1SM(0x9129, "NE is backuping or restoring the NE's database,Please wait a few minutes"),
        SM_NEBUSY_SWDL_10SM(0x912A, "NE is downloading the software packet,Please wait 10-plus minutes"),
        SM_NEBUSY_SWDL_1SM(0x912B, "NE is downloading the software packet,Please wait a few minutes"),
        SM_NEBUSY_HBU_10SM(0x912C, "NE is batch-backuping,10-plus minutes"),
        SM_NEBUSY_HBU_1SM(0x912D, "NE is batch-backuping,Please wait a few minutes"),

        NSERR_DBMS_SWDLACT_FORBID_PERSISTENCE(0x9230, "Configuration delivery not allowed"),

        QX_FUNCTION_NOT_SUPPORT(0x940A,"qx error, function not support"),
        NE_NOT_EXISTING(0x4101F004, "NE not existing");

        /**
         * Both fields are final and set only by the constructor, so each constant's code and
         * description never change at run time.
         */
        private final int value;
        private final String name;

        public int getValue() {
            return this.value;
        }

        public String getName() {
            return this.name;
        }

        ThresholdStatus(int value, String name) {
            this.value = value;
            this.name = name;
        }
    }

    /**
     * Kinds of sub-health check. value is the numeric type used in requests and DAO filters,
     * dbName names the status column for that kind, and thresholdId identifies its stored
     * threshold record.
     */
    public enum SubHealthType {
        FIBER(1, "FiberLink", "fiberThresholdStatus",702900000002L), OCH(2, "OCH", "ochThresholdStatus",701700000002L),SHAKE(3,"SHAKE","shakeThresholdStatus",702900000007L);

        private final int value;
        private final String name;
        private final String dbName;
        private final long thresholdId;
        /**
         * Returns the whole constant rather than the column name; callers then read getDbName. A
         * type code that matches nothing, such as 0 or 4, yields FIBER, so an absent or invalid
         * type is handled as FiberLink.
         */
        public static SubHealthType getDbNameByValue(int type){
            for(SubHealthType obj : SubHealthType.values()){
                if(obj.getValue() == type){
                    return obj;
                }
            }
            return FIBER;
        }
        /**
         * Unlike getDbNameByValue this has no default. An id that belongs to no constant gives
         * Optional.empty(), so callers can tell an unrelated threshold from a sub-health one.
         */
        public static Optional<SubHealthType> getByThresholdId(long thresholdId) {
            for(SubHealthType type:SubHealthType.values()){
                if(type.getThresholdId() == thresholdId){
                    return Optional.of(type);
                }
            }
            return Optional.empty();
        }
        public int getValue() {
            return this.value;
        }

        public String getName() {
            return this.name;
        }

        public String getDbName() {return this.dbName;}

        public long getThresholdId() {return this.thresholdId;}

        SubHealthType(int value, String name, String dbName, long thresholdId) {
            this.value = value;
            this.name = name;
            this.dbName = dbName;
            this.thresholdId = thresholdId;
        }
    }
}

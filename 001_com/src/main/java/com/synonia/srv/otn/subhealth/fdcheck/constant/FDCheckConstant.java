/*
 * Gathers the constants for fiber detection: queue and query limits, REST paths for starting a
 * detection and fetching its events and sor file paths, attribute keys, locale detection, and
 * enums that translate codes from the detection service. EVENTTYPE, ERROR_CODE and TASK_STATUS
 * each offer a convertTo that scans values() in order and returns null when nothing matches.
 * EVENTTYPE and POSSIBLECAUSE offer getByIdAndI18N, which returns a Chinese or English name chosen
 * by a flag, with a fixed fallback for unknown codes. CURRENT_ENV_CN is computed once, when the
 * class loads, from the SysEnvironment locale.
 */
package com.synonia.srv.otn.subhealth.fdcheck.constant;

import com.utraffic.cbb.common.util.SysEnvironment;

public final class FDCheckConstant {

    /**
     * 探测文件索引队列容量
    **/
    public static final int DETECT_MAXNUM_DB = 50;

    /**
     * 光纤探测结果事件查询最大查询条数
     * */
    public static final int QUERY_SIZE_MAX = 3000;
    /**
     * 允许的数据库操作失败的最大次数
     * */
    public static final int ALLOW_FAILED_MAXSIZE = 20;
    /**
     * 光纤探测任务查询中启动时间对应key
     */
    public static final String DETECT_TASK_STARTTIME = "startTime";
    /**
     * 探测结果升序排序
     */
    public static final String ORDERTYPE_ASC = "ASC";
    /**
     * 探测结果降序排序
     */
    public static final String ORDERTYPE_DESC = "DESC";
    /**
     * 光纤探测API启动URL "/rest/netstar/ir/fd/v1/detect/start"
    **/
    public static final String DETECT_START_URL = "/rest/netstar/ir/fd/v1/detect/start";
    /**
     * 光纤探测结果获取API
    **/
    public static final String DETECT_RESULT_EVENT_URL = "/rest/netstar/ir/fd/v1/detect/result/event";
    /**
     * 光纤sor文件获取路径API
     */
    public static final String SOR_FILE_PATH_URL = "/rest/netstar/ir/fd/v1/detect/result/sor-path";
    /**
     * 专线模型探测
    **/
    public static final int DETECTMODEL_PROJECTOR = 8;
    /**
     * 缺省探测模型
    **/
    public static final int DETECTMODEL_DEFAULT = 3;
    /**
     * player信息探测branchCardID对应AID key
     */
    public static final String OSCTTP_CARDID = "1014";
    /**
     * OSCTTP的nativeID
     * */
    public static final String OSCTTP_NATIVE_ID = "1001";
    /**
     * OSCTTP的Name
     * */
    public static final String OSCTTP_NAME = "1002";
    /**
     * OTN_CP的数据类型
     */
    public static final String OTN_CP_CARDTYPE = "1010";
    /**
     * OSCTTP在数据库中对应的设备ID
     * */
    public static final String OSCTTP_DEV_ID = "1007";
    /**
     * 光纤在数据库中对应的A端设备ID
    **/
    public static final String FIBER_A_DEV_ID = "1018";

    /**
     * 中文
     */
    public static final String ZH_CN = "zh_CN";
    /**
     * 队列消费线程结束标志
     */
    public static final String BLOCKINGQUEUE_END = "END";

    /**
     * 当前环境是否为中文
     */
    public static final boolean CURRENT_ENV_CN = ZH_CN.equals(SysEnvironment.getLocale().toString());

    /**
     * 预测值缺省值
     */
    public static final Long DEFAULT_VALUE = -999999L;

    /**
     * 退出标志位使用的特征值
     */
    public static final int EXIT_VALUE = 500000;

    public static final String SUP_PARAMS = "SupParams";

    /**
     * 探测模型版本
     */
    public static final String MODULE = "module";

    /**
     * 构造函数私有化
     **/
    private FDCheckConstant() {

    }

    /**
     * Codes are strings with a gap at 4, so convertTo("4") returns null and getByIdAndI18N("4",
     * true) returns DEFAULT's empty English name.
     */
    public enum EVENTTYPE {
        FUSION_POINT("0", "熔接点", "Fusion point"),
        CONNECTOR("1", "连接头", "Connector"),
        GAIN("2", "增益", "gain"),
        BREAK("3", "断纤", "Fiber break"),
        OVERLAP("5", "交叠事件", "Overlapping event"),
        FIBERLINK("6", "光纤", "fiberLink"),
        /**
         * DEFAULT is both the match for an empty key and the source of the fallback text in
         * getByIdAndI18N.
         */
        DEFAULT("", "", "");

        /**
         * value is the code compared against input; valueCN and valueUS are the display names
         * picked by the isCN flag.
         */
        private final String value;
        private final String valueCN;
        private final String valueUS;

        EVENTTYPE(String value, String valueCN, String valueUS) {
            this.value = value;
            this.valueCN = valueCN;
            this.valueUS = valueUS;
        }

        /**
         * 类型转换
         */
        public static EVENTTYPE convertTo(String key) {
            for (EVENTTYPE eventType : EVENTTYPE.values()) {
                // The constant's value is the receiver of equals, so a null key throws nothing
                // here; it matches nothing and the method returns null.
                if (eventType.getValue().equals(key)) {
                    return eventType;
                }
            }

            // Callers must handle null for any code not listed above.
            return null;
        }

        /**
         * 根据事件类型值获取对应语言的名称
         *
         * @param value 事件类型值
         * @param isCN 是否中文
         * @return 对应语言的事件类型名称
         */
        public static String getByIdAndI18N(String value, boolean isCN) {
            for (EVENTTYPE eventType : EVENTTYPE.values()) {
                // Uses the same null-tolerant comparison as convertTo and stops at the first
                // matching constant.
                if (!eventType.value.equals(value)) {
                    continue;
                }

                if (isCN) {
                    return eventType.valueCN;
                } else {
                    return eventType.valueUS;
                }
            }

            // Unknown values fall back to DEFAULT.valueUS whatever isCN is; DEFAULT's two names
            // are equal, so the language makes no difference here.
            return EVENTTYPE.DEFAULT.valueUS;

        }

        public String getValue() {
            return value;
        }
    }

    /**
     * Numeric result codes: the 10000 range covers task start outcomes and the 20000 range covers
     * queries, with 10100 to 10102 and 20100 marking failures.
     */
    public enum ERROR_CODE {
        /**
         * 探测任务启动成功
         */
        DETECT_START_SUCCESS(10000L),
        /**
         * 探测任务正在执行中
         */
        DETECT_START_DOING(10001L),
        /**
         * 探测任务启动失败
         */
        DETECT_START_FAILED(10100L),
        /**
         * 探测任务启动失败-FDN错误
         */
        DETECT_START_FDNERROR(10101L),
        /**
         * 探测任务启动失败-不支持的OSC单板
         */
        DETECT_START_NOTSUPPORTEDOSCCARD(10102L),
        /**
         * 探测任务查询成功
         */
        DETECT_QUERY_SUCCESS(20000L),
        /**
         * 探测任务查询失败
         */
        DETECT_QUERY_FAILED(20100L),
        /**
         * 查询到探测任务但任务无记录
         */
        NO_DETECT_RECORD(20200L);

        /**
         * Stored as a primitive long, so convertTo compares with == and needs no null handling.
         */
        private final long value;

        ERROR_CODE(long value) {
            this.value = value;
        }

        /**
         * 类型转换
         */
        public static ERROR_CODE convertTo(long key) {
            // For example, convertTo(10101L) returns DETECT_START_FDNERROR, while an unlisted code
            // such as 10200L runs through all eight constants and returns null.
            for (ERROR_CODE errorCode : ERROR_CODE.values()) {
                if (errorCode.getValue() == key) {
                    return errorCode;
                }
            }

            return null;
        }

        public long getValue() {
            return value;
        }
    }

    /**
     * Task states are -1 starting, 0 success and 1 failed; these differ from EVENT_STATUS in
     * EventConstant, where failure is 3.
     */
    public enum TASK_STATUS {
        // 探测任务状态定义
        STARTING(-1),
        SUCCESS(0),
        FAILED(1);

        private final int value;

        TASK_STATUS(int value) {
            this.value = value;
        }

        /**
         * Scans the three constants, so any other int, such as 2, returns null.
         */
        public static TASK_STATUS convertTo(int key) {
            for (TASK_STATUS taskStatus : TASK_STATUS.values()) {
                if (taskStatus.getValue() == key) {
                    return taskStatus;
                }
            }

            return null;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Ids run from 0 to 8 without gaps, and UNKNOW at 0 doubles as the fallback for ids outside
     * that range.
     */
    public enum POSSIBLECAUSE {

        UNKNOW(0, "unknow", "unknow"),
        CONNECTOR(1, "连接头", "Connector"),
        FUSION_POINT(2, "熔接点", "Fusion point"),
        CONNECTOR_AND_DIFFERENT_FIBER_TYPES(3, "连接头且光纤类型不同", "Connector and different fiber types"),
        CONNECTOR_OR_LIGHT_END(4, "连接头或光线末端", "Connector or light end"),
        FUSION_POINT_OR_END_OF_LIGHT(5, "熔接点或光线末端", "Fusion point or end of light"),
        FIBER_BREAK_OR_LIGHT_END(6, "断纤点或光线末端", "Fiber break or light end"),
        OVERLAPPING_EVENT(7, "交叠事件", "Overlapping event"),
        OVERLAPPING_EVENT_OR_END_OF_LIGHT(8, "交叠事件或光线末端", "Overlapping event or end of light");

        private final int id;
        private final String valueCN;
        private final String valueUS;

        POSSIBLECAUSE(int id, String valueCN, String valueUS) {
            this.id = id;
            this.valueCN = valueCN;
            this.valueUS = valueUS;
        }

        /**
         * 根据id获取可能原因
         */
        public static String getByIdAndI18N(int id, boolean isCN) {
            // Returns the text of the first constant whose id equals the argument, choosing the
            // Chinese or English string by isCN.
            for (POSSIBLECAUSE possiblecause : POSSIBLECAUSE.values()) {
                if (possiblecause.id != id) {
                    continue;
                }
                if (isCN) {
                    return possiblecause.valueCN;
                } else {
                    return possiblecause.valueUS;
                }
            }
            // An id such as 9 yields unknow in either language, because UNKNOW's Chinese and
            // English strings are the same.
            return POSSIBLECAUSE.UNKNOW.valueUS;
        }
    }


    /**
     * 设备API查询下发目的地址是视图子网还是基准线子网
     */
    public enum FdDestType {
        /**
         * 视图子网
         */
        VIEW(1),

        /**
         * 基准线子网
         */
        BASE_LINE(2);

        /**
         * 1 selects the view subnet and 2 the baseline subnet; there is no reverse lookup, so
         * mapping an int back requires scanning values().
         */
        private final int value;

        public int getValue() {
            return value;
        }

        FdDestType(int value) {
            this.value = value;
        }
    }
}

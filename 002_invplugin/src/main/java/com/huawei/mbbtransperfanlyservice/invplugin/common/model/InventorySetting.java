/*
 * Groups the fixed string codes used for inventory records: data kind, change operation, owner
 * model, boolean text and digit pairs, and relation column names. Each enum keeps its code in a
 * final field set by its constructor and returns it from getName, so callers pass the enum
 * constant and read the string when needed.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.common.model;

public interface InventorySetting {
    /**
     * 数据类型
     */
    enum DataType {
        RESOURCE("inv"),
        RELATION("relation");
        private final String name;

        public String getName() {
            return this.name;
        }

        DataType(String name) {
            this.name = name;
        }
    }

    /**
     * 操作类型
     */
    enum OpertType {
        ADD("add"),
        UPDATE("update"),
        DELETE("delete");
        private final String name;

        public String getName() {
            return this.name;
        }

        OpertType(String name) {
            this.name = name;
        }
    }

    enum OwnerType {
        /**
         * 设备模型
         */
        MD_MODEL("DM"),
        /**
         * 分析模型
         */
        ANLY_MODEL("ANLY");
        private final String name;

        public String getName() {
            return this.name;
        }

        OwnerType(String name) {
            this.name = name;
        }
    }

    /**
     * Each constant pairs a textual boolean with its digit form; for example, TRUE gives getName()
     * "true" and getValue() "1".
     */
    enum VALUES {
        /**
         * 布尔值
         */
        FALSE("false", "0"), TRUE("true", "1");
        private final String name;
        private final String value;

        public String getName() {
            return this.name;
        }

        public String getValue() {
            return this.value;
        }

        VALUES(String name, String value) {
            this.name = name;
            this.value = value;
        }
    }

    /**
     * 关联字段
     */
    enum RelationColumn {
        /**
         * 关联字段
         */
        RELATION("relation"),

        /**
         * getName returns the lower-case column key, for example "dst_uuid" for DST_UUID.
         */
        DST_UUID("dst_uuid"),

        SRC_UUID("src_uuid"),

        DSTRESID("dstresid"),

        SRCRESID("srcresid"),

        DST_RESTYPE("dst_restype"),

        SERVICETYPE("servicetype");

        private final String name;

        public String getName() {
            return this.name;
        }

        RelationColumn(String name) {
            this.name = name;
        }
    }
}

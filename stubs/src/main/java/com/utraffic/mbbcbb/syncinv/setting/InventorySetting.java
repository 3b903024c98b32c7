// Stand-in for the platform's inventory vocabulary: common property codes and relation columns.
package com.utraffic.mbbcbb.syncinv.setting;

public interface InventorySetting {
    /**
     * A resource type: its name and its code.
     */
    interface ResType {
        String getName();

        String getValue();
    }

    /**
     * A property of a resource type: its name, code and length.
     */
    interface Inventory {
        String getName();

        String getValue();

        int getLength();

        boolean isNeedConvert();
    }

    /**
     * Properties every resource has.
     */
    enum COMMON {
        DSRCRESID("dsrcResID", "1001"),
        SHOW_NAME("showName", "1002"),
        UUID("uuid", "1902");

        private final String name;

        private final String value;

        COMMON(String name, String value) {
            this.name = name;
            this.value = value;
        }

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * Columns of a relation row.
     */
    enum RELATION {
        SRC_UUID("src_uuid"),
        DST_UUID("dst_uuid"),
        DST_RESTYPE("dst_restype"),
        SERVICET_TYPE("servicetype");

        private final String name;

        RELATION(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }
}

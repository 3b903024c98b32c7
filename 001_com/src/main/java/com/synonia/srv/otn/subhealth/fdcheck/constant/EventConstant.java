/*
 * Holds two constant enums for fiber detection. The first gives result status codes: -1 for no
 * result yet, 0 for success and 3 for failure. The second pairs each detection model name with its
 * FdModeTypeEnum version.
 */
package com.synonia.srv.otn.subhealth.fdcheck.constant;

import com.synonia.srv.otn.subhealth.fdcheck.model.enums.FdModeTypeEnum;

public class EventConstant {
    // 探测结果状态
    public enum EVENT_STATUS {
        // 未获取到结果
        HAVE_NOT_GET_RESULT(-1),
        // 成功
        EVENT_SUCCESS(0),
        // 失败
        EVENT_FAILED(3);

        private final Integer value;

        EVENT_STATUS(Integer value) {
            this.value = value;
        }

        public Integer getValue() {
            return value;
        }
    }

    /**
     * Neither enum offers a lookup by value, so mapping a module string such as OM20 to MODE_20
     * requires scanning values().
     */
    public enum FD_MODE {
        //探测模型
        MODE_10("OM10", FdModeTypeEnum.FD_VERSION_10),
        MODE_20("OM20", FdModeTypeEnum.FD_VERSION_20),
        MODE_30("OM30", FdModeTypeEnum.FD_VERSION_30);

        private final String module;
        private final FdModeTypeEnum fdMode;


        FD_MODE(String module, FdModeTypeEnum fdMode) {
            this.module = module;
            this.fdMode = fdMode;
        }

        public String getModule() {
            return module;
        }

        public FdModeTypeEnum getFdMode() {
            return fdMode;
        }
    }
}

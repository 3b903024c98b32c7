/*
 * Groups two enums for network element telemetry: an enable state, and the state of the latest
 * operation. Each constant carries an int value, and each operation state also carries a name
 * string; the private constructor keeps the holder class from being instantiated.
 */
package com.synonia.srv.otn.subhealth.instanceoperation.model;

/**
 * 网元遥测实例的使能状态与操作状态
 */
public final class EnableEnum {
    private EnableEnum() {
    }

    /**
     * 网元使能状态
     */
    public enum NeStatus {
        DISABLED(0),
        ENABLED(1),
        ;

        private final int value;

        NeStatus(int value) {
            this.value = value;
        }

        public int getValue() {
            return this.value;
        }
    }

    /**
     * 最近一次操作的状态
     */
    public enum OperationStatus {
        /**
         * Values run 0 to 3 in declaration order, so each value equals the constant's ordinal.
         */
        NOT_BEEN_OPERATED("notBeenOperated", 0),
        OPERATION_IN_PROGRESS("operationInProgress", 1),
        OPERATION_SUCCESS("operationSuccess", 2),
        OPERATION_FAILED("operationFailed", 3),
        ;

        private final String name;

        private final int value;

        OperationStatus(String name, int value) {
            this.name = name;
            this.value = value;
        }

        public String getName() {
            return this.name;
        }

        public int getValue() {
            return this.value;
        }
    }
}

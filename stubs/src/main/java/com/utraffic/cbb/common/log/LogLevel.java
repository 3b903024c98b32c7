// Stand-in for the audit log's levels.
package com.utraffic.cbb.common.log;

public enum LogLevel {
    MINOR
}

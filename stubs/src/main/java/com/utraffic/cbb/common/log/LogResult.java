// Stand-in for the audit log's results.
package com.utraffic.cbb.common.log;

public enum LogResult {
    SUCCESSFUL, FAILURE, PARTIAL_SUCCESS
}

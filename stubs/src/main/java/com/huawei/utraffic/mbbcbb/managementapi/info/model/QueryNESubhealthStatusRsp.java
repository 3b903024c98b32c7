// Stand-in for the management API's NE sub-health switch answer: the result code and the NEs that failed.
package com.huawei.utraffic.mbbcbb.managementapi.info.model;

import lombok.Data;

import java.util.List;

@Data
public class QueryNESubhealthStatusRsp {
    private ErrorInfo errorInfo;

    @Data
    public static class ErrorInfo {
        private Integer result;

        private List<ErrorDetail> errList;
    }
}

// Stand-in for the platform's OLAP query client model: the answer of a leased-line query.
package com.huawei.utraffic.mbbcbb.qryolap.model;

import lombok.Data;

import java.util.ArrayList;
import java.util.List;

@Data
public class Response {
    private Long total = 0L;

    private List<Result> resultSet = new ArrayList<>();
}

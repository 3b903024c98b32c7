// Stand-in for the export framework's business part of an export task: time window and kind.
package com.huawei.utraffic.mbbcbb.export.model;

import lombok.Data;

@Data
public class BussinessModel {
    private Long beginTime;

    private Long endTime;

    private BussinessEnum bussinessEnum;
}

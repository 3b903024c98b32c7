// Stand-in for the export framework's business kinds of an export task.
package com.huawei.utraffic.mbbcbb.export.model;

public enum BussinessEnum {
    SUB_HEALTH
}

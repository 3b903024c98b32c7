/*
 * Lombok bean with one int flag, which defaults to 0.
 */
package com.huawei.cloudsop.mbbtransperfanlyservice.model;

import lombok.Data;

/**
 * 环境配置
 */
@Data
public class EnvCfgResp {
    private int supportSecondLevel;
}

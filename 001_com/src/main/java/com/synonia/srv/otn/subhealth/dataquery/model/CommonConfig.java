/*
 * One configuration entry as a key string and a value string.
 */
package com.synonia.srv.otn.subhealth.dataquery.model;

import lombok.Data;

/**
 * 通用配置项
 */
@Data
public class CommonConfig {
    private String configKey;
    private String configValue;
}

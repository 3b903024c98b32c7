package com.huawei.mbbtransperfanlyservice.invplugin.model.otn;

import lombok.Data;

/**
 * The result part of an answer of the WDM port query.
 */
@Data
public class SingleReturn {
}

package com.huawei.mbbtransperfanlyservice.invplugin.model.otn;

import lombok.Data;

/**
 * The protected ports at the begin and the end of one equipment type, read from protectCfg.json.
 */
@Data
public class ProtectEquipmentInfo {
    private ProtectPortInfo begin;

    private ProtectPortInfo end;
}

/*
 * Maps a resource type value to the table that holds its handle status, and the same value with
 * the "_h" suffix to its history table. The static map is filled once the bean is constructed, and
 * both lookups read it.
 */
package com.synonia.srv.otn.subhealth.common.service;

import com.synonia.srv.otn.subhealth.common.model.OtnResType;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.PostConstruct;

import org.apache.commons.collections4.MapUtils;
import org.springframework.stereotype.Component;

@Component
public class ResTypeToTableNameService {

    private static final Logger LOG = OssLogFactory.getLogger(ResTypeToTableNameService.class);
    private static final String TABLE_NAME_SUFFIX = "_h";

    private static final Map<String, String> MAP = new HashMap<>();

    @PostConstruct
    public void init() {
        // A repeated init call overwrites the same four entries rather than adding new ones.
        MAP.put(OtnResType.FIBERLINK.getValue(), "tbl_fiberlink_handlestatus");
        MAP.put(OtnResType.FIBERLINK.getValue() + TABLE_NAME_SUFFIX, "t_fiberlink_history");
        MAP.put(OtnResType.OCHTRAIL.getValue(), "tbl_ochtrail_handlestatus");
        MAP.put(OtnResType.OCHTRAIL.getValue() + TABLE_NAME_SUFFIX, "t_ochtrail_history");
    }

    /**
     * While the map is still empty, which is the case before init has run, this logs an error and
     * answers false.
     */
    public boolean isValidResType(String resType) {
        if (MapUtils.isEmpty(MAP)) {
            LOG.error(" resType_to_tableName map is empty");
            return false;
        } else {
            return MAP.containsKey(resType);
        }
    }

    /**
     * An unknown type gives "", so "x_h" with no entry returns an empty name and not null.
     */
    public String getTableName(String resType) {
        if (isValidResType(resType)) {
            return MAP.get(resType);
        } else {
            return "";
        }
    }
}

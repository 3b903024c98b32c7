/*
 * Runs queries described by an OlapQueryModel through OlapQueryMapper. query returns each row as a
 * String-keyed map, and count returns a count for the same model.
 */
package com.huawei.cloudsop.mbbtransperfanlyservice.dao;

import com.synonia.srv.otn.subhealth.common.model.OlapQueryModel;
import com.huawei.cloudsop.mbbtransperfanlyservice.dao.mapper.OlapQueryMapper;

import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Service;

/**
 * Description: OlapQueryDao <br>
 *
 */
@Service(value = "olapQueryDao")
public class OlapQueryDao extends AbstractDao {
    public List<Map<String, Object>> query(OlapQueryModel model) {
        OlapQueryMapper mapper = getMapper(OlapQueryMapper.class);
        // Rows are returned as generic maps, so callers read values by key and cast them
        // themselves.
        return mapper.query(model);
    }

    public Integer count(OlapQueryModel model) {
        OlapQueryMapper mapper = getMapper(OlapQueryMapper.class);
        // The boxed Integer is returned without unboxing, so a null from the mapper reaches the
        // caller.
        return mapper.count(model);
    }
}

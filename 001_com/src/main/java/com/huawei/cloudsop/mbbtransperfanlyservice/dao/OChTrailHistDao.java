/*
 * Writes one OChTrailObj through OChTrailHistMapper.insert and keeps no state of its own.
 */
package com.huawei.cloudsop.mbbtransperfanlyservice.dao;

import com.synonia.srv.otn.subhealth.dataquery.model.OChTrailObj;
import com.huawei.cloudsop.mbbtransperfanlyservice.dao.mapper.OChTrailHistMapper;

import org.springframework.stereotype.Service;

/**
 * Description: OChTrailHistDao <br>
 */
@Service(value = "ochTrailHistDao")
public class OChTrailHistDao extends AbstractDao {
    /**
     * 插入历史trail
     *
     * @param ochTrailObj OCH trail 对象
     */
    public void insert(OChTrailObj ochTrailObj) {
        OChTrailHistMapper mapper = getMapper(OChTrailHistMapper.class);
        // Each call is one insert, with no null or duplicate check on the object.
        mapper.insert(ochTrailObj);
    }
}

/*
 * Answers which network elements of a given resource type are enabled, either by filtering a list
 * of ids or by counting all of them.
 */
package com.huawei.cloudsop.mbbtransperfanlyservice.dao;

import com.synonia.srv.otn.subhealth.common.model.OtnResType;
import com.huawei.cloudsop.mbbtransperfanlyservice.dao.mapper.NEInstanceStatusMapper;

import java.util.List;

import org.springframework.stereotype.Component;

@Component("nEInstanceStatusDao")
public class NEInstanceStatusDao extends AbstractDao {
    /**
     * Sends the type's value to the mapper rather than the enum itself, so otnResType must not be
     * null.
     */
    public List<String> getEnabledNeIds(List<String> neResIds, OtnResType otnResType) {
        NEInstanceStatusMapper mapper = getMapper(NEInstanceStatusMapper.class);
        return mapper.getEnabledNeIds(neResIds, otnResType.getValue());
    }

    public long countEnabledNes(OtnResType otnResType) {
        NEInstanceStatusMapper mapper = getMapper(NEInstanceStatusMapper.class);
        return mapper.countEnabledNes(otnResType.getValue());
    }
}

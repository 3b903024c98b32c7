/*
 * Stores fiber link objects one per call, through a mapper fetched from AbstractDao.
 */
package com.huawei.cloudsop.mbbtransperfanlyservice.dao;

import com.synonia.srv.otn.subhealth.dataquery.model.FiberLinkObj;
import com.huawei.cloudsop.mbbtransperfanlyservice.dao.mapper.FiberLinkHistMapper;

import org.springframework.stereotype.Service;

@Service("fiberLinkHistDao")
public class FiberLinkHistDao extends AbstractDao {
    public void insert(FiberLinkObj fiberLinkObj) {
        FiberLinkHistMapper fiberLinkHistMapper = getMapper(FiberLinkHistMapper.class);
        fiberLinkHistMapper.insert(fiberLinkObj);
    }
}

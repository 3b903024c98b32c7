/*
 * Stores fiber baseline event results. Lists are inserted and deleted in single mapper calls, and
 * baselines are read back by the fiber's resource id.
 */
package com.huawei.cloudsop.mbbtransperfanlyservice.dao;

import com.synonia.srv.otn.subhealth.fdcheck.model.FiberBaseEventResult;
import com.huawei.cloudsop.mbbtransperfanlyservice.dao.mapper.FiberBaseEventResultMapper;

import java.util.List;

import org.springframework.stereotype.Component;

@Component("fiberBaseEventResultDao")
public class FiberBaseEventResultDao extends AbstractDao {
    public void insertList(List<FiberBaseEventResult> list) {
        FiberBaseEventResultMapper mapper = getMapper(FiberBaseEventResultMapper.class);
        mapper.insertList(list);
    }

    /**
     * Takes a list of strings, not result objects; the mapper defines what those strings are
     * matched against.
     */
    public void delete(List<String> list) {
        FiberBaseEventResultMapper mapper = getMapper(FiberBaseEventResultMapper.class);
        mapper.delete(list);
    }

    public List<FiberBaseEventResult> selectBaseLinesByFiberResId(String fiberResId) {
        FiberBaseEventResultMapper mapper = getMapper(FiberBaseEventResultMapper.class);
        return mapper.selectBaseLinesByFiberResId(fiberResId);
    }
}

/*
 * Writes and purges added-port subscription results. Each call fetches a mapper from AbstractDao
 * and passes the request straight through.
 */
package com.huawei.cloudsop.mbbtransperfanlyservice.dao;

import com.synonia.srv.otn.subhealth.instanceoperation.model.AddedPortSubscribeResult;
import com.huawei.cloudsop.mbbtransperfanlyservice.dao.mapper.AddedPortSubscribeResultMapper;

import java.util.List;

import org.springframework.stereotype.Component;

@Component("addedPortSubscribeResultDao")
public class AddedPortSubscribeResultDao extends AbstractDao {
    /**
     * Rows are removed by comparing creation time with endTime; which side of the cut-off is
     * removed is decided by the mapper.
     */
    public void deleteByCreateTime(long endTime) {
        AddedPortSubscribeResultMapper mapper = getMapper(AddedPortSubscribeResultMapper.class);
        mapper.deleteByCreateTime(endTime);
    }

    public void batchInsert(List<AddedPortSubscribeResult> list) {
        AddedPortSubscribeResultMapper mapper = getMapper(AddedPortSubscribeResultMapper.class);
        mapper.batchInsert(list);
    }

    /**
     * The whole list goes to the mapper in one call, unlike MyDao, which splits lists into chunks.
     */
    public void batchUpdate(List<AddedPortSubscribeResult> list) {
        AddedPortSubscribeResultMapper mapper = getMapper(AddedPortSubscribeResultMapper.class);
        mapper.batchUpdate(list);
    }
}

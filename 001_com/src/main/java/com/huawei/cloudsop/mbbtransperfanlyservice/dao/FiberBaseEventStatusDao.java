/*
 * Tracks the status of fiber baseline event collection per resource. Statuses are inserted, looked
 * up by resource instance id, and updated either singly or in bulk with a status and timestamp.
 * Those that have not yet got results can be listed. Both list-taking methods skip the database
 * when they are given a null or empty list.
 */
package com.huawei.cloudsop.mbbtransperfanlyservice.dao;

import com.synonia.srv.otn.subhealth.fdcheck.model.FiberBaseEventStatus;
import com.huawei.cloudsop.mbbtransperfanlyservice.dao.mapper.FiberBaseEventStatusMapper;

import java.util.Collections;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.springframework.stereotype.Component;

@Component("fiberBaseEventStatusDao")
public class FiberBaseEventStatusDao extends AbstractDao {
    public List<FiberBaseEventStatus> selectExistResInList(List<String> list) {
        // CollectionUtils.isEmpty treats null like an empty list, so either case returns an
        // immutable empty list without fetching a mapper.
        if (CollectionUtils.isEmpty(list)) {
            return Collections.emptyList();
        }
        FiberBaseEventStatusMapper mapper = getMapper(FiberBaseEventStatusMapper.class);
        return mapper.selectExistResInList(list);
    }

    public void insert(FiberBaseEventStatus fiberBaseEventStatus) {
        FiberBaseEventStatusMapper mapper = getMapper(FiberBaseEventStatusMapper.class);
        mapper.insert(fiberBaseEventStatus);
    }

    public FiberBaseEventStatus selectByResInsId(String resInsId) {
        FiberBaseEventStatusMapper mapper = getMapper(FiberBaseEventStatusMapper.class);
        return mapper.selectByResInsId(resInsId);
    }

    public void updateStatus(FiberBaseEventStatus fiberBaseEventStatus) {
        FiberBaseEventStatusMapper mapper = getMapper(FiberBaseEventStatusMapper.class);
        mapper.updateStatus(fiberBaseEventStatus);
    }

    public List<FiberBaseEventStatus> selectHaveNotGotResults() {
        FiberBaseEventStatusMapper mapper = getMapper(FiberBaseEventStatusMapper.class);
        return mapper.selectHaveNotGotResults();
    }

    /**
     * Applies one status and timestamp to every id in the list in a single mapper call; a null or
     * empty list returns at once with nothing written.
     */
    public void updateFiberBaseLineStatus(List<String> fiberBaseLineStatusIds, int status, long timestamp) {
        if (CollectionUtils.isEmpty(fiberBaseLineStatusIds)) {
            return;
        }
        FiberBaseEventStatusMapper mapper = getMapper(FiberBaseEventStatusMapper.class);
        mapper.updateFiberBaseLineStatus(fiberBaseLineStatusIds, status, timestamp);
    }
}

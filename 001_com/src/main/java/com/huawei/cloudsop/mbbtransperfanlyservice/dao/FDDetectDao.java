/*
 * Stores FD detection tasks and their events, both keyed by sorID. Tasks are inserted, queried by
 * selector or in full, and updated with status results. Events are inserted in batches and read
 * back per sorID. deleteDetectEvent and deleteDetectTask are separate calls, and each takes a list
 * of sorIDs.
 */
package com.huawei.cloudsop.mbbtransperfanlyservice.dao;

import com.synonia.srv.otn.subhealth.fdcheck.model.FDDetectTaskSelector;
import com.huawei.cloudsop.mbbtransperfanlyservice.dao.mapper.FDDetectMapper;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.FDDetectEventItem;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.FDDetectTaskDto;

import java.util.List;

import org.springframework.stereotype.Component;

@Component("fdDetectDao")
public class FDDetectDao extends AbstractDao {

    public List<FDDetectTaskDto> queryTaskInfo(FDDetectTaskSelector selector) {
        FDDetectMapper mapper = getMapper(FDDetectMapper.class);
        return mapper.queryTaskInfo(selector);
    }

    /**
     * Reads every task without any filter, so the result grows with the table.
     */
    public List<FDDetectTaskDto> queryAllTaskInfo() {
        FDDetectMapper mapper = getMapper(FDDetectMapper.class);
        return mapper.queryAllTaskInfo();
    }

    public void insertFDDetectTask(FDDetectTaskDto tasks) {
        FDDetectMapper mapper = getMapper(FDDetectMapper.class);
        mapper.insertFDDetectTask(tasks);
    }

    public void deleteDetectEvent(List<String> sorIDs) {
        FDDetectMapper mapper = getMapper(FDDetectMapper.class);
        mapper.deleteDetectEvent(sorIDs);
    }

    public void deleteDetectTask(List<String> sorIDs) {
        FDDetectMapper mapper = getMapper(FDDetectMapper.class);
        mapper.deleteDetectTask(sorIDs);
    }

    /**
     * fiberLength and errorCode are boxed, so callers may pass null for them; status is a
     * primitive int and always carries a value.
     */
    public void updateTaskStatus(String sorID, int status, Float fiberLength, Long errorCode) {
        FDDetectMapper mapper = getMapper(FDDetectMapper.class);
        mapper.updateTaskStatus(sorID, status, fiberLength, errorCode);
    }

    public void insertFDDetectEvents(List<FDDetectEventItem> events) {
        FDDetectMapper mapper = getMapper(FDDetectMapper.class);
        mapper.insertFDDetectEvents(events);
    }

    public List<FDDetectEventItem> queryEventInfoBySorID(String sorID) {
        FDDetectMapper mapper = getMapper(FDDetectMapper.class);
        return mapper.queryEventInfoBySorID(sorID);
    }
}

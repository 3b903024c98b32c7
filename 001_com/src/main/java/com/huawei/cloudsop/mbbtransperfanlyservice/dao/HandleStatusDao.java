/*
 * Reads and writes handling-status rows in a table chosen per call. Every method takes tableName
 * and passes it to HandleStatusMapper, so one DAO serves several tables with the same row shape.
 * query and count take the same filters, so a page of rows and the total it belongs to come from
 * matching calls. countByHandleStatus groups counts by status. Writes are done by insert, single
 * update, batch merge and deletion up to an end time.
 */
package com.huawei.cloudsop.mbbtransperfanlyservice.dao;

import com.synonia.srv.otn.subhealth.dataquery.model.HandleStatusParam;
import com.synonia.srv.otn.subhealth.dataquery.model.Page;
import com.synonia.srv.otn.subhealth.dataquery.model.StatusCount;
import com.synonia.srv.otn.subhealth.dataquery.model.TblHandleStatus;
import com.huawei.cloudsop.mbbtransperfanlyservice.dao.mapper.HandleStatusMapper;

import java.util.List;
import java.util.Objects;

import org.springframework.stereotype.Service;

@Service("handleStatusDao")
public class HandleStatusDao extends AbstractDao {
    public List<TblHandleStatus> query(String tableName, HandleStatusParam param, Long afterHandleTime, List<String> resultIds, Page page) {
        HandleStatusMapper mapper = getMapper(HandleStatusMapper.class);
        return mapper.query(tableName, param, afterHandleTime, resultIds, page);
    }

    /**
     * Mirrors query's arguments without the page, so its total matches the rows that query can
     * page through.
     */
    public long count(String tableName, HandleStatusParam param, Long afterHandleTime, List<String> resultIds) {
        HandleStatusMapper mapper = getMapper(HandleStatusMapper.class);
        return mapper.count(tableName, param, afterHandleTime, resultIds);
    }

    public List<StatusCount> countByHandleStatus(String tableName, Long afterHandleTime) {
        HandleStatusMapper mapper = getMapper(HandleStatusMapper.class);
        return mapper.countByHandleStatus(tableName, afterHandleTime);
    }

    /**
     * A null from the mapper becomes 0, so callers get a primitive long and need no null check.
     */
    public long queryMaxTimeId(String tableName, Long healthyLimit) {
        HandleStatusMapper mapper = getMapper(HandleStatusMapper.class);
        Long result = mapper.queryMaxTimeId(tableName, healthyLimit);
        return Objects.isNull(result) ? 0 : result;
    }

    /**
     * The lookup needs both the result id and the source; source is boxed, so it may be null.
     */
    public TblHandleStatus get(String tableName, String resultId, Long source) {
        HandleStatusMapper mapper = getMapper(HandleStatusMapper.class);
        return mapper.get(tableName, resultId, source);
    }

    public void update(String tableName, TblHandleStatus status) {
        HandleStatusMapper mapper = getMapper(HandleStatusMapper.class);
        mapper.update(tableName, status);
    }

    public void insert(String tableName, List<TblHandleStatus> list) {
        HandleStatusMapper mapper = getMapper(HandleStatusMapper.class);
        mapper.insert(tableName, list);
    }

    public void delete(String tableName, long endTime) {
        HandleStatusMapper mapper = getMapper(HandleStatusMapper.class);
        mapper.delete(tableName, endTime);
    }

    public void mergeHandleStatus(String tableName, List<TblHandleStatus> updateList) {
        HandleStatusMapper mapper = getMapper(HandleStatusMapper.class);
        mapper.mergeHandleStatus(tableName, updateList);
    }
}

/*
 * Provides database access to network-element telemetry instance records by taking a
 * NETelemetryInstanceMapper from the inherited getMapper on every call and forwarding the
 * arguments, returning the mapper result unchanged. Many list-taking methods first check for a
 * null or empty list and return Collections.emptyList() or do nothing, so in those cases the
 * mapper is never called. updateOperationResultByUuid chooses a mapper update from the resource
 * type and holds a lock on each element's UUID string while updating it. The only field declared
 * here is the logger.
 */
package com.huawei.cloudsop.mbbtransperfanlyservice.dao;

import com.synonia.srv.otn.subhealth.common.model.OtnResType;
import com.synonia.srv.otn.subhealth.instanceoperation.model.NEOperationResult;
import com.synonia.srv.otn.subhealth.instanceoperation.model.NETelemetryInstanceStatus;
import com.synonia.srv.otn.subhealth.instanceoperation.model.NeInstanceProcessLogModel;
import com.synonia.srv.otn.subhealth.instanceoperation.model.NeStatusModel;
import com.google.common.collect.Lists;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.cloudsop.mbbtransperfanlyservice.dao.mapper.NETelemetryInstanceMapper;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.FilterInfo;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.NETelemetryInstanceInfo;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.NeInfo;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.PageInfo;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.SortInfo;

import java.util.Collections;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.springframework.stereotype.Component;

/**
 * Description: NETelemetryInstanceDao <br>
 *
 */
@Component("NETelemetryInstanceDao")
public class NETelemetryInstanceDao extends AbstractDao {

    /**
     * Used only by updateOperationResultByUuid, to report a resource type it has no mapper update
     * for.
     */
    private static final Logger LOGGER = OssLogFactory.getLogger(NETelemetryInstanceDao.class);

    /**
     * 删除网元
     * @param deleteNeResInsId 要删除的网元
     */
    public void deleteNE(List<String> deleteNeResInsId) {
        // There is no empty-list check here, so a null or empty list is passed to the mapper as it
        // is.
        NETelemetryInstanceMapper mapper = getMapper(NETelemetryInstanceMapper.class);
        mapper.deleteNE(deleteNeResInsId);
    }


    /**
     * Hands the whole list to the mapper in one call, with no empty check; insertNE and updateNE
     * take the same element type.
     */
    public void insertNE(List<NETelemetryInstanceStatus> neTelemetryInstanceStatus) {
        NETelemetryInstanceMapper mapper = getMapper(NETelemetryInstanceMapper.class);
        mapper.insertNE(neTelemetryInstanceStatus);
    }

    public void updateNE(List<NETelemetryInstanceStatus> neTelemetryInstanceStatus) {
        NETelemetryInstanceMapper mapper = getMapper(NETelemetryInstanceMapper.class);
        mapper.updateNE(neTelemetryInstanceStatus);
    }
    /**
     * 统计
     * @param filterInfos 统计的过滤条件
     * @return 统计的数据
     */

    public List<NeStatusModel> count(List<FilterInfo> filterInfos) {
        // The filter list goes to the mapper unchanged; any grouping in the NeStatusModel rows is
        // decided by the mapper.
        NETelemetryInstanceMapper mapper = getMapper(NETelemetryInstanceMapper.class);
        return mapper.count(filterInfos);
    }

    /**
     * 根据条件到数据库中查询查询对应的数据
     * @param filterInfos 查询网元配置的过滤条件
     * @param sortInfo 查询网元配置的排序信息
     * @param pageInfo 查询网元配置的分页信息
     * @return 返回查询对应的对象
     */

    public List<NETelemetryInstanceInfo> query(List<FilterInfo> filterInfos, SortInfo sortInfo, PageInfo pageInfo) {
        NETelemetryInstanceMapper mapper = getMapper(NETelemetryInstanceMapper.class);
        // Filters, sort and page objects are passed together in one call, so how paging applies is
        // left to the mapper.
        return mapper.query(filterInfos, sortInfo, pageInfo);
    }

    /**
     * 获取网元最大的创建时间
     *
     * @return 获取最大的创建时间结果
     */

    public long getMaxCreateTime() {
        NETelemetryInstanceMapper mapper = getMapper(NETelemetryInstanceMapper.class);
        // The mapper result is returned as a primitive long.
        return mapper.getMaxCreateTime();
    }

    /**
     * 查询现有的所有网元
     * @return 当前的所有网元
     */

    public List<String> getExistNE() {
        NETelemetryInstanceMapper mapper = getMapper(NETelemetryInstanceMapper.class);
        return mapper.getExistNE();
    }

    public String getShowNameByNeUuid(String neUuid) {
        NETelemetryInstanceMapper mapper = getMapper(NETelemetryInstanceMapper.class);
        // Looks up one name for one UUID; a missing row yields whatever the mapper returns for no
        // match.
        return mapper.getShowNameByNeUuid(neUuid);
    }

    public List<String> getShowNameByNeUuidList(List<String> neUuidList) {
        NETelemetryInstanceMapper mapper = getMapper(NETelemetryInstanceMapper.class);
        // Returns a flat list of names; nothing here pairs each name with the UUID it came from.
        return mapper.getShowNameByNeUuidList(neUuidList);
    }

    /**
     * 获取可用的uuid列表
     * @param resType 资源类型
     * @param operation 操作类型
     * @param neUuids 网元uuid列表
     * @return 可用的网元uuid
     */

    public List<String> getCanOperateNeUuids(String resType, String operation, List<String> neUuids) {
        NETelemetryInstanceMapper mapper = getMapper(NETelemetryInstanceMapper.class);
        // Passes resource type, operation and UUID list in that order to the mapper.
        return mapper.getCanOperateNeUuids(resType, operation, neUuids);
    }

    /**
     * Returns at once on a null or empty list; otherwise each result gets its own mapper update.
     * For example, three results with resType OCHTTP give three updateOChTTPOperationResult calls.
     */
    public void updateOperationResultByUuid(OtnResType resType, List<NEOperationResult> operationResults) {
        if (CollectionUtils.isEmpty(operationResults)) {
            return;
        }

        NETelemetryInstanceMapper mapper = getMapper(NETelemetryInstanceMapper.class);
        for (NEOperationResult neInfo: operationResults) {
            // The lock is the String object itself, so only threads holding that same instance
            // wait on each other; a null UUID makes synchronized throw NullPointerException before
            // any update.
            synchronized (neInfo.getNeUuid()) {
                // A null resType matches neither branch and falls through to the error log.
                if (resType == OtnResType.OTSTTP_OPT_INFO) {
                    mapper.updateOTSTTPOptInfoOperationResult(neInfo);
                } else if (resType ==  OtnResType.OCHTTP) {
                    mapper.updateOChTTPOperationResult(neInfo);
                } else {
                    // Any other type is logged once per element, and that element is not written.
                    LOGGER.error("not target resType , resType = {}", resType);
                }
            }
        }
    }

    /**
     * 修改网元的操作时间
     * @param operation 操作类型
     * @param operationTime 操作时间
     * @param neUuids 网元uuid列表
     */

    public void updateOperationTime(String operation, long operationTime, List<String> neUuids) {
        NETelemetryInstanceMapper mapper = getMapper(NETelemetryInstanceMapper.class);
        // The same operationTime is written for every UUID in the list.
        mapper.updateOperationTime(operation, operationTime, neUuids);
    }

    /**
     * 修改网元的操作结果
     * @param resType 资源类型
     * @param detail 操作结果
     */

    public void updateOperateResult(String resType, String detail) {
        NETelemetryInstanceMapper mapper = getMapper(NETelemetryInstanceMapper.class);
        // Updates by resource type with one detail string, not per network element.
        mapper.updateOperateResult(resType, detail);
    }

    public List<String> selectNEUuids() {
        NETelemetryInstanceMapper mapper = getMapper(NETelemetryInstanceMapper.class);
        return mapper.selectNEUuids();
    }

    /**
     * 获取网元状态
     * @param neUuids 网元uuid列表
     * @return 网元状态
     */

    public List<NETelemetryInstanceStatus> getNeInfosByNeUuidList(List<String> neUuids) {
        // The empty result is immutable, so callers must not add to it.
        if (CollectionUtils.isEmpty(neUuids)) {
            return Collections.emptyList();
        }
        NETelemetryInstanceMapper mapper = getMapper(NETelemetryInstanceMapper.class);
        return mapper.getNeInfosByNeUuidList(neUuids);
    }

    /**
     * 获取不可以操作的网元uuid
     * @param neUuids 网元uuid列表
     * @param operation 操作类型
     * @return 网元信息
     */

    public List<NeInstanceProcessLogModel> getNotProcessingStatusNeUuids(List<String> neUuids, String operation) {
        // An empty UUID list returns before the mapper runs, so the mapper is never given an empty
        // list to filter on.
        if (CollectionUtils.isEmpty(neUuids)) {
            return Collections.emptyList();
        }

        NETelemetryInstanceMapper mapper = getMapper(NETelemetryInstanceMapper.class);
        return mapper.getNotProcessingStatusNeUuids(neUuids, operation);
    }

    public void updateNeStatusNotDistinguishResType(List<NeInstanceProcessLogModel> neInfos) {
        // Nothing to update for a null or empty list, so the mapper is skipped.
        if (CollectionUtils.isEmpty(neInfos)) {
            return;
        }

        NETelemetryInstanceMapper mapper = getMapper(NETelemetryInstanceMapper.class);
        mapper.updateNeStatusNotDistinguishResType(neInfos);
    }

    public List<NETelemetryInstanceStatus> selectGatewayNeInfos(List<String> neUuids){
        // Guarding here keeps an empty UUID list from reaching the mapper query.
        if (CollectionUtils.isEmpty(neUuids)) {
            return Collections.emptyList();
        }

        NETelemetryInstanceMapper mapper = getMapper(NETelemetryInstanceMapper.class);
        return mapper.selectGatewayNeInfos(neUuids);
    }

    /**
     * 查询非联动网元，不含网关联动网元
     * @param gneIdList gneIdList
     * @return NETelemetryInstanceStatus list
     */

    public List<NETelemetryInstanceStatus> getNotGneByGneIds(List<String> gneIdList) {
        // An empty gateway id list means no elements to look up, so an empty list is returned.
        if (CollectionUtils.isEmpty(gneIdList)) {
            return Collections.emptyList();
        }

        NETelemetryInstanceMapper mapper = getMapper(NETelemetryInstanceMapper.class);
        return mapper.getNotGneByGneIds(gneIdList);
    }

    /** 查询联动网元
     * @param neUuids 网元uuid列表
     * @return NETelemetryInstanceStatus
     */

    public List<NETelemetryInstanceStatus> getGneByNeUuids(List<String> neUuids) {
        // Returns the immutable empty list when there are no UUIDs to match.
        if (CollectionUtils.isEmpty(neUuids)) {
            return Collections.emptyList();
        }

        NETelemetryInstanceMapper mapper = getMapper(NETelemetryInstanceMapper.class);
        return mapper.getGneByNeUuids(neUuids);
    }

    public void updateGneNameByNeUuid(List<NETelemetryInstanceStatus> gNeIinfoList) {
        // A null or empty list skips the batch update entirely.
        if (CollectionUtils.isEmpty(gNeIinfoList)) {
            return;
        }

        NETelemetryInstanceMapper mapper = getMapper(NETelemetryInstanceMapper.class);
        mapper.updateGneNameByNeUuid(gNeIinfoList);
    }

    /**
     * 获取uuid
     * @param resInsIds 网元id列表
     * @return uuid列表
     */

    public List<String> selectUuidsByResInsIds(List<String> resInsIds) {
        // With no resource instance ids there is nothing to map, so no query runs.
        if (CollectionUtils.isEmpty(resInsIds)) {
            return Collections.emptyList();
        }
        NETelemetryInstanceMapper mapper = getMapper(NETelemetryInstanceMapper.class);
        return mapper.selectUuidsByResInsIds(resInsIds);
    }

    public List<NETelemetryInstanceStatus> getExistNEInfos() {
        NETelemetryInstanceMapper mapper = getMapper(NETelemetryInstanceMapper.class);
        // Unlike getExistNE, which returns bare strings, this returns full status objects for the
        // existing elements.
        return mapper.getExistNEInfos();
    }

    public List<NeInfo> getNeList(String[] statusList, String minResInsId, int limit) {
        NETelemetryInstanceMapper mapper = getMapper(NETelemetryInstanceMapper.class);
        // Lists.newArrayList copies the array into a new ArrayList for the mapper; a null
        // statusList throws NullPointerException there, and minResInsId and limit are passed
        // unchanged.
        return mapper.getNeList(Lists.newArrayList(statusList), minResInsId, limit);
    }
}

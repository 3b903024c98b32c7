package com.huawei.cloudsop.mbbtransperfanlyservice.dao.mapper;

import com.synonia.srv.otn.subhealth.instanceoperation.model.NEOperationResult;
import com.synonia.srv.otn.subhealth.instanceoperation.model.NETelemetryInstanceStatus;
import com.synonia.srv.otn.subhealth.instanceoperation.model.NeInstanceProcessLogModel;
import com.synonia.srv.otn.subhealth.instanceoperation.model.NeStatusModel;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.FilterInfo;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.NETelemetryInstanceInfo;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.NeInfo;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.PageInfo;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.SortInfo;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 网元遥测实例mapper
 *
 */
public interface NETelemetryInstanceMapper {
    /**
     * 删除节点
     *
     * @param neUuids 所有节点id
     */
    void deleteNE(@Param("list") List<String> neUuids);

    /**
     * 插入
     *
     * @param neStatusList 网元状态列表
     */
    void insertNE(@Param("neStatus") List<NETelemetryInstanceStatus> neStatusList);

    /**
     * 更新
     *
     * @param neStatusList 网元状态列表
     */
    void updateNE(@Param("neStatus") List<NETelemetryInstanceStatus> neStatusList);

    /**
     * 计算网元数量
     *
     * @param filterInfoList 包含过滤条件的列表
     * @return 网元数量
     */
    List<NeStatusModel> count(@Param("list") List<FilterInfo> filterInfoList);

    /**
     * 查询网元信息
     *
     * @param filterInfoList 包含过滤条件的列表
     * @param sortInfo 排序条件
     * @param pageInfo 分页参数
     * @return 网元信息列表
     */
    List<NETelemetryInstanceInfo> query(@Param("filterInfos") List<FilterInfo> filterInfoList,
            @Param("sortInfo") SortInfo sortInfo, @Param("pageInfo") PageInfo pageInfo);

    /**
     * 查询网元信息最后更新时间
     *
     * @return 最后更新时间
     */
    long getMaxCreateTime();

    /**
     * 查询所有节点id
     *
     * @return 所有节点id
     */
    List<String> getExistNE();

    /**
     * 按照neUuid查询showName
     *
     * @param neUuid 网元UUID
     * @return 网元名称
     */
    String getShowNameByNeUuid(@Param("neUuid") String neUuid);

    /**
     * 按照neUuid查询showName
     *
     * @param neUuidList 网元UUID 列表
     * @return 网元名称列表
     */
    List<String> getShowNameByNeUuidList(@Param("neUuids") List<String> neUuidList);

    /**
     * 支持的网元uuid
     *
     * @param type 资源类型
     * @param operation 性能监控状态
     * @param neUuidList 网元UUID 列表
     * @return 可操作的网元UUID列表
     */
    List<String> getCanOperateNeUuids(@Param("resType") String type, @Param("operation") String operation,
            @Param("neUuids") List<String> neUuidList);

    /**
     * 更新OTS TTP操作结果
     *
     * @param newOperationResult 新的操作结果
     */
    void updateOTSTTPOptInfoOperationResult(NEOperationResult newOperationResult);

    /**
     * 更新OCh操作结果
     *
     * @param newOperationResult 新的操作结果
     */
    void updateOChTTPOperationResult(NEOperationResult newOperationResult);

    /**
     * 更新操作时间
     *
     * @param operation 操作类型
     * @param time 操作时间
     * @param neUuidList 网元UUID 列表
     */
    void updateOperationTime(@Param("operation") String operation, @Param("operateTime") long time,
            @Param("neUuids") List<String> neUuidList);

    /**
     * 更新操作结果
     *
     * @param type 类型
     * @param detail 操作详情
     */
    void updateOperateResult(@Param("resType") String type, @Param("detail") String detail);

    /**
     * 查询所有的id
     *
     * @return 所有的id列表
     */
    List<String> selectNEUuids();

    /**
     * 通过ids查询
     *
     * @param neUuids 所有的id列表
     * @return 所有的网元状态
     */
    List<NETelemetryInstanceStatus> getNeInfosByNeUuidList(@Param("neUuids") List<String> neUuids);

    /**
     * 查询不在处理中状态的网元
     *
     * @param neUuidList 存在的id
     * @param operation 操作类型
     * @return 不在处理中状态的网元
     */
    List<NeInstanceProcessLogModel> getNotProcessingStatusNeUuids(@Param("neUuids") List<String> neUuidList,
            @Param("operation") String operation);

    /**
     * 更新网元状态
     *
     * @param operationResults 需要修改的网元操作结果
     */
    void updateNeStatusNotDistinguishResType(
            @Param("operationResults") List<NeInstanceProcessLogModel> operationResults);

    /**
     * 通过neUuid查询gne
     *
     * @param neUuidList nuUuid列表
     * @return gne列表
     */
    List<NETelemetryInstanceStatus> selectGatewayNeInfos(@Param("neUuids") List<String> neUuidList);

    /**
     * 修改gneName
     *
     * @param needUpdateList 需要更新的
     */
    void updateGneNameByNeUuid(
            @Param("neTelemetryInstanceStatusList") List<NETelemetryInstanceStatus> needUpdateList);

    /**
     * 按网关网元id查询非网关网元
     *
     * @param gneIdList gneId列表
     * @return 非网关网元列表
     */
    List<NETelemetryInstanceStatus> getNotGneByGneIds(@Param("gneIds") List<String> gneIdList);

    /**
     * 按网元uuid查询网关网元
     *
     * @param neUuidList nuUuid列表
     * @return 网关网元列表
     */
    List<NETelemetryInstanceStatus> getGneByNeUuids(@Param("neUuids") List<String> neUuidList);

    /**
     * 通过resInsId查询
     *
     * @param allResInsId 所有的实例id
     * @return 所有的uuid
     */
    List<String> selectUuidsByResInsIds(@Param("list") List<String> allResInsId);

    /**
     * 查询所有存在的网元信息
     *
     * @return 所有网元信息
     */
    List<NETelemetryInstanceStatus> getExistNEInfos();

    /**
     * 按状态分批获取网元列表
     *
     * @param statusList 状态列表
     * @param minResInsId 起始资源实例id
     * @param limit 每批次查询条数
     * @return 网元信息列表
     */
    List<NeInfo> getNeList(@Param("statusList") List<String> statusList,
        @Param("minResInsId") String minResInsId, @Param("limit") int limit);
}

/*
 * Routes incremental NE changes according to the resource type that produced them. Subnet changes
 * are turned into NE updates by AnlyNeHelper.processNeBySubnet, whether the subnet was added,
 * updated or deleted. Changes from the fixed network element source run through a chain of
 * helpers: subhealth properties, product version, gateway name, gateway IP list and collector IP
 * address. They are then passed on as adds or updates, while deletes from that source pass
 * straight through. Any other source type gets an empty result. Relation changes are passed
 * through, and duplicates are filtered only when relations are added.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.service.common.handler;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.handler.ResChgHandler;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.helper.AnlyCommonHelper;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.helper.GneNameHelper;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.helper.ProductVersionHelper;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.helper.SubhealthHelper;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.anly.common.NE;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.anly.common.Subnet;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.restype.anly.CommonResType;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.restype.rss.RssResType;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.util.AnlyQueryUtils;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.util.AnlyStringUtils;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.util.FilterDuplicateUtils;
import com.huawei.mbbtransperfanlyservice.invplugin.service.common.helper.AnlyNeHelper;
import com.huawei.mbbtransperfanlyservice.invplugin.service.common.helper.CollectorIPAddressHelper;
import com.huawei.mbbtransperfanlyservice.invplugin.service.common.helper.GneIPListHelper;
import com.huawei.nce.anly.inv.cbb.InvRelationModel;
import com.huawei.nce.anly.inv.cbb.InvRelationType;
import com.huawei.nce.anly.inv.cbb.InvResType;
import com.huawei.nce.anly.inv.cbb.handler.ResChgResult;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * 描述：NE资源的处理器
 */
public class NeHandler extends ResChgHandler {

    private static final Logger LOGGER = OssLogFactory.getLogger(NeHandler.class);

    @Override
    public InvResType getResType() {
        return CommonResType.NE.getResType();
    }

    /**
     * 增量同步增加资源
     *
     * @param invResType 新增的资源类型
     * @param list 新增资源数据
     * @return 处理结果
     */
    @Override
    public ResChgResult handleResAdd(InvResType invResType, List<Map<String, Object>> list) {
        LOGGER.info("[NE] begin to add NE from {}, list size = {}", invResType.getResType(), CollectionUtils.size(list));
        ResChgResult result = new ResChgResult();
        // A null or empty list returns an empty result before any helper runs.
        if (CollectionUtils.isEmpty(list)) {
            return result;
        }

        // A subnet add produces update data, not add data, and here the prefix is removed from the
        // processed NE records; the update path below returns them without that step.
        if (Objects.equals(invResType, CommonResType.SUBNET.getResType())) {
            List<Map<String, Object>> newList = AnlyNeHelper.processNeBySubnet(list, getResType());
            result.setUpdateDatas(AnlyCommonHelper.removePrefix(getResType(), newList));
            LOGGER.info("[NE] exit NE method handleResAdd from Subnet.");
            LOGGER.info("[NE] AddDatas size  = {}.", newList.size());
            return result;
        }

        if (Objects.equals(invResType, RssResType.FIXED_NETWORK_ELEMENT.getResType())) {
            // The helpers' return values are not used and the same list is returned, so their
            // enrichment takes effect only through changes made to this list's maps; they run in
            // this fixed order.
            SubhealthHelper.handleOtnNeProperty(getResType(), list);
            //产品版本信息补充
            ProductVersionHelper.fillProductVersion(getResType(), list);
            //网元所属网关名称补充
            GneNameHelper.fillGNEName(list, NE.GNE_NAME.getAnlyField());
            GneIPListHelper.fillGneIPList(list);
            
            CollectorIPAddressHelper.fillCollectIPAddress(list);
            result.setAddDatas(list);
            LOGGER.info("[NE] exit NE method handleResAdd from FixedNetworkElement.");
            LOGGER.info("[NE] AddDatas size  = {}.", list.size());
            return result;
        }

        // Any source other than subnet or fixed network element gets an empty result.
        return result;
    }

    /**
     * 增量同步更新资源
     *
     * @param invResType 更新的资源类型
     * @param list 更新的资源数据
     * @return 处理结果
     */
    @Override
    public ResChgResult handleResUpdate(InvResType invResType, List<Map<String, Object>> list) {
        LOGGER.info("[NE] begin to update NE from {}", invResType.getResType());
        ResChgResult result = new ResChgResult();
        if (CollectionUtils.isEmpty(list)) {
            return result;
        }

        if (Objects.equals(invResType, CommonResType.SUBNET.getResType())) {
            List<Map<String, Object>> newList = AnlyNeHelper.processNeBySubnet(list, getResType());
            // Unlike the subnet add path, the processed records are returned without
            // AnlyCommonHelper.removePrefix.
            result.setUpdateDatas(newList);
            LOGGER.info("[NE] exit NE method handleResUpdate from Subnet.");
            LOGGER.info("[NE] UpdateDatas size  = {}", newList.size());
            return result;
        }

        if (Objects.equals(invResType, RssResType.FIXED_NETWORK_ELEMENT.getResType())) {
            // Same enrichment chain as in handleResAdd, but the list is returned as update data.
            SubhealthHelper.handleOtnNeProperty(getResType(), list);
            //产品版本信息补充
            ProductVersionHelper.fillProductVersion(getResType(), list);
            //网元所属网关名称补充
            GneNameHelper.fillGNEName(list, NE.GNE_NAME.getAnlyField());
            GneIPListHelper.fillGneIPList(list);
            
            CollectorIPAddressHelper.fillCollectIPAddress(list);
            result.setUpdateDatas(list);
            LOGGER.info("[NE] exit NE method handleResUpdate from FixedNetworkElement.");
            LOGGER.info("[NE] UpdateDatas size  = {}", list.size());
            return result;
        }
        return  result;
    }

    /**
     * 增量同步删除资源
     *
     * @param invResType 删除的资源类型
     * @param list 删除的资源数据
     * @return 处理结果
     */
    @Override
    public ResChgResult handleResDelete(InvResType invResType, List<Map<String, Object>> list) {
        LOGGER.info("[NE] begin to delete NE from {}", invResType.getResType());
        ResChgResult result = new ResChgResult();
        if (CollectionUtils.isEmpty(list)) {
            return result;
        }

        if (Objects.equals(invResType, CommonResType.SUBNET.getResType())) {
            // Each deleted subnet's COMMON_UUID is collected into a set, so duplicate subnets are
            // queried once.
            Set<String> subnetCommotUuid = new HashSet<>(list.size());
            for (Map<String, Object> data: list) {
                subnetCommotUuid.add(AnlyStringUtils.valueOf(data.get(NE.COMMON_UUID.getFieldName())));
            }

            // Looks up the subnet records for those identifiers, fetching only the common UUID,
            // instance ID and parent subnet ID fields.
            Map<String, Map<String, Object>> subnetMap = AnlyQueryUtils.queryByIds(invResType.getResType(),
                    subnetCommotUuid, Subnet.COMMON_UUID.getFieldName(),
                    Arrays.asList(Subnet.COMMON_UUID.getFieldName(),
                            Subnet.RES_INS_ID.getFieldName(),
                            Subnet.PARENT_SUBNET_ID.getFieldName()),
                    300);

            Map<String, String> resInsIdMap = new HashMap<>();
            subnetMap.values().forEach(subnet -> {
                String resInsId = Objects.toString(subnet.get(Subnet.RES_INS_ID.getFieldName()), "");
                // Only subnets whose instance ID is all digits are kept; for example "12" maps to
                // its parent subnet ID, while an empty or missing ID is dropped because
                // isNumeric("") is false.
                if (StringUtils.isNumeric(resInsId)) {
                    resInsIdMap.put(resInsId, Objects.toString(subnet.get(Subnet.PARENT_SUBNET_ID.getFieldName()), ""));
                }
            });
            // This overload takes the instance-ID-to-parent map, so deleting a subnet yields NE
            // updates rather than NE deletes.
            List<Map<String, Object>> newList = AnlyNeHelper.processNeBySubnet(resInsIdMap, getResType());
            result.setUpdateDatas(newList);
            LOGGER.info("[NE] exit NE method handleResDelete from Subnet.");
            LOGGER.info("[NE] DeleteDatas size  = {}.", newList.size());
            return result;
        }
        if (Objects.equals(invResType, RssResType.FIXED_NETWORK_ELEMENT.getResType())) {
            // Deletes from the fixed network element source pass through unchanged, with none of
            // the enrichment helpers applied.
            result.setDelDatas(list);
            LOGGER.info("[NE] exit NE method handleResDelete from FixedNetworkElement.");
            LOGGER.info("DeleteDatas size  = {}.", list.size());
            return result;
        }
        return  result;
    }

    /**
     * 增量同步添加关系，过滤重复关系
     *
     * @param invRelationType 关系类型
     * @param list 增加的关系
     * @return ResChgResult
     */
    @Override
    public ResChgResult handleRelationAdd(InvRelationType invRelationType, List<InvRelationModel> list) {
        ResChgResult result = new ResChgResult();
        // Duplicate relations are filtered out only on add; the delete and update handlers below
        // pass their lists through as given.
        result.setAddRelDatas(FilterDuplicateUtils.filterRelDuplicateId(list));
        return result;
    }

    /**
     * 增量同步删除关系
     *
     * @param invRelationType 关系类型
     * @param list 删除的关系数据
     * @return 处理结果
     */
    @Override
    public ResChgResult handleRelationDelete(InvRelationType invRelationType, List<InvRelationModel> list) {
        ResChgResult result = new ResChgResult();
        result.setDelRelDatas(list);
        return result;
    }

    /**
     * Relation updates pass through unchanged, with no duplicate filtering.
     */
    @Override
    public ResChgResult handleRelationUpdate(InvRelationType invRelationType, List<InvRelationModel> list) {
        ResChgResult result = new ResChgResult();
        result.setUpdateRelDatas(list);
        return result;
    }


}

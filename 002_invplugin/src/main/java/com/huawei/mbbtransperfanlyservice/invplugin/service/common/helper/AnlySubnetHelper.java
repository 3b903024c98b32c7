/*
 * Assigns long IDs to the parent subnets referenced by subnet rows and writes them, in place, into
 * each row's PARENT_SUBNET_ID anly field. A first parallel pass builds a uuid/exid pair from each
 * row that names both the parent's resId and its nativeId. LongIDGenUtil then creates long IDs for
 * the whole batch in one call. A second parallel pass looks up each row's parent resId in the
 * result and writes the long ID back onto the row.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.service.common.helper;

import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.anly.common.Subnet;
import com.huawei.mbbtransperfanlyservice.invplugin.support.IDGenModel;
import com.huawei.mbbtransperfanlyservice.invplugin.utils.LongIDGenUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * anly_subnet模型辅助处理类
 */
public final class AnlySubnetHelper {
    private static final Logger LOGGER = LoggerFactory.getLogger(AnlySubnetHelper.class);

    private static final String IDGEN_UUID = "uuid";

    private static final String IDGEN_EXID = "exid";

    private AnlySubnetHelper() {
    }

    /**
     * 为父子网生成longid并写入父子网ID
     *
     * @param list 待处理数据
     */
    public static void generateLongIdForParentSubnet(List<Map<String, Object>> list) {
        // Synchronized because the parallel stream below adds to it from several threads at once.
        List<Map<String, String>> input = Collections.synchronizedList(new ArrayList<>());
        list.parallelStream().forEach(map -> {
            String resId = Objects.toString(map.get("RSS.ParentSubnet.resId"), null);
            String nativeId = Objects.toString(map.get("RSS.ParentSubnet.nativeId"), null);
            // A row missing either the parent resId or the nativeId contributes no request.
            if (StringUtils.isNoneEmpty(resId, nativeId)) {
                Map<String, String> inputMap = new HashMap<>();
                inputMap.put(IDGEN_UUID, resId);
                inputMap.put(IDGEN_EXID, LongIDGenUtil.getInstance().genExid(nativeId));
                input.add(inputMap);
            }
        });
        LOGGER.info("[Subnet] input size is {}.", input.size());
        // 生成longid
        Map<String, IDGenModel> idGenModelMap = LongIDGenUtil.getInstance().genModelByCreateLongidsV2(input);
        LOGGER.info("[Subnet] idGenModelMap size is {}.", idGenModelMap.size());
        // If no long IDs come back, no row is changed, so existing PARENT_SUBNET_ID values stay as
        // they are.
        if (MapUtils.isEmpty(idGenModelMap)) {
            LOGGER.info("[Subnet] idGenModelMap is empty.");
            return;
        }
        // 写上父子网longid
        list.parallelStream().forEach(map -> {
            String resId = Objects.toString(map.get("RSS.ParentSubnet.resId"), null);
            // Every row with a parent resId gets the field, including rows skipped in the first
            // pass. When no model matches that resId, null is written and replaces any earlier
            // value.
            if (StringUtils.isNotEmpty(resId)) {
                String longId = Optional.ofNullable(idGenModelMap.get(resId)).map(IDGenModel::getLongId).orElse(null);
                map.put(Subnet.PARENT_SUBNET_ID.getAnlyField(), longId);
            }
        });
    }
}

/*
 * Collects the leased line ids from a batch of connection rows, loads every relation whose source
 * UUID is one of those leased lines, and turns each relation row into an InvRelationModel. Before
 * conversion, the numeric destination type codes in each row are rewritten in place to resource
 * type names.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.service.leasedline.helper;

import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.anly.leasedline.Connection;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.restype.anly.CommonResType;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.restype.anly.LeasedLineResType;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.util.AnlyQueryUtils;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.util.AnlyStringUtils;
import com.huawei.mbbtransperfanlyservice.invplugin.utils.RssInvUtil;
import com.huawei.nce.anly.inv.cbb.InvRelationModel;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class LeasedlineRelHelper {
    private static final Logger LOGGER = LoggerFactory.getLogger(LeasedlineRelHelper.class);
    /**
     * ne
     */
    private static final String RES_NE = "1010";
    /**
     * connection
     */
    private static final String RES_CONNECTION = "13030";

    private LeasedlineRelHelper() {
    }

    /**
     * leased line
     *
     * @return List<InvRelationModel>
     */
    public static List<InvRelationModel> getOriginLeasedlineRels(List<Map<String, Object>> list) {
        // A set, so connections that share one leased line yield a single id and one relation
        // lookup for it.
        Set<String> leasedlineIds = Sets.newHashSet();
        list.forEach(data -> {
            String leasedlineId = RssInvUtil.getSingleStrValue(data, Connection.LEASED_LINE_ID.getAnlyField());
            leasedlineIds.add(leasedlineId);
        });
        List<Map<String, Object>> leasedlineRelation = AnlyQueryUtils.queryRelByResIds(
            LeasedLineResType.LEASED_LINE.getResTypeName(), leasedlineIds, "SRC_UUID");
        List<InvRelationModel> needDelRelations = Lists.newArrayList();
        leasedlineRelation.forEach(data -> {
            String dstResTYpe = AnlyStringUtils.valueOf(data.get("DST_RESTYPE"));
            if (RES_NE.equals(dstResTYpe)) {
                data.put("DST_RESTYPE", CommonResType.NE.getResTypeName());
            } else if (RES_CONNECTION.equals(dstResTYpe)) {
                data.put("DST_RESTYPE", LeasedLineResType.CONNECTION.getResTypeName());
            } else {
                // Unrecognised codes are only logged; the row is still converted below with its
                // original DST_RESTYPE.
                LOGGER.error("[getOldRelation] illegal invResType {}", dstResTYpe);
            }
            needDelRelations.add(InvRelationModel.buildFromCsv(data));
        });
        return needDelRelations;
    }
}

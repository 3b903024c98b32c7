/*
 * Holds one conversion step from an upstream resource change to a downstream resource type: the
 * source type, the change type, the source rows, the target type, and two helpers built from those
 * rows. The constructor creates a single IdRelations and hands that same instance to the
 * ResChgResultBuilder, so getIdRelations and the builder share one state. toResChgResult simply
 * delegates to the builder, so whatever the builder holds when it is called becomes the result.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.handler;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.mbbtransperfanlyservice.invplugin.model.EnumChangeType;
import com.huawei.nce.anly.inv.cbb.InvResType;
import com.huawei.nce.anly.inv.cbb.handler.ResChgResult;
import com.utraffic.cbb.common.util.JsonUtil;

import java.util.List;
import java.util.Map;

public class ConvertContext {
    private static final Logger LOGGER = OssLogFactory.getLogger(ConvertContext.class);

    /**
     * 上游资源定义
     */
    private final InvResType srcResType;
    /**
     * 下游资源定义
     */
    private final InvResType dstResType;

    /**
     * 变更类型
     */
    private final EnumChangeType srcChangeType;
    /**
     * 上游数据
     */
    private final List<Map<String, Object>> srcKeyValueMaps;

    /**
     * 回复变更结果的构造器
     */
    private final ResChgResultBuilder resChgResultBuilder;



    private final IdRelations idRelations;

    public ConvertContext(InvResType srcResType, EnumChangeType srcChangeType, List<Map<String, Object>> srcKeyValueMaps, InvResType dstResType) {
        LOGGER.warn("srcResType is :{}, dstResType is :{}, srcChangeType is :{}", JsonUtil.toJson(srcResType), JsonUtil.toJson(dstResType), JsonUtil.toJson(srcChangeType));
        this.srcResType = srcResType;
        this.srcChangeType = srcChangeType;
        this.dstResType = dstResType;
        // IdRelations is built before the builder because the builder constructor takes it as an
        // argument. Both receive the same srcKeyValueMaps list, and the builder requires that list
        // to be non-null.
        this.idRelations = new IdRelations(dstResType, srcKeyValueMaps);
        this.srcKeyValueMaps = srcKeyValueMaps;
        this.resChgResultBuilder = new ResChgResultBuilder(srcChangeType, dstResType, srcKeyValueMaps, this.idRelations);
    }


    public ResChgResult toResChgResult() {
        return this.resChgResultBuilder.toResChgResult();
    }


    public List<Map<String, Object>> getSrcKeyValueMaps() {
        return srcKeyValueMaps;
    }


    public EnumChangeType getSrcChangeType() {
        return srcChangeType;
    }


    public InvResType getSrcResType() {
        return srcResType;
    }

    public InvResType getDstResType() {
        return dstResType;
    }

    public IdRelations getIdRelations() {
        return this.idRelations;
    }

    public ResChgResultBuilder getResChgResultBuilder() {
        return resChgResultBuilder;
    }
}

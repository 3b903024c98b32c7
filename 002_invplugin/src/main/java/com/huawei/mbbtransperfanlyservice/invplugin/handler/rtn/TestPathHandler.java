/*
 * Handles added TestPath records by passing them through unchanged as add data and attaching
 * relations that RelationGenerator builds from the same records. Those relations also take this
 * handler's resource type and the TestPath constant as arguments.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.handler.rtn;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.mbbtransperfanlyservice.invplugin.common.RelationGenerator;
import com.huawei.mbbtransperfanlyservice.invplugin.handler.ResChgHandler;
import com.huawei.nce.anly.inv.cbb.InvResType;
import com.huawei.nce.anly.inv.cbb.handler.ResChgResult;
import com.utraffic.cbb.common.util.JsonUtil;

import java.util.List;
import java.util.Map;

/**
 * 测试路径
 *
 */
public class TestPathHandler extends ResChgHandler {
    private static final Logger LOGGER = OssLogFactory.getLogger(TestPathHandler.class);
    /**
     * Serves both as the resource type name and as the extra argument to relation generation.
     */
    private static final String TESTPATH = "TestPath";

    /**
     * 自己组装关系
     *
     * @param invResType 资源类型
     * @param list 新增资源
     * @return 增量上报结果
     */
    @Override
    public ResChgResult handleResAdd(InvResType invResType, List<Map<String, Object>> list) {
        // Serialises the whole incoming list to JSON at warn level, so the cost grows with the
        // list size.
        LOGGER.warn("TestPath list is :{}", JsonUtil.toJson(list));

        ResChgResult result = new ResChgResult();
        // Records are not filtered or deduplicated here; the input list itself becomes the add
        // data.
        result.setAddDatas(list);
        // 自己组装关系
        result.setAddRelDatas(
                RelationGenerator.generateMutiCustomInvRel(list, getResType().getResType(), TESTPATH));

        return result;
    }

    /**
     * 资源标识
     *
     * @return InvResType
     */
    @Override
    public InvResType getResType() {
        // A fresh InvResType is created on every call.
        return new InvResType(TESTPATH);
    }
}

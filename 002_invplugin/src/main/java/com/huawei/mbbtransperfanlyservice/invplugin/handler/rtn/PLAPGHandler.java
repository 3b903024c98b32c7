/*
 * Sums the ifSpeed of each PLAPG record's embedded IFPort entries into ethernetCapacity, writing
 * the total into the record. It then builds relations from workPortList and protectPortList to
 * both IFPort and RTN_ETHPort resources. The enriched records and all four relation sets are
 * returned together.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.handler.rtn;

import com.huawei.mbbtransperfanlyservice.invplugin.common.RelationGenerator;
import com.huawei.mbbtransperfanlyservice.invplugin.common.model.ListMapTypeReference;
import com.huawei.mbbtransperfanlyservice.invplugin.handler.ResChgHandler;
import com.huawei.nce.anly.inv.cbb.InvRelationModel;
import com.huawei.nce.anly.inv.cbb.InvResType;
import com.huawei.nce.anly.inv.cbb.handler.ResChgResult;
import com.utraffic.cbb.common.util.JsonUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PLAPGHandler extends ResChgHandler {
    private static final Logger LOGGER = LoggerFactory.getLogger(PLAPGHandler.class);
    private static final String AI_PLAPG_PREFIX = "AI.PLAPG.";
    private static final String WORK_PORT_LIST = "workPortList";
    private static final String PROTECT_PORT_LIST = "protectPortList";

    @Override
    public ResChgResult handleResAdd(InvResType invResType, List<Map<String, Object>> list) {
        LOGGER.warn("plapg list is :{}", JsonUtil.toJson(list));

        // 添加ethernetCapacity字段
        for (Map<String, Object> addMap : list) {
            // Records are enriched in place before relations are generated, so the returned list
            // carries ethernetCapacity.
            setEthernetCapacity(addMap);
        }

        LOGGER.warn("after add ifSpeed, plapg list is :{}", JsonUtil.toJson(list));
        List<InvRelationModel> relDatas = new ArrayList<>();
        // ANLY.IFPort --> ANLY.PLAPG
        relDatas.addAll(RelationGenerator.generateMutilRel(getResType(), list, "IFPort",
                AI_PLAPG_PREFIX + WORK_PORT_LIST, WORK_PORT_LIST));
        relDatas.addAll(RelationGenerator.generateMutilRel(getResType(), list, "IFPort",
                AI_PLAPG_PREFIX + PROTECT_PORT_LIST, PROTECT_PORT_LIST));

        // ANLY.RTN_ETHPort->ANLY.PLAPG
        relDatas.addAll(RelationGenerator.generateMutilRel(getResType(), list, "RTN_ETHPort",
                AI_PLAPG_PREFIX + WORK_PORT_LIST, WORK_PORT_LIST));
        relDatas.addAll(RelationGenerator.generateMutilRel(getResType(), list, "RTN_ETHPort",
                AI_PLAPG_PREFIX + PROTECT_PORT_LIST, PROTECT_PORT_LIST));

        ResChgResult result = new ResChgResult();
        result.setAddDatas(list);
        result.setAddRelDatas(relDatas);
        return result;
    }

    /**
     * The embedded ANLY.IFPort value is converted to JSON and back to obtain a list of maps,
     * whatever form it was stored in. Records with no entries get no ethernetCapacity field.
     * Example: ifSpeed values 1000.0, 500 and "abc" sum to 1000 + 500 + 0 = 1500.
     */
    private void setEthernetCapacity(Map<String, Object> map) {
        List<Map<String, Object>> ifPortList = JsonUtil.fromJson(
                JsonUtil.toJson(map.get("ANLY.IFPort")),
                new ListMapTypeReference());

        if (CollectionUtils.isEmpty(ifPortList)) {
            LOGGER.error("ifPortList is empty");
            return;
        }

        double ethernetCapacity = 0.0D;
        for (Map<String, Object> ifPortMap : ifPortList) {
            double ifspeed;
            // A Double is used as is; any other value is parsed through its string form.
            if (ifPortMap.get("ANLY.IFPort.ifSpeed") instanceof Double) {
                ifspeed = (Double) ifPortMap.get("ANLY.IFPort.ifSpeed");
            } else {
                // Non-Double values, such as integers or numeric strings, go through BigDecimal. An
                // empty or non-numeric string counts as 0.
                try {
                    BigDecimal bd1 = new BigDecimal(
                            Objects.toString(ifPortMap.get("ANLY.IFPort.ifSpeed"), "0.0"));
                    String temp = bd1.toPlainString();
                    ifspeed = Double.parseDouble(StringUtils.isEmpty(temp) ? "0.0" : temp);
                } catch (NumberFormatException e) {
                    LOGGER.warn("invalid ifSpeed: {}", ifPortMap.get("ANLY.IFPort.ifSpeed"));
                    ifspeed = 0.0;
                }
            }
            ethernetCapacity += ifspeed;
        }
        // The total is always a double, even when every speed was an integer.
        map.put("ANLY.PLAPG.ethernetCapacity", ethernetCapacity);
    }

    @Override
    public InvResType getResType() {
        return new InvResType("PLAPG");
    }
}

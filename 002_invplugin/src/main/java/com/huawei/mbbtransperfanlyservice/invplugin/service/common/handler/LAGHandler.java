/*
 * Fills in a capacity value on newly added LAG records and links each LAG to interface ports.
 * handleResAdd calls getIfPortSpeedInfo once per batch to build a map from port identifier to
 * interface speed. It then calls setLagCapacity on each record, which adds up the speeds of the
 * LAG's main port and standby ports and writes the total into the record in place. Relations to IF
 * ports are generated from the standby port list field, and the same list is returned as added
 * data together with those relations.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.service.common.handler;

import com.google.common.collect.Lists;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.mbbtransperfanlyservice.invplugin.common.RelationGenerator;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.handler.ResChgHandler;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.ai.LAG;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.anly.rtn.IFPort;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.restype.anly.CommonResType;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.restype.anly.RtnResType;
import com.huawei.nce.anly.inv.cbb.InvRelationModel;
import com.huawei.nce.anly.inv.cbb.InvResType;
import com.huawei.nce.anly.inv.cbb.anlyinv.PerfInvDatas;
import com.huawei.nce.anly.inv.cbb.anlyinv.PerfInvService;
import com.huawei.nce.anly.inv.cbb.handler.ResChgResult;
import com.utraffic.cbb.common.util.JsonUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.exception.ExceptionUtils;

/**
 * 描述： LAG的处理器
 */
public class LAGHandler extends ResChgHandler {

    private static final Logger LOGGER = OssLogFactory.getLogger(LAGHandler.class);

    @Override
    public InvResType getResType() {
        return CommonResType.LAG.getResType();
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
        LOGGER.warn("lag list size is :{}", CollectionUtils.size(list));
        // The speed map is built once for the whole batch, not once per LAG; if the inventory
        // query fails it comes back empty and no record gets a capacity field.
        Map<String, Double> fdn2Speed = getIfPortSpeedInfo();

        // LAG的容量为主端口与备用端口的物理端口速率之和
        for (Map<String, Object> addMap : list) {
            // Null entries are skipped only for the capacity step; they stay in the list passed to
            // the relation generator and returned as add data.
            if (addMap == null) {
                continue;
            }
            setLagCapacity(addMap, fdn2Speed);
        }

        ResChgResult result = new ResChgResult();
        // 设置资源到端口的关系
        List<InvRelationModel> relDatas = new ArrayList<>(RelationGenerator
                .generateRel(getResType(), list, RtnResType.IF_PORT.getResTypeName(), LAG.STANDBY_PORT_LIST.getFieldName()));
        result.setAddDatas(list);
        result.setAddRelDatas(relDatas);
        return result;
    }

    /**
     * 获取IFPort速率
     *
     * @return Map<String, Double>
     */
    private Map<String, Double> getIfPortSpeedInfo() {
        Map<String, Double> fdn2Speed = new HashMap<>();
        try {
            PerfInvDatas ifPortInvDatas = PerfInvService
                    .queryInventory(RtnResType.IF_PORT.getResTypeName(), null, Lists
                            .newArrayList(IFPort.RES_INS_ID.getFieldName(), IFPort.DSRC_RES_ID.getFieldName(),
                                    IFPort.IF_SPEED.getFieldName()), null, null);
            // Keys come from DSRC_RES_ID, and setLagCapacity looks LAG port references up against
            // these keys, so a port adds capacity only when the LAG's reference equals this value.
            for (Map.Entry<String, Map<String, Object>> entry : ifPortInvDatas.getDatas().entrySet()) {
                Map<String, Object> data = entry.getValue();
                String ifPortFdn = Objects.toString(data.get(IFPort.DSRC_RES_ID.getFieldName()), "");
                //防止ifSpeed指数展示
                double ifSpeed;
                // Double values are parsed from their string form; any other value goes through
                // BigDecimal.toPlainString, so a string such as "1E+4" becomes 10000.0, and a
                // missing value falls back to "0.0".
                if (data.get(IFPort.IF_SPEED.getFieldName()) instanceof Double) {
                    ifSpeed = Double.parseDouble(Objects.toString(data.get(IFPort.IF_SPEED.getFieldName()), "0.0"));
                } else {
                    try {
                        BigDecimal bd1 = new BigDecimal(Objects.toString(data.get(IFPort.IF_SPEED.getFieldName()), "0.0"));
                        String temp = bd1.toPlainString();
                        ifSpeed = Double.parseDouble(StringUtils.isEmpty(temp) ? "0.0" : temp);
                    } catch (NumberFormatException e) {
                        LOGGER.warn("invalid ifSpeed of port: {}", ifPortFdn);
                        ifSpeed = 0.0;
                    }
                }
                // Ports with no identifier are dropped; if two ports share an identifier, the
                // later entry's speed overwrites the earlier one.
                if (StringUtils.isNotEmpty(ifPortFdn)) {
                    fdn2Speed.put(ifPortFdn, ifSpeed);
                }
            }
        } catch (ServiceException e) {
            // Only the root cause is logged, and the map returned is empty, since the exception
            // comes from the query itself.
            LOGGER.error("queryInventory exception: ", ExceptionUtils.getRootCause(e));
        }
        return fdn2Speed;
    }

    /**
     * 设置LAG容量
     *
     * @param addMap 单个LAG进行数据检查
     * @param fdn2Speed Map<String, Double>
     */
    private void setLagCapacity(Map<String, Object> addMap, Map<String, Double> fdn2Speed) {
        // With no speed data at all, the capacity field is left unset rather than written as 0.0.
        if (MapUtils.isEmpty(fdn2Speed)) {
            return;
        }

        double capacity = 0.0;
        // 处理主端口,当资源中主端口fdn存在且速率存在时，进行相加
        String mainPort = Objects.toString(addMap.get(LAG.MAIN_PORT.getAIField()), "");
        // Worked example: main port speed 1000 and standby list ["a","b"], where only "a" (1000)
        // is in the map, gives capacity 1000 + 1000 = 2000; "b" is ignored.
        if (StringUtils.isNotEmpty(mainPort) && fdn2Speed.containsKey(mainPort)) {
            capacity = capacity + fdn2Speed.get(mainPort);
        }

        // 处理备用端口,当端口fdn列表存在时，进行速率的累加
        List<String> standbyPortList =
                JsonUtil.jsonToList(Objects.toString(addMap.get(LAG.STANDBY_PORT_LIST.getAIField()), ""), String.class);
        // The standby field holds a JSON array of port identifiers as a string, which is parsed
        // into a list before each one is looked up.
        for (String standbyPort : standbyPortList) {
            if (fdn2Speed.containsKey(standbyPort)) {
                capacity = capacity + fdn2Speed.get(standbyPort);
            }
        }
        // 设置结果的容量
        addMap.put(com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.anly.common.LAG.CAPACITY
                .getAnlyField(), capacity);
    }
}

/*
 * Handles additions of TRAN_NE resources. It keeps only the records whose product name
 * DomainTypeConverter maps to the domain type mstpplus, and returns them as the add data. The
 * other handlers here filter on a stored ANLY.TRAN_NE.domainType property, but this one derives
 * the domain type from the raw product name field. It logs the batch size before and after
 * filtering.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.handler.mstp;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.converter.DomainTypeConverter;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.rss.FixedNetworkElement;
import com.huawei.mbbtransperfanlyservice.invplugin.handler.ResChgHandler;
import com.huawei.nce.anly.inv.cbb.InvResType;
import com.huawei.nce.anly.inv.cbb.handler.ResChgResult;
import com.utraffic.cbb.common.util.JsonUtil;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

public class TranNeHandler extends ResChgHandler {
    private static final Logger LOGGER = OssLogFactory.getLogger(TranNeHandler.class);

    @Override
    public ResChgResult handleResAdd(InvResType invResType, List<Map<String, Object>> datas) {
        // The batch must not be empty, since its first record is serialised for the log.
        LOGGER.warn("[INFO] start to handle invResType: {} add, data size: {}, first record: {}.",
                invResType.getResType(), datas.size(), JsonUtil.toJson(datas.get(0)));
        ResChgResult resChgResult = new ResChgResult();
        DomainTypeConverter converter = DomainTypeConverter.getInstance();
        // A missing product name reaches the converter as null through Objects.toString. The
        // equals call starts from the constant, so a null domain type drops the record instead of
        // throwing. For example, a record whose converted domain type is anything other than
        // mstpplus is left out of filteredDatas.
        List<Map<String, Object>> filteredDatas = datas.stream()
                .filter(record -> "mstpplus"
                        .equals(converter.getDomainTypes(Objects.toString(record.get(FixedNetworkElement.PRODUCT_NAME.getRssField()), null))))
                .collect(Collectors.toList());
        LOGGER.warn("[INFO] finish to filter data by device domain, filtered data size: {}.", filteredDatas.size());
        resChgResult.setAddDatas(filteredDatas);
        return resChgResult;
    }

    @Override
    public InvResType getResType() {
        return new InvResType("TRAN_NE");
    }
}

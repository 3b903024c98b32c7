/*
 * Filters NativeETHELine records on their own and the RTN_NE domain type fields. Only the records
 * that pass are added, together with RadioLink relations built from their serverList field.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.handler.rtn;

import com.huawei.mbbtransperfanlyservice.invplugin.common.RelationGenerator;
import com.huawei.mbbtransperfanlyservice.invplugin.handler.DomainTypeFilterHandler;
import com.huawei.mbbtransperfanlyservice.invplugin.handler.rtn.filter.DomainTypeFilter;
import com.huawei.nce.anly.inv.cbb.InvRelationModel;
import com.huawei.nce.anly.inv.cbb.InvResType;
import com.huawei.nce.anly.inv.cbb.handler.ResChgResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class NativeETHELineHandler extends DomainTypeFilterHandler {

    private static final String[] FILTER_FIELD = { "ANLY.NativeETHELine.domainType", "ANLY.RTN_NE.domainType" };

    @Override
    public ResChgResult handleResAdd(InvResType invResType, List<Map<String, Object>> list) {
        ResChgResult result = new ResChgResult();
        List<Map<String, Object>> filted = DomainTypeFilter.filterData(list, getFilterFiled());
        // Relations are built from the filtered list, so records the domain type filter drops
        // get no RadioLink relations from serverList.
        List<InvRelationModel> relDatas = new ArrayList<>(RelationGenerator.generateRel(getResType(), filted,
                "RadioLink", "serverList"));
        // The result holds the filtered list, so dropped records are neither added nor related.
        result.setAddDatas(filted);
        result.setAddRelDatas(relDatas);
        return result;
    }

    @Override
    public InvResType getResType() {
        return new InvResType("NativeETHELine");
    }

    @Override
    protected String[] getFilterFiled() {
        // The static array is cloned so that callers cannot alter the shared filter field names.
        return FILTER_FIELD.clone();
    }

}

// Stand-in for the inventory engine's plug-in interface: a handler of the changes that reach one analysis type.
package com.huawei.nce.anly.inv.cbb.handler;

import com.huawei.nce.anly.inv.cbb.InvRelationModel;
import com.huawei.nce.anly.inv.cbb.InvRelationType;
import com.huawei.nce.anly.inv.cbb.InvResType;

import java.util.List;
import java.util.Map;

public interface IResChgHandler {
    /**
     * The analysis type this handler writes.
     */
    InvResType getResType();

    ResChgResult handleResAdd(InvResType srcResType, List<Map<String, Object>> datas);

    ResChgResult handleResUpdate(InvResType srcResType, List<Map<String, Object>> datas);

    ResChgResult handleResDelete(InvResType srcResType, List<Map<String, Object>> datas);

    ResChgResult handleRelationAdd(InvRelationType relationType, List<InvRelationModel> datas);

    ResChgResult handleRelationDelete(InvRelationType relationType, List<InvRelationModel> datas);

    ResChgResult handleRelationUpdate(InvRelationType relationType, List<InvRelationModel> datas);
}

// Stand-in for the inventory engine's handler result: what a handler asks the engine to write to its analysis type.
package com.huawei.nce.anly.inv.cbb.handler;

import com.huawei.nce.anly.inv.cbb.InvRelationModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ResChgResult {
    private List<Map<String, Object>> addDatas = new ArrayList<>();

    private List<Map<String, Object>> updateDatas = new ArrayList<>();

    private List<Map<String, Object>> delDatas = new ArrayList<>();

    private List<InvRelationModel> addRelDatas = new ArrayList<>();

    private List<InvRelationModel> updateRelDatas = new ArrayList<>();

    private List<InvRelationModel> delRelDatas = new ArrayList<>();

    private List<ResUpdateExpress> expressions = new ArrayList<>();

    private List<ResUpdateExpress> relExpressions = new ArrayList<>();

    public List<Map<String, Object>> getAddDatas() {
        return addDatas;
    }

    public void setAddDatas(List<Map<String, Object>> addDatas) {
        this.addDatas = addDatas;
    }

    public List<Map<String, Object>> getUpdateDatas() {
        return updateDatas;
    }

    public void setUpdateDatas(List<Map<String, Object>> updateDatas) {
        this.updateDatas = updateDatas;
    }

    public List<Map<String, Object>> getDelDatas() {
        return delDatas;
    }

    public void setDelDatas(List<Map<String, Object>> delDatas) {
        this.delDatas = delDatas;
    }

    public List<InvRelationModel> getAddRelDatas() {
        return addRelDatas;
    }

    public void setAddRelDatas(List<InvRelationModel> addRelDatas) {
        this.addRelDatas = addRelDatas;
    }

    public List<InvRelationModel> getUpdateRelDatas() {
        return updateRelDatas;
    }

    public void setUpdateRelDatas(List<InvRelationModel> updateRelDatas) {
        this.updateRelDatas = updateRelDatas;
    }

    public List<InvRelationModel> getDelRelDatas() {
        return delRelDatas;
    }

    public void setDelRelDatas(List<InvRelationModel> delRelDatas) {
        this.delRelDatas = delRelDatas;
    }

    public List<ResUpdateExpress> getExpressions() {
        return expressions;
    }

    public void setExpressions(List<ResUpdateExpress> expressions) {
        this.expressions = expressions;
    }

    public List<ResUpdateExpress> getRelExpressions() {
        return relExpressions;
    }

    public void setRelExpressions(List<ResUpdateExpress> relExpressions) {
        this.relExpressions = relExpressions;
    }
}

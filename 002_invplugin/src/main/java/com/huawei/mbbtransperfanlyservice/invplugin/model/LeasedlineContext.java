/*
 * Holds one leased line's identifying strings and four key models: the A and Z logical ports and
 * the A and Z trails. Long-ID assignment happens in two steps. First, the collect methods append a
 * uuid/exid pair for each model that has both an fdn and a commuuid. Then setContextLongId copies
 * the returned IDs, looked up by commuuid, back into the matching models. The four models start as
 * empty instances and must be filled in before either step.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.model;

import com.huawei.mbbtransperfanlyservice.invplugin.support.IDGenModel;
import com.huawei.mbbtransperfanlyservice.invplugin.support.ResKeyModel;
import com.huawei.mbbtransperfanlyservice.invplugin.utils.LongIDGenUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.Data;

import org.apache.commons.lang3.StringUtils;

/**
 * Leasedline业务下所有要生成ID模型的class
 *
 */
@Data
public class LeasedlineContext {

    /**
     * 不带前缀的fdn
     */
    private String leasedlineFdn;

    /**
     * 专线的逻辑端口1
     */
    private String aRefENDLtp;

    /**
     * 专线的逻辑端口2
     */
    private String zRefENDLtp;

    /**
     * 专线的类型
     */
    private String leasedlineType;

    /**
     * aLtp
     */
    private ResKeyModel aLtpModel = new ResKeyModel();

    /**
     * zLtp
     */
    private ResKeyModel zLtpModel = new ResKeyModel();

    /**
     * A端Trail
     */
    private ResKeyModel aTrailModel = new ResKeyModel();

    /**
     * Z端Trail
     */
    private ResKeyModel zTrailModel = new ResKeyModel();

    public void setTrailAOrZExidAndCommuuid(List<Map<String, String>> exidsAndResid) {
        // When both trail ends share one fdn, only the A trail is collected, so the same trail is
        // not added twice. The Z trail can still receive a longId later if its commuuid matches.
        if (this.getATrailModel().getFdn().equals(this.getZTrailModel().getFdn())) {
            ResKeyModel aTrailEndModel = this.getATrailModel();
            setOneExidAndCommonuuid(exidsAndResid, aTrailEndModel);
        } else {
            ResKeyModel aTrailEndModel = this.getATrailModel();
            setOneExidAndCommonuuid(exidsAndResid, aTrailEndModel);
            ResKeyModel zTrailEndModel = this.getZTrailModel();
            setOneExidAndCommonuuid(exidsAndResid, zTrailEndModel);
        }
    }

    /**
     * Each call collects only one end's port, chosen by isAEnd, so both ends need one call each.
     */
    public void setLtpExidsAndCommonuuid(List<Map<String, String>> exidsAndResid, boolean isAEnd) {
        ResKeyModel ltpModel = isAEnd ? this.getALtpModel() : this.getZLtpModel();
        setOneExidAndCommonuuid(exidsAndResid, ltpModel);
    }

    /**
     * 收集资源的uuid和exid
     *
     * @param exidsAndResid uuid和exid的数据集合
     * @param keyModel      资源模型
     */
    private void setOneExidAndCommonuuid(List<Map<String, String>> exidsAndResid, ResKeyModel keyModel) {
        // Models lacking an fdn or a commuuid are skipped without error, so each call adds zero or
        // one entry.
        if (isModelCanGenLongId(keyModel)) {
            Map<String, String> map = new HashMap<>(2);
            map.put("uuid", keyModel.getCommuuid());
            // The exid is generated from the fdn, while the uuid is the commuuid. The commuuid is
            // also the key that setModelLongId uses to find the result.
            map.put("exid", LongIDGenUtil.getInstance().genExid(keyModel.getFdn()));
            exidsAndResid.add(map);
        }
    }

    /**
     * 判断该模型的数据能否生成exid
     *
     * @param model 数据模型
     * @return 能否生成LongId
     */
    private boolean isModelCanGenLongId(ResKeyModel model) {
        return !StringUtils.isEmpty(model.getFdn()) && !StringUtils.isEmpty(model.getCommuuid());
    }

    /**
     * 将查询数据库得到longID数据设置到专线实体中
     *
     * @param idGenModelMap longID数据
     */
    public void setContextLongId(Map<String, IDGenModel> idGenModelMap) {
        // Both ends' ports and trails are updated. A model whose commuuid has no entry in the map
        // keeps its current longId.
        setLtpAndTrailModelLongId(idGenModelMap, true);
        setLtpAndTrailModelLongId(idGenModelMap, false);
    }

    private void setLtpAndTrailModelLongId(Map<String, IDGenModel> idGenModelMap, boolean isAEnd) {
        ResKeyModel ltpModel = isAEnd ? this.getALtpModel() : this.getZLtpModel();
        ResKeyModel trailModel = isAEnd ? this.getATrailModel() : this.getZTrailModel();
        setModelLongId(idGenModelMap, ltpModel);
        setModelLongId(idGenModelMap, trailModel);
    }

    private void setModelLongId(Map<String, IDGenModel> idGenModelMap, ResKeyModel keyModel) {
        if (idGenModelMap.get(keyModel.getCommuuid()) != null) {
            keyModel.setLongId(idGenModelMap.get(keyModel.getCommuuid()).getLongId());
        }
    }
}

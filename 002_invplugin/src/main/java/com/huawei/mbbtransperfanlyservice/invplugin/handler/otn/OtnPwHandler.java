/*
 * Builds OTN_PW analysis records on add from one of three inventory types: PW, PW trail or PWE3
 * trail. For trail input, the incoming list is first rebuilt in place into two records per trail,
 * one for each end. Each record joins the trail's own fields with its PWE3 trail's fields, fetched
 * from the resource query service under a resource-type prefix. Each record then gets a VUNI id,
 * generated from the service access point chosen by PW end and work mode. Trail input also gets PW
 * long ids. ResultContext finally converts the list into the add result.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.handler.otn;

import com.google.common.collect.Lists;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.anly.otn.OTNPW;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.rss.PW;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.rss.PWE3Trail;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.rss.PWTrail;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.rss.RssResource;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.restype.rss.RssResType;
import com.huawei.mbbtransperfanlyservice.invplugin.handler.BaseChgHandler;
import com.huawei.mbbtransperfanlyservice.invplugin.model.EnumChangeType;
import com.huawei.mbbtransperfanlyservice.invplugin.model.ResultContext;
import com.huawei.mbbtransperfanlyservice.invplugin.service.rss.RssResourceQueryService;
import com.huawei.mbbtransperfanlyservice.invplugin.support.IDGenModel;
import com.huawei.mbbtransperfanlyservice.invplugin.utils.LogPrintUtil;
import com.huawei.mbbtransperfanlyservice.invplugin.utils.LongIDGenUtil;
import com.huawei.mbbtransperfanlyservice.invplugin.utils.OTNPwUtil;
import com.huawei.mbbtransperfanlyservice.invplugin.utils.RssInvUtil;
import com.huawei.nce.anly.inv.cbb.InvResType;
import com.huawei.nce.anly.inv.cbb.handler.ResChgResult;
import com.utraffic.cbb.common.util.JsonUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * OTN PW 物理资源处理类
 *
 */
public class OtnPwHandler extends BaseChgHandler {
    /**
     * Initial capacity for the two-entry uuid/exid maps sent to the long id generator.
     */
    private static final int TWO = 2;

    /**
     * Passed to ResultContext as its key resource types; PW is the only entry.
     */
    private List<InvResType> getKeyResTypes() {
        return Collections.singletonList(RssResType.PW.getResType());
    }

    @Override
    public InvResType getResType() {
        return new InvResType("OTN_PW");
    }

    /**
     * 新增OTN_PW对象
     * 构建UUID + VuniID
     */
    @Override
    public ResChgResult handleResAdd(InvResType invResType, List<Map<String, Object>> orilist) {
        // Each of the three calls returns at once unless the incoming type equals its own, so
        // records of any other type reach the conversion unchanged.
        LOGGER.warn("[Common]:add otn_pw, type {} , restype {}.", invResType.getOwner(), invResType.getResType());
        triggleAddFromPW(invResType, orilist);
        triggleAddFromPWTrail(invResType, orilist);
        triggleAddFromPWE3Trail(invResType, orilist);
        // Conversion comes last because the trail paths replace the list's contents in place
        // before this point.
        return new ResultContext(getResType(), invResType, getKeyResTypes())
            .convertResData(EnumChangeType.ADD, orilist);
    }

    private void triggleAddFromPW(InvResType invResType, List<Map<String, Object>> orilist) {
        if (!RssResType.PW.getResType().equals(invResType)) {
            return;
        }
        LogPrintUtil.printLimitedDetails(orilist, "Begin process: " + getResType());
        // gen vuniId
        fillVuniLongId(orilist);
        LogPrintUtil.printLimitedDetails(orilist, "Finish process: " + getResType());
    }

    private void triggleAddFromPWTrail(InvResType invResType, List<Map<String, Object>> orilist) {
        if (!RssResType.PW_TRAIL.getResType().equals(invResType)) {
            return;
        }
        LogPrintUtil.printLimitedDetails(orilist, "Begin process: " + getResType());
        // 通过pwtrail匹配到pw
        fillAllPwRelatedInvByPwTrail(invResType, orilist);

        // gen vuniid
        fillVuniLongId(orilist);
        // Must follow the rebuild, since it reads PW resource id and native id from each record;
        // the VUNI step just before it needs the PWE3 access point fields that the rebuild joined
        // in.
        fillOTNPwLongId(orilist);
        LogPrintUtil.printLimitedDetails(orilist, "Finish process: " + getResType());
    }

    private void triggleAddFromPWE3Trail(InvResType invResType, List<Map<String, Object>> orilist) {
        if (!RssResType.PWE3_TRAIL.getResType().equals(invResType)) {
            return;
        }
        LogPrintUtil.printLimitedDetails(orilist, "Begin process: " + getResType());
        // 通过pwe3trail匹配到pw
        fillAllPwRelatedInvByPwe3Trail(invResType, orilist);

        // gen vuniid
        fillVuniLongId(orilist);
        fillOTNPwLongId(orilist);

        LogPrintUtil.printLimitedDetails(orilist, "Finish process: " + getResType());
    }

    /*
        LONGID G Vuni_id + 属性
        根据A端和工作模式选择SAP资源，构造uuid和exid，然后赋值给vuni_id
    */
    private void fillVuniLongId(List<Map<String, Object>> orilist) {
        // 收集 Sap resid + fdn
        List<Map<String, String>> sapIdGenInfo = new ArrayList<>(orilist.size());
        // fdn -> sapresid
        Map<String, String> pwFdnToSapResid = new HashMap<>(orilist.size());

        // fill data
        fillAllServiceAccessPointInfo(sapIdGenInfo, orilist, pwFdnToSapResid);

        // Empty when no record gave both a SAP resource id and a SAP fdn; all records are then
        // left without a VUNI id.
        if (CollectionUtils.isEmpty(sapIdGenInfo)) {
            LOGGER.error("no need to gen sap longid, index 0 data {}.",
                orilist.isEmpty() ? null : JsonUtil.toJson(orilist.get(0)));
            return;
        }

        // 生成sap_id
        Map<String, IDGenModel> idGenModelMap = LongIDGenUtil.getInstance().genModelByCreateLongidsV2(sapIdGenInfo);

        if (MapUtils.isEmpty(idGenModelMap)) {
            LOGGER.error("fail to gen sap longid, index 0 data {}.", JsonUtil.toJson(sapIdGenInfo.get(0)));
            return;
        }

        LOGGER.warn("[Common]pwFdnToSapResid size = {},  sapIdGenInfo size = {}, orilist size = {}.",
            pwFdnToSapResid.size(), sapIdGenInfo.size(), orilist.size());

        // 吐出vuni-id
        orilist.forEach(oneRecord -> {
            String pwFdn = RssInvUtil.getSingleStrValue(oneRecord, PW.NATIVE_ID.getRssField());
            // Two lookups: PW fdn to the SAP resource id stored by fillServiceAccessPointInfo,
            // then that id, which was sent as uuid, to its generated model.
            IDGenModel sapIdgenModel = idGenModelMap.get(pwFdnToSapResid.get(pwFdn));
            // The return only leaves this lambda call, so a skipped record keeps no VUNI id while
            // the rest of the list is still processed.
            if (StringUtils.isEmpty(pwFdn) || !pwFdnToSapResid.containsKey(pwFdn) || sapIdgenModel == null) {
                LOGGER.info("Error Data, fdn = {}, mapContainsFlag={}, idgenNullflag={}, data={}.", pwFdn, pwFdnToSapResid.containsKey(pwFdn), sapIdgenModel == null, JsonUtil.toJson(oneRecord));
                return;
            }
            oneRecord.put(OTNPW.VUNI_ID.getAnlyField(), sapIdgenModel.getLongId());
        });
    }

    private void fillAllServiceAccessPointInfo(List<Map<String, String>> sapIdGenInfo, List<Map<String, Object>> orilist, Map<String, String> pwFdnToSapResid) {
        orilist.forEach(oneRecord ->  {
            fillServiceAccessPointInfo(oneRecord, sapIdGenInfo, pwFdnToSapResid);
        });
    }

    private void fillAllPwRelatedInvByPwTrail(InvResType invResType, List<Map<String, Object>> orilist) {
        if (!RssResType.PW_TRAIL.getResType().equals(invResType)) {
            return;
        }
        // 获取到pwtrail 关联的pwe3
        Map<String, Map<String, Object>> pwe3FdnToPwTrailInv = fetchResourceInv(RssResType.PW_TRAIL.getResType(), orilist, PWTrail.REF_PWE3_TRAIL_NATIVE_ID.getRssField());

        // Only records with a non-empty PWE3 reference count; if none has one, orilist stays as it
        // came.
        if (MapUtils.isEmpty(pwe3FdnToPwTrailInv)) {
            return;
        }

        // 传入的是pwtrail对象，关联的pwe3则需要根据pwtrail引用的pwe3进行查询
        Map<String, Map<String, Object>> pwe3trailInv = new HashMap<>(pwe3FdnToPwTrailInv.size());
        // The key set holds each distinct PWE3 native id once, so one query covers many trails
        // pointing at the same PWE3.
        fillPwe3TrailInvWithPreFix(RssResType.PWE3_TRAIL.getResType().toString() + ".", pwe3FdnToPwTrailInv.keySet(), pwe3trailInv);

        // When the query finds nothing, the list is left unchanged rather than cleared.
        if (MapUtils.isEmpty(pwe3trailInv)) {
            LOGGER.error("Can not qry PWE3_TRAIL inv. {}", JsonUtil.toJson(pwe3FdnToPwTrailInv.keySet()));
            return;
        }

        // Each PW trail is keyed by its position, so trails sharing one PWE3 are all kept.
        Map<String, Map<String, Object>> pwTrailInvByIndex = new HashMap<>(orilist.size());
        Map<String, Map<String, Object>> pwe3InvByIndex = new HashMap<>(orilist.size());
        // Example: trails 0 and 1 that both reference PWE3 X collapse to one entry under X in the
        // map above, but here they become keys "0" and "1", each paired with X's inventory. A
        // trail whose PWE3 was not found still gets a trail entry but no PWE3 entry. A trail with
        // an empty reference gets neither.
        for (int i = 0; i < orilist.size(); i++) {
            Map<String, Map<String, Object>> oneTrail = fetchResourceInv(RssResType.PW_TRAIL.getResType(),
                Collections.singletonList(orilist.get(i)), PWTrail.REF_PWE3_TRAIL_NATIVE_ID.getRssField());
            for (Map.Entry<String, Map<String, Object>> entry : oneTrail.entrySet()) {
                pwTrailInvByIndex.put(String.valueOf(i), entry.getValue());
                if (pwe3trailInv.containsKey(entry.getKey())) {
                    pwe3InvByIndex.put(String.valueOf(i), pwe3trailInv.get(entry.getKey()));
                }
            }
        }

        // 拼接orilist的数据
        buildNewPWData(pwe3InvByIndex, pwTrailInvByIndex, orilist);
        LOGGER.warn("New data is {}.", JsonUtil.toJson(orilist));
    }

    private void fillPwe3TrailInvWithPreFix(String preFix, Set<String> pwe3Fdns, Map<String, Map<String, Object>> pwe3TrailInv) {
        // 查询资源
        List<RssResource> pwe3RssProperties = Lists.newArrayList(PWE3Trail.RES_ID,
            PWE3Trail.NATIVE_ID, PWE3Trail.REF_AEND_LTP1, PWE3Trail.REF_ZEND_LTP1,
            PWE3Trail.REF_AEND_LTP2, PWE3Trail.REF_ZEND_LTP2, PWE3Trail.REF_AEND_LTP1_NATIVE_ID, PWE3Trail.REF_ZEND_LTP1_NATIVE_ID,
            PWE3Trail.REF_AENDLTP2_NATIVE_ID, PWE3Trail.REF_ZEND_LTP2_NATIVE_ID);

        // The caller later pairs trails with these results by looking up this map with the PWE3
        // native id each trail references.
        Map<String, Map<String, Object>> qryPwe3trailInv = RssResourceQueryService.qryRssInvToMap(RssResType.PWE3_TRAIL, PWE3Trail.NATIVE_ID, pwe3Fdns, pwe3RssProperties);

        // Prefixed keys keep PWE3 fields apart from the trail's own fields once both are merged
        // into one PW record.
        copyInvByAppendPrefix(pwe3TrailInv, qryPwe3trailInv, preFix);
    }

    private void fillAllPwRelatedInvByPwe3Trail(InvResType invResType, List<Map<String, Object>> orilist) {
        if (!RssResType.PWE3_TRAIL.getResType().equals(invResType)) {
            return;
        }
        // 获取到pwe3trail
        Map<String, Map<String, Object>> pwe3FdnToPwe3trailInv = fetchResourceInv(RssResType.PWE3_TRAIL.getResType(), orilist, PWE3Trail.NATIVE_ID.getRssField());
        if (MapUtils.isEmpty(pwe3FdnToPwe3trailInv)) {
            return;
        }

        // 传入的已经是具体的pwe3对象，关联的pw则需要根据pwe3的资源进行查询
        Map<String, Map<String, Object>> pwtrailInv = new HashMap<>(pwe3FdnToPwe3trailInv.size());
        // PW trails are queried by their PWE3 reference and keyed by their own fdn, so trails
        // sharing one PWE3 are all kept. Each is paired with its PWE3 under that key.
        qryPwTrailInvWithPreFix(RssResType.PW_TRAIL.getResType().toString() + ".", pwe3FdnToPwe3trailInv.keySet(), pwtrailInv);

        if (MapUtils.isEmpty(pwtrailInv)) {
            LOGGER.error("Can not qry PW_TRAIL inv. {}", JsonUtil.toJson(pwe3FdnToPwe3trailInv.keySet()));
            return;
        }

        // Pairs each PW trail, under its own native id, with the incoming PWE3 it references. The
        // reference is read from the prefixed copy with getRssField, while the raw query rows were
        // keyed with getFieldName.
        Map<String, Map<String, Object>> pwe3InvByPwTrail = new HashMap<>(pwtrailInv.size());
        pwtrailInv.forEach((key, value) -> pwe3InvByPwTrail.put(key, pwe3FdnToPwe3trailInv.get(
            RssInvUtil.getSingleStrValue(value, PWTrail.REF_PWE3_TRAIL_NATIVE_ID.getRssField()))));

        // 拼接orilist的数据
        buildNewPWData(pwe3InvByPwTrail, pwtrailInv, orilist);
        LOGGER.warn("New data is {}.", JsonUtil.toJson(orilist));
    }

    private void qryPwTrailInvWithPreFix(String preFix, Set<String> pwe3Fdns, Map<String, Map<String, Object>> pwtrailInv) {
        // pwe3trail -> pwtrail
        List<RssResource> rssProperties = Lists.newArrayList(PWTrail.RES_ID, PWTrail.NATIVE_ID,
            PWTrail.REF_A_END_PW, PWTrail.REF_Z_END_PW, PWTrail.REF_ZEND_PW_NATIVE_ID,
            PWTrail.REF_AEND_PW_NATIVE_ID, PWTrail.PW_TRAIL_ROLE, PWTrail.REF_PWE3_TRAIL_NATIVE_ID);

        // Returns every PW trail whose PWE3 reference is one of the incoming ids, so one PWE3 can
        // yield several trails.
        List<Map<String, Object>> qryPwtrailList = RssResourceQueryService.queryBySingleField(RssResType.PW_TRAIL, PWTrail.REF_PWE3_TRAIL_NATIVE_ID, pwe3Fdns, rssProperties);
        Map<String, Map<String, Object>> qryPwtrailInv = new HashMap<>(qryPwtrailList.size());
        // Rows are keyed by the trail's own native id; if two rows share an id, only the later one
        // is kept.
        qryPwtrailList.forEach(map -> qryPwtrailInv.put(RssInvUtil.getSingleStrValue(map, PWTrail.NATIVE_ID.getFieldName()), map));
        copyInvByAppendPrefix(pwtrailInv, qryPwtrailInv, preFix);
    }

    private void copyInvByAppendPrefix(Map<String, Map<String, Object>> target, Map<String, Map<String, Object>> source, String preFix) {
        // Each source map is copied into a new map, so clearing or editing the caller's records
        // later does not reach the copy. Example: prefix "T." turns key "resId" into "T.resId". A
        // key already present in target is overwritten.
        source.forEach((key, value) -> {
            // 给inv打标记，增加前缀
            Map<String, Object> copy = new HashMap<>(value.size());
            value.forEach((innerKey, innerValue) -> {
                copy.put(preFix + innerKey, innerValue);
            });
            target.put(key, copy);
        });
    }

    private void buildNewPWData(Map<String, Map<String, Object>> pwe3Inv, Map<String, Map<String, Object>> pwTrailInvMap, List<Map<String, Object>> orilist) {
        // Clearing first is possible because both maps passed in hold separate copies, made by
        // fetchResourceInv, copyInvByAppendPrefix or the query, so none of the input is lost.
        orilist.clear();
        // 拼接orilist的数据
        pwTrailInvMap.forEach((key, value) -> {
            // 分别处理A端和Z端
            for (boolean aEndFlag : Arrays.asList(true, false)) {
                Map<String, Object> newPWRelatedInv = new HashMap<>();
                String pwResId = OTNPwUtil.getPwInfoFromPwtrail(aEndFlag, false, value);
                String pwFdn = OTNPwUtil.getPwInfoFromPwtrail(aEndFlag, true, value);
                // Fields merge in this order: PW id and fdn, then trail fields, then PWE3 fields;
                // a later map overwrites any equal key from an earlier one.
                if (StringUtils.isNotEmpty(pwResId) && StringUtils.isNotEmpty(pwFdn) && pwe3Inv.containsKey(key)) {
                    newPWRelatedInv.put(PW.RES_ID.getRssField(), pwResId);
                    newPWRelatedInv.put(PW.NATIVE_ID.getRssField(), pwFdn);
                    newPWRelatedInv.putAll(value);
                    newPWRelatedInv.putAll(pwe3Inv.get(key));
                }

                // The map is appended even when the check fails, so every trail adds two records,
                // A end then Z end. An empty record has no PW fdn or resource id, and the id steps
                // that follow write nothing into it.
                orilist.add(newPWRelatedInv);
            }
        });
    }

    private void fillServiceAccessPointInfo(Map<String, Object> oneRecord,
                                            List<Map<String, String>> sapIdGenInfo, Map<String, String> pwFdnToSapResid) {
        // 获取关联的pw
        String pwFdn = RssInvUtil.getSingleStrValue(oneRecord, PW.NATIVE_ID.getRssField());
        if (StringUtils.isEmpty(pwFdn)) {
            LOGGER.error("fail to find pwFdn, data {}.", JsonUtil.toJson(oneRecord));
            return;
        }
        // Both flags come from the record's own fields through OTNPwUtil; without either flag, no
        // SAP can be chosen and the record gets no VUNI id.
        Optional<Boolean> optionalAEnd = OTNPwUtil.getAEndFlag(pwFdn, oneRecord);
        Optional<Boolean> optionalIsWorkMode = OTNPwUtil.getWorkModeFlag(oneRecord);
        if (!optionalAEnd.isPresent() || !optionalIsWorkMode.isPresent()) {
            LOGGER.error("can not find aend or workmode info.data : {}.", JsonUtil.toJson(oneRecord));
            return;
        }

        // 根据工作模式，aend选择sap 的属性
        // resid, workmode, fdn, a_end
        String sapResIdProperty = OTNPwUtil.getSapPropertyFromPwe3(false, optionalIsWorkMode.get(), optionalAEnd.get());
        String sapFdnProperty = OTNPwUtil.getSapPropertyFromPwe3(true, optionalIsWorkMode.get(), optionalAEnd.get());
        String sapResId = RssInvUtil.getSingleStrValue(oneRecord, sapResIdProperty);
        String sapFdn = RssInvUtil.getSingleStrValue(oneRecord, sapFdnProperty);
        // Only the first record for each PW fdn is registered. A later record with that fdn takes
        // the else branch and logs, yet in fillVuniLongId it still receives the first record's
        // VUNI id, because its fdn is already mapped.
        if (StringUtils.isNotEmpty(sapFdn) && StringUtils.isNotEmpty(sapResId) &&
            !pwFdnToSapResid.containsKey(pwFdn)) {
            Map<String, String> map = new HashMap<>(TWO);
            map.put("uuid", sapResId);
            map.put("exid", LongIDGenUtil.getInstance().genExid(sapFdn));
            sapIdGenInfo.add(map);
            pwFdnToSapResid.put(pwFdn, sapResId);
        } else {
            LOGGER.error("Aend or workmode data error. sapResIdProperty = {}, sapFdnProperty = {}, data {}.", sapResIdProperty, sapFdnProperty, JsonUtil.toJson(oneRecord));
        }
    }

    private void fillOTNPwLongId(List<Map<String, Object>> orilist) {
        // uuid、exid
        List<Map<String, String>> pwResIdAndExids = new ArrayList<>(orilist.size());

        // 组装需要生成id的pw实例
        orilist.forEach(data -> {
            // Every record is sent, including ones with an empty fdn or resource id; those get
            // nothing written later, because an empty resource id is rejected at the lookup.
            String fdn = RssInvUtil.getSingleStrValue(data, PW.NATIVE_ID.getRssField());
            String resId = RssInvUtil.getSingleStrValue(data, PW.RES_ID.getRssField());
            Map<String, String> map = new HashMap<>(TWO);
            map.put("uuid", resId);
            map.put("exid", LongIDGenUtil.getInstance().genExid(fdn));
            pwResIdAndExids.add(map);
        });

        // 生成所有pw实例longid
        Map<String, IDGenModel> idGenModelMap = LongIDGenUtil.getInstance().genModelByCreateLongidsV2(pwResIdAndExids);

        if (MapUtils.isEmpty(idGenModelMap)) {
            LOGGER.error("fail to gen sap longid, index 0 data {}.", JsonUtil.toJson(pwResIdAndExids.get(0)));
            return;
        }

        LOGGER.warn("[Common]pwResIdAndExids size = {},  idGenModelMap size = {}, orilist size = {}.",
            pwResIdAndExids.size(), idGenModelMap.size(), orilist.size());

        orilist.forEach(oneRecord -> {
            String pwResid = RssInvUtil.getSingleStrValue(oneRecord, PW.RES_ID.getRssField());
            // Generated models are looked up by the PW resource id that was sent as uuid.
            IDGenModel pwIdgenModel = idGenModelMap.get(pwResid);
            if (StringUtils.isEmpty(pwResid) || pwIdgenModel == null) {
                // 获取pw的longid失败不进行赋码
                LOGGER.info("Error Data, pwResid = {}, idgenNullflag={}, data={}.", pwResid, pwIdgenModel == null, JsonUtil.toJson(oneRecord));
                return;
            }
            // The long id goes into both RES_INS_ID and UUID, while COMMON_UUID takes the model's
            // uuid.
            oneRecord.put(OTNPW.RES_INS_ID.getAnlyField(), pwIdgenModel.getLongId());
            oneRecord.put(OTNPW.COMMON_UUID.getAnlyField(), pwIdgenModel.getUuid());
            oneRecord.put(OTNPW.UUID.getAnlyField(), pwIdgenModel.getLongId());
        });
    }

    private Map<String, Map<String, Object>> fetchResourceInv(InvResType invResType, List<Map<String, Object>> orilist, String keyProperty) {
        // 按keyProperty的值归集orilist，只保留该资源类型前缀的字段
        Map<String, Map<String, Object>> resourceFdnToInv = new HashMap<>();
        orilist.forEach(data -> {
            Map<String, Object> newData = new HashMap<>();
            for (Map.Entry<String, Object> entry : data.entrySet()) {
                // The match is a plain prefix test on the type string: with type string "T", keys
                // "T.nativeId" and "Tx" are both kept and "P.resId" is dropped.
                if (entry.getKey().startsWith(invResType.toString())) {
                    newData.put(entry.getKey(), entry.getValue());
                }
            }
            // The key is read from the full record rather than the filtered copy, so the key
            // property need not carry the prefix. Records with an empty key are dropped, and a
            // repeated key keeps the last record.
            String keyValue = RssInvUtil.getSingleStrValue(data, keyProperty);
            if (StringUtils.isNotEmpty(keyValue)) {
                resourceFdnToInv.put(keyValue, newData);
            }
        });
        return resourceFdnToInv;
    }
}

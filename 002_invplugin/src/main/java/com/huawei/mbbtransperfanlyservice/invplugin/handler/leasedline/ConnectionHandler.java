/*
 * Converts optical leased line and segment change records into connection records by enriching
 * each incoming map in place with identifiers. ResultContext then turns the list into a
 * ResChgResult for the change type. Adds get both the parent leased line's long id, matched
 * through the record's res id, and the connection's own ids, derived from the native id plus a
 * connection suffix. Updates and RSS optical leased line deletes get only the connection ids. Add
 * and update return an empty result for any other source type, while delete converts the list
 * whatever its type.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.handler.leasedline;

import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.anly.leasedline.Connection;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.rss.OpticalLeasedLine;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.restype.anly.LeasedLineResType;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.restype.rss.RssResType;
import com.huawei.mbbtransperfanlyservice.invplugin.handler.BaseChgHandler;
import com.huawei.mbbtransperfanlyservice.invplugin.model.EnumChangeType;
import com.huawei.mbbtransperfanlyservice.invplugin.model.ResultContext;
import com.huawei.mbbtransperfanlyservice.invplugin.support.IDGenModel;
import com.huawei.mbbtransperfanlyservice.invplugin.utils.LongIDGenUtil;
import com.huawei.mbbtransperfanlyservice.invplugin.utils.RssInvUtil;
import com.huawei.nce.anly.inv.cbb.IDGenProxy;
import com.huawei.nce.anly.inv.cbb.InvModelSource;
import com.huawei.nce.anly.inv.cbb.InvResType;
import com.huawei.nce.anly.inv.cbb.handler.ResChgResult;
import com.utraffic.cbb.common.util.JsonUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * @description: 私有网络连接
 */
public class ConnectionHandler extends BaseChgHandler {
    @Override
    public InvResType getResType() {
        // This connection type is the target type handed to every ResultContext built here.
        return LeasedLineResType.CONNECTION.getResType();
    }

    @Override
    public ResChgResult handleResUpdate(InvResType invResType, List<Map<String, Object>> list) {
        LOGGER.warn("[Common]:update connection, restype {}.", invResType.toString());
        // Only optical leased line or segment changes are mapped; anything else yields an empty
        // ResChgResult with the list untouched.
        if (RssResType.OPTICAL_LEASED_LINE.getResType().equals(invResType)
            || LeasedLineResType.SEGMENT.getResType().equals(invResType)) {
            // On update only the connection ids are refilled; the leased line id filled on add is
            // not recomputed here.
            fillConnectionByUpdate(invResType, list);
            return new ResultContext(getResType(), invResType, getKeyResTypes()).convertResData(EnumChangeType.UPDATE, list);
        }
        return new ResChgResult();
    }

    @Override
    public ResChgResult handleResAdd(InvResType invResType, List<Map<String, Object>> orilist) {
        LOGGER.warn("[Common]:add conneciton, restype {}.", invResType.getOwner(), invResType.toString());
        if (RssResType.OPTICAL_LEASED_LINE.getResType().equals(invResType)
            || LeasedLineResType.SEGMENT.getResType().equals(invResType)) {
            fillConnectionData(orilist, invResType);
            return new ResultContext(getResType(), invResType, getKeyResTypes()).convertResData(EnumChangeType.ADD, orilist);
        }
        return new ResChgResult();
    }

    @Override
    public ResChgResult handleResDelete(InvResType invResType, List<Map<String, Object>> list) {
        // Unlike add and update, this compares owner and type name case-insensitively, and segment
        // deletes skip the filling yet are still converted below.
        if (InvModelSource.RSS == invResType.getOwner()
            && RssResType.OPTICAL_LEASED_LINE.getResTypeName().equalsIgnoreCase(invResType.getResType())) {
            // Filling ids on delete makes the deleted connections carry ids derived the same way
            // as on add, from the line's native id.
            handlerDelData(list);
            LOGGER.warn("[Common]: Delete Connection data {}.", JsonUtil.toJson(list));
        }
        return new ResultContext(getResType(), invResType, getKeyResTypes()).convertResData(EnumChangeType.DELETE, list);
    }

    private void handlerDelData(List<Map<String, Object>> orilist) {
        fillConnectionDetails(orilist);
    }

    /**
     * fill connection data from anly ori data
     *
     * @param orilist ori data
     * @param invResType ori restype
     */
    public void fillConnectionData(List<Map<String, Object>> orilist, InvResType invResType) {
        // A null or empty list returns at once, so nothing is enriched or logged further.
        if (CollectionUtils.isEmpty(orilist)) {
            LOGGER.warn("[Common]: orilist is empty.");
            return;
        }
        LOGGER.warn("[Common]: begin to handle connection from {}, data is {}.", invResType.toString(),
            JsonUtil.toJson(orilist));
        // Both steps write into the same maps; the leased line id comes first, then the
        // connection's own ids.
        fillConnectionLeasedlineId(orilist);
        fillConnectionDetails(orilist);
        LOGGER.warn("[Common]: handle connection from {} end ,data is {}.", invResType.toString(),
            JsonUtil.toJson(orilist));
    }

    /**
     * fill line res_id
     *
     * @param orilist ori data
     */
    private void fillConnectionLeasedlineId(List<Map<String, Object>> orilist) {
        // Records lacking a native id or res id get no exid here, so they receive no leased line
        // id and are logged in the loop below.
        List<Map<String, String>> leasedlineExids = genExids(orilist);

        // get longid by exid
        Map<String, String> lineResidToLongId = genResIdToLongId(leasedlineExids);
        LOGGER.warn("[Common]: data size {}, exid size {}, longid size {}.", orilist.size(), leasedlineExids.size(),
            lineResidToLongId.size());

        // add connection leasedline id
        for (Map<String, Object> data : orilist) {
            // The res id is the lookup key because genExids stored it as "uuid", which
            // genResIdToLongId uses as the map key.
            String leasedlineResId = RssInvUtil.getSingleStrValue(data, OpticalLeasedLine.RES_ID.getRssField());
            if (lineResidToLongId.get(leasedlineResId) != null) {
                data.put(Connection.LEASED_LINE_ID.getAnlyField(), lineResidToLongId.get(leasedlineResId));
            } else {
                LOGGER.warn("[Common]: can not get leasedline longid , resid {}, map data {}.", leasedlineResId,
                    JsonUtil.toJson(lineResidToLongId));
            }
        }
    }

    /**
     * generate exids for leasedline
     *
     * @param orilist ori data
     * @return exid and uuid pairs of the leasedlines
     */
    private List<Map<String, String>> genExids(List<Map<String, Object>> orilist) {
        List<Map<String, String>> exids = new ArrayList<>(orilist.size());
        for (Map<String, Object> data : orilist) {
            String commonuuid = RssInvUtil.getSingleStrValue(data, OpticalLeasedLine.RES_ID.getRssField());
            String leasedlineNativeId = RssInvUtil.getSingleStrValue(data, OpticalLeasedLine.NATIVE_ID.getRssField());

            // Both ids are required: the native id yields the exid and the res id pairs it back to
            // its record.
            if (!StringUtils.isEmpty(leasedlineNativeId) && !StringUtils.isEmpty(commonuuid)) {
                Map<String, String> idMap = new HashMap<>(2);
                // The exid comes from the bare leased line native id, with no connection suffix,
                // so it identifies the line rather than the connection.
                String exid = IDGenProxy.getBase64ExidString(leasedlineNativeId);
                idMap.put("exid", exid);
                idMap.put("uuid", commonuuid);
                exids.add(idMap);
            }
        }
        return exids;
    }

    /**
     * generate longid for leasedline
     *
     * @param exids exid and uuid pairs
     * @return leasedline res id to longid
     */
    private Map<String, String> genResIdToLongId(List<Map<String, String>> exids) {
        // All pairs go to the generator in one batch call rather than once per record.
        List<Map<String, String>> leasedlineIdgenResult = LongIDGenUtil.INSTANCE.genLongIdsbyExids(exids);
        Map<String, String> resIdToLongid = new HashMap<>(exids.size());
        // <common uuid, longid>
        leasedlineIdgenResult.stream()
            .filter(idgen -> !StringUtils.isEmpty(idgen.get("uuid")) && !StringUtils.isEmpty(idgen.get("longid")))
            .forEach(idgen -> resIdToLongid.put(idgen.get("uuid"), idgen.get("longid")));
        return resIdToLongid;
    }

    private void fillConnectionDetails(List<Map<String, Object>> orilist) {
        // The first pass collects suffixed native id to exid pairs so all connection models are
        // generated in one batch call.
        Map<String, String> nativeIdToExids = new HashMap<>(orilist.size());
        orilist.forEach(map -> {
            String nativeId = RssInvUtil.getSingleStrValue(map, OpticalLeasedLine.NATIVE_ID.getRssField());
            if (StringUtils.isNotEmpty(nativeId)) {
                // The connection's native id is the line's native id with the CONNECTION suffix
                // appended, unlike the bare id used for the leased line exid.
                String conNativeId = RssInvUtil.appendStringSuffix(nativeId, LeasedLineResType.CONNECTION);
                nativeIdToExids.put(conNativeId, LongIDGenUtil.getInstance().genExid(conNativeId));
            } else {
                // The record stays in the list; the second pass finds no model for it and leaves
                // it without connection ids.
                LOGGER.error("[Error]: can not get nativeId , nativeid {}.", nativeId);
            }
        });
        Map<String, IDGenModel> exidToLongId = LongIDGenUtil.getInstance().genIdGenModels(nativeIdToExids);

        // The second pass rebuilds each record's suffixed native id to look up its model; a failed
        // lookup leaves the map unchanged via the null check in fillConByIDGenModel.
        for (Map<String, Object> map : orilist) {
            String leasedlineNativeId = RssInvUtil.getSingleStrValue(map, OpticalLeasedLine.NATIVE_ID.getRssField());

            String conNativeId = RssInvUtil.appendStringSuffix(leasedlineNativeId, LeasedLineResType.CONNECTION);
            IDGenModel conIGenModel = getIdgenModel(exidToLongId, conNativeId);
            fillConByIDGenModel(conIGenModel, map);
        }
    }

    private IDGenModel getIdgenModel(Map<String, IDGenModel> exidToLongId, String nativeId) {
        // The exid is recomputed instead of read from nativeIdToExids, so the lookup relies on
        // genExid returning the same string for the same input.
        String exid = LongIDGenUtil.getInstance().genExid(nativeId);
        if (exidToLongId.get(exid) != null) {
            return exidToLongId.get(LongIDGenUtil.getInstance().genExid(nativeId));
        }
        LOGGER.error("can not get idgenmodel.nativeId {}, exid {}, exidToLongId {} .", nativeId, exid,
            JsonUtil.toJson(exidToLongId));
        // Null tells fillConByIDGenModel to skip this record.
        return null;
    }

    private void fillConByIDGenModel(IDGenModel idGenModel, Map<String, Object> conOriMap) {
        if (idGenModel == null) {
            LOGGER.error("can not get idgenmodel.");
            return;
        }
        // The instance id and uuid fields both get the long id, while the common uuid field gets
        // the generator's uuid.
        conOriMap.put(Connection.RES_INS_ID.getAnlyField(), idGenModel.getLongId());
        conOriMap.put(Connection.COMMON_UUID.getAnlyField(), idGenModel.getUuid());
        conOriMap.put(Connection.UUID.getAnlyField(), idGenModel.getLongId());
    }

    private void fillConnectionByUpdate(InvResType invResType, List<Map<String, Object>> list) {
        LOGGER.warn("[Common]: begin to update connection from {} ,data is {}.", invResType.toString(),
            JsonUtil.toJson(list));
        // Update reuses the same connection id filling as add and delete, wrapped in before and
        // after logging.
        fillConnectionDetails(list);
        LOGGER.warn("[Common]: end to update connection from {} ,data is {}.", invResType.toString(),
            JsonUtil.toJson(list));
    }

    private List<InvResType> getKeyResTypes() {
        // The optical leased line type is the single key type given to every ResultContext here,
        // whichever source type triggered the change.
        return Collections.singletonList(RssResType.OPTICAL_LEASED_LINE.getResType());
    }
}

/*
 * Helpers for FD detection: they build a detection ID and a start request from an OSCTTP FDN, look
 * up a fiber's aOSCTTP, card and card type in inventory, and turn device results into task, event
 * and detail DTOs. converDetectID produces an NE-slot-port string that converFDDetectStartReq
 * splits back into numbers. getAOscTtp finds a fiber's OSCTTP by walking inventory relations from
 * fiber to OTS trail to OSC trail to OSCTTP, through getOscTtpResInsId and getRelList. When
 * inventory data is missing, lookups log and return null or an empty map or set. The only state
 * shared between calls is the event sequence counter used in event IDs.
 */
package com.synonia.srv.otn.subhealth.fdcheck.util;

import com.alibaba.fastjson.JSONObject;
import com.synonia.srv.otn.subhealth.common.model.FiberLink;
import com.synonia.srv.otn.subhealth.common.model.OtnResType;
import com.synonia.srv.otn.subhealth.dataquery.utils.InvQueryUtil;
import com.synonia.srv.otn.subhealth.fdcheck.constant.FDCheckConstant;
import com.synonia.srv.otn.subhealth.fdcheck.model.FDDetectResultEventItem;
import com.synonia.srv.otn.subhealth.fdcheck.model.FDDetectResultItem;
import com.synonia.srv.otn.subhealth.fdcheck.model.FDDetectStartItem;
import com.synonia.srv.otn.subhealth.fdcheck.model.FDDetectStartReq;
import com.synonia.srv.otn.subhealth.fdcheck.model.FDDetectTaskItem;
import com.google.common.collect.Lists;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.FDDetectDetailDto;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.FDDetectDetailResp;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.FDDetectEventItem;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.FDDetectTaskDto;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.FDDetectTaskResp;
import com.utraffic.cbb.common.log.UTrafficLogger;
import com.utraffic.cbb.common.log.UTrafficLoggerFactory;
import com.utraffic.cbb.common.util.JsonUtil;
import com.utraffic.cbb.data.inventory.InvQueryData;
import com.utraffic.mbbcbb.qryinv.v1.model.PerfInvRelDatas;
import com.utraffic.mbbcbb.qryinv.v1.service.PerfInvRelService;

import java.security.SecureRandom;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;

public final class FDCheckUtil {

    private static final UTrafficLogger LOGGER = UTrafficLoggerFactory.getLogger(FDCheckUtil.class);

    /**
     * FDNs are read as comma-separated key=value pairs, for example NE=5,FR=1,S=3,PP=1|7|2.
     */
    private static final String FDN_SEPARATOR = ",";

    /**
     * 检测结果事件上报,无效字段默认值
     */
    private static final int INVALID_VALUE = -99999;

    /**
     * TN_INDEX and TM_INDEX are put in front of the upper-cased card type before it is matched
     * against the configured pattern card lists, so each list can match either prefixed form.
     */
    private static final String TN_INDEX = "TN";

    private static final String TM_INDEX = "TM";

    /**
     * Shift width applied to FR before S is added, so both fit in one slot number.
     */
    private static final int NUMBER_SIXTEEN = 16;

    /**
     * OTDR OMS线路锁定状态冲突,该情况下需要重新给NBI发送START消息
     */
    private static final long ERR_OTDR_OMS_LOCK_CONFLICT = 1140850840L;

    /**
     * Starts at a random int and is shared by every caller; the atomic increment gives concurrent
     * calls distinct values, and converFDDetectEvent reduces each value into 0-999.
     */
    private static final AtomicInteger EVENT_SEQ = new AtomicInteger(new SecureRandom().nextInt());

    private FDCheckUtil() {
    }

    /**
     * Builds a one-item start request, or returns null when the card type is in neither pattern
     * list; the caller must handle a null request. NumberFormatException from any parse is
     * rethrown as ServiceException, while ServiceException from converDetectID passes straight
     * through.
     */
    public static FDDetectStartReq converFDDetectStartReq(String oscttpFDN, String oscttpCardType,
        List<String> projectorPatternCards, List<String> defaultPatternCards) throws ServiceException {
        FDDetectStartReq request = new FDDetectStartReq();
        List<FDDetectStartItem> detectStartItems = new ArrayList<>();
        FDDetectStartItem detectStartItem = new FDDetectStartItem();
        try {
            // Example: NE=5,FR=1,S=3,PP=1|7|2 gives "5-65539-7", which the three substrings below
            // split into NE 5, slot 65539 and port 7.
            String detectID = converDetectID(oscttpFDN);
            // detectID格式为NE-SlotID-PortID，第一个字段为NE
            String neID = detectID.substring(0, detectID.indexOf('-'));
            detectStartItem.setNeID(Long.parseLong(neID));
            // 中间字段为slotID
            String slotID = detectID.substring(detectID.indexOf('-') + 1, detectID.lastIndexOf('-'));
            detectStartItem.setSlotID(Long.parseLong(slotID));
            // 最后一个字段为portID
            String portID = detectID.substring(detectID.lastIndexOf('-') + 1);
            detectStartItem.setPortID(Long.parseLong(portID));

            // Example: card type "xyz" becomes "TNXYZ" and "TMXYZ"; either form found in a list
            // selects that list's model.
            String oscCardTypeTN = TN_INDEX + oscttpCardType.toUpperCase(Locale.ENGLISH);
            String oscCardTypeTM = TM_INDEX + oscttpCardType.toUpperCase(Locale.ENGLISH);
            // Projector cards are checked first, so a type listed in both lists gets the projector
            // model.
            if (projectorPatternCards.contains(oscCardTypeTN) || projectorPatternCards.contains(oscCardTypeTM)) {
                detectStartItem.setDetectModel(FDCheckConstant.DETECTMODEL_PROJECTOR);
            } else if (defaultPatternCards.contains(oscCardTypeTN) || defaultPatternCards.contains(oscCardTypeTM)) {
                detectStartItem.setDetectModel(FDCheckConstant.DETECTMODEL_DEFAULT);
            } else {
                LOGGER.warn("[ERROR]:the oscttpCardType[{}] of the oscttpFDN[{}] not support FD detect.", oscttpCardType,
                    oscttpFDN);
                return null;
            }

            // Pulse width, detect distance and detect times are always sent as 0 in this request.
            detectStartItem.setPulseWidth(0);
            detectStartItem.setDetectDistance(0);
            detectStartItem.setDetectTimes(0);

            detectStartItems.add(detectStartItem);
            request.setFdDetectStartItems(detectStartItems);

            // The log line holds the whole request serialized to JSON.
            LOGGER.warn("[CommonInfo]: FDDetectStartReq[{}].", JsonUtil.toJson(request));

        } catch (NumberFormatException e) {
            throw new ServiceException("oscttpFDN invalid");
        }
        return request;
    }

    /**
     * convert detectID
     *
     * @param oscttpFDN oscttpFDN
     * @return detectID
     * @throws ServiceException qry fdn param error
     */
    public static String converDetectID(String oscttpFDN) throws ServiceException {
        // 拼接方式：NE-(FR<<16)+S-PortID

        // step1:取出NE
        String detectID = getParamsByFDN(oscttpFDN, "NE");

        // step2:取出FR、S
        String frID = getParamsByFDN(oscttpFDN, "FR");
        // FR and S are combined as (FR << 16) + S; for FR=1, S=3 that is 65536 + 3 = 65539.
        String sID = getParamsByFDN(oscttpFDN, "S");
        try {
            long tmp = (Long.parseLong(frID) << NUMBER_SIXTEEN) + Long.parseLong(sID);
            detectID = detectID + "-" + tmp;
        } catch (NumberFormatException e) {
            throw new ServiceException("oscttpFDN invalid");
        }

        // step3:取出OTSPort
        String portID = getPortIDByFDN(oscttpFDN);
        detectID = detectID + "-" + portID;
        return detectID;
    }

    /**
     * 获取aOSCTTP
     *
     * @param resInsId
     * @return
     */
    public static String converPortFDN(String resInsId) throws ServiceException {
        // Asks fiber-link inventory for the aOSCTTP attribute of this one fiber instance.
        InvQueryData fiberInvData = InvQueryUtil.qryInvByResInsIds(OtnResType.FIBERLINK.getValue(),
            Lists.newArrayList(FiberLink.A_OSCTTP.getValue()), Lists.newArrayList(resInsId));
        // Each level of the nested result is checked, so a missing fiber entry or an empty aOSCTTP
        // list gives null instead of an exception.
        if (null == fiberInvData || null == fiberInvData.getInvAddedData()
            || null == fiberInvData.getInvAddedData().get(resInsId) || CollectionUtils
            .isEmpty(fiberInvData.getInvAddedData().get(resInsId).get(FiberLink.A_OSCTTP.getValue()))) {
            LOGGER.error("[ERROR]:query fiber[{}]'s aOSCTTP is empty.pls check it.", resInsId);
            return null;
        }
        LOGGER.warn("fiberInvData: {}", JsonUtil.toJson(fiberInvData));
        // Only the first aOSCTTP value is returned when several are present.
        return fiberInvData.getInvAddedData().get(resInsId).get(FiberLink.A_OSCTTP.getValue()).get(0);
    }

    /**
     * 获取cardID
     *
     * @param oscttpFDN
     * @return
     */
    public static String converCardID(String oscttpFDN) throws ServiceException {
        // Queries OSCTTP inventory by source resource ID using the FDN itself.
        InvQueryData oscttpInvData =
            InvQueryUtil
                .queryInvByDsrcResID(OtnResType.OSCTTP.getValue(), Lists.newArrayList(oscttpFDN),
                    Lists.newArrayList(FDCheckConstant.OSCTTP_CARDID)); // 1014: cardResInsId
        if (null == oscttpInvData || null == oscttpInvData.getInvAddedData()) {
            LOGGER.error("[ERROR]:query oscttpFDN[{}]'s inventory is empty.pls check it.", oscttpFDN);
            return null;
        }
        LOGGER.warn("oscttpInvData: {}", JsonUtil.toJson(oscttpInvData));
        String cardID = null;
        // Every returned entry is scanned and each non-empty card ID overwrites the last, so with
        // several entries the last one in map order wins.
        for (Map<String, List<String>> data : oscttpInvData.getInvAddedData().values()) {
            if (CollectionUtils.isNotEmpty(data.get(FDCheckConstant.OSCTTP_CARDID))) {
                cardID = data.get(FDCheckConstant.OSCTTP_CARDID).get(0);
            }
        }
        // A blank or absent card ID is logged and turned into null, the same result as missing
        // inventory.
        if (StringUtils.isBlank(cardID)) {
            LOGGER.error("[ERROR]:query oscttpFDN[{}]'s cardID is empty.pls check it.", oscttpFDN);
            return null;
        }
        return cardID;
    }

    /**
     * 获取cardType
     *
     * @param cardID
     * @return
     */
    public static String converCardType(String cardID) throws ServiceException {
        // Looks up the card's type by its instance ID in OTN_CP inventory; this is the card ID
        // that converCardID returns.
        InvQueryData cardInvData =
            InvQueryUtil.qryInvByResInsIds(OtnResType.OTN_CP.getValue(),
                Lists.newArrayList(FDCheckConstant.OTN_CP_CARDTYPE), Lists.newArrayList(cardID));
        if (null == cardInvData || null == cardInvData.getInvAddedData()) {
            LOGGER.error("[ERROR]:query cardFDN[{}]'s inventory is empty.pls check it.", cardID);
            return null;
        }
        LOGGER.warn("cardInvData: {}", JsonUtil.toJson(cardInvData));
        String cardType = null;
        // As in converCardID, the last non-empty card type found in map order is kept.
        for (Map<String, List<String>> data : cardInvData.getInvAddedData().values()) {
            if (CollectionUtils.isNotEmpty(data.get(FDCheckConstant.OTN_CP_CARDTYPE))) {
                cardType = data.get(FDCheckConstant.OTN_CP_CARDTYPE).get(0);
            }
        }
        if (StringUtils.isBlank(cardType)) {
            LOGGER.error("[ERROR]:query cardFDN[{}]'s expectedEquipmentObjectType is empty.pls check it.", cardID);
            return null;
        }
        return cardType;
    }

    /**
     * 根据FDN获取OTSPort
     *
     * @param oscttpFDN oscttpFDN
     * @return portID 端口号
     */
    private static String getPortIDByFDN(String oscttpFDN) {
        // Example: PP=1|7|2 is first cut at its last '|' to "1|7", then the text after the
        // remaining last '|' gives "7", that is the second-to-last '|' field.
        String ppID = getParamsByFDN(oscttpFDN, "PP");
        ppID = ppID.substring(0, ppID.lastIndexOf('|'));
        ppID = ppID.substring(ppID.lastIndexOf('|') + 1);
        return ppID;
    }

    /**
     * 根据FDN获取参数值
     *
     * @param fdn FDN
     * @param paramKey 参数key
     * @return 参数值
     */
    private static String getParamsByFDN(String fdn, String paramKey) {
        // An empty FDN or key gives null instead of an empty map lookup.
        if (StringUtils.isEmpty(fdn) || StringUtils.isEmpty(paramKey)) {
            return null;
        }
        // The map is rebuilt on every call, so each key lookup parses the whole FDN again.
        String[] contents = fdn.split(FDN_SEPARATOR);
        Map<String, String> result = new HashMap<>(contents.length);
        for (String content : contents) {
            // The key is split at the last '=', so for "A=B=C" the key is "A=B" and the value "C";
            // pairs without '=' are skipped.
            int separatorIndex = content.lastIndexOf('=');
            if (separatorIndex > -1) {
                String key = content.substring(0, separatorIndex);
                String value = content.substring(separatorIndex + 1);
                // On a repeated key the later pair overwrites the earlier one.
                result.put(key, value);
            }
        }
        return result.get(paramKey);
    }

    /**
     * Wraps an error code value and task data into the response returned to callers;
     * createFDDetectDetailResp does the same for detail data.
     */
    public static FDDetectTaskResp createFDDetectResp(FDCheckConstant.ERROR_CODE errorCode, FDDetectTaskDto objData) {
        FDDetectTaskResp taskInfo = new FDDetectTaskResp();
        taskInfo.setErrorCode(errorCode.getValue());
        taskInfo.setData(objData);
        return taskInfo;
    }

    public static FDDetectDetailResp createFDDetectDetailResp(FDCheckConstant.ERROR_CODE errorCode,
        FDDetectDetailDto objData) {
        FDDetectDetailResp taskInfo = new FDDetectDetailResp();
        taskInfo.setErrorCode(errorCode.getValue());
        taskInfo.setData(objData);
        return taskInfo;
    }

    public static boolean isSuccessResult(FDDetectResultItem resultItem) {
        // Success needs both the result and the error code to be 0.
        return resultItem.getResult() == 0L && resultItem.getErrCode() == 0L;
    }

    public static boolean isFailedResult(FDDetectResultItem resultItem) {
        // Only a non-zero error code counts as failure, so an item with errCode 0 and a non-zero
        // result is neither success nor failure.
        return resultItem.getErrCode() != 0L;
    }

    /**
     * Builds the task record from the device's start reply, using the local clock as the start
     * time.
     */
    public static FDDetectTaskDto converFDDetectTask(FDDetectTaskItem taskItem, String detectID, String resInsId) {
        FDDetectTaskDto task = new FDDetectTaskDto();
        task.setDetectID(detectID);
        task.setPortID(taskItem.getPortID());
        task.setStartTime(System.currentTimeMillis());
        task.setSorID(taskItem.getTaskSorID());
        task.setReferSorID(taskItem.getReferSorID());
        task.setErrorCode(taskItem.getResult());
        // A result of 0 marks the task STARTING, and any other value marks it FAILED; the raw
        // result is also stored as the error code.
        int status = taskItem.getResult() == 0 ? FDCheckConstant.TASK_STATUS.STARTING.getValue()
            : FDCheckConstant.TASK_STATUS.FAILED.getValue();
        task.setStatus(status);
        task.setResInsId(resInsId);
        return task;
    }

    public static FDDetectEventItem converFDDetectEvent(String sorID, FDDetectResultEventItem eventItem) {
        // The event ID is the current millis, then "_", then the sequence value floorMod 1000,
        // since one second in millis is 1000. floorMod keeps the suffix in 0-999 even after the
        // counter wraps negative; for example -7 becomes 993.
        FDDetectEventItem detectEvent = new FDDetectEventItem();
        // 时间戳+序号作为主键ID
        detectEvent.setEventID(System.currentTimeMillis() + "_" + Math.floorMod(EVENT_SEQ.getAndIncrement(),
            Long.valueOf(ChronoUnit.SECONDS.getDuration().toMillis()).intValue()));
        detectEvent.setSorID(sorID);
        detectEvent.setEventType(eventItem.getEventType());
        detectEvent.setPosition(eventItem.getPosition());
        detectEvent.setFiberLength(eventItem.getFiberLength());
        detectEvent.setSlope(eventItem.getSlope());
        detectEvent.setAttenuation(eventItem.getAttenuation());
        detectEvent.setReflect(eventItem.getReflect());
        // Each value is turned into text and parsed as int; anything that does not parse,
        // including a null that prints as "null", becomes INVALID_VALUE.
        detectEvent.setColour(NumberUtils.toInt(String.valueOf(eventItem.getColour()), INVALID_VALUE));
        detectEvent.setPossibleCause(NumberUtils.toInt(String.valueOf(eventItem.getPossibleCause()), INVALID_VALUE));
        detectEvent
            .setAbnormalDescribe(NumberUtils.toInt(String.valueOf(eventItem.getAbnormalDescribe()), INVALID_VALUE));
        // Curve data is stored as its JSON text, not as the object.
        detectEvent.setCurveData(JsonUtil.toJson(eventItem.getCurveData()));
        detectEvent.setIsNewEvent(eventItem.getNewEvent());
        detectEvent.setEventResultType(eventItem.getEventResultType());
        detectEvent.setBreakType(eventItem.getBreakType());
        return detectEvent;
    }

    /**
     * Copies the task's fields into a detail DTO and attaches the given event list as passed.
     */
    public static FDDetectDetailDto createFDDetectTaskDetail(FDDetectTaskDto detectTask,
        List<FDDetectEventItem> eventItems) {
        FDDetectDetailDto taskDetail = new FDDetectDetailDto();
        taskDetail.setSorID(detectTask.getSorID());
        taskDetail.setReferSorID(detectTask.getReferSorID());
        taskDetail.setDetectID(detectTask.getDetectID());
        taskDetail.setPortID(detectTask.getPortID());
        taskDetail.setFiberLength(detectTask.getFiberLength());
        taskDetail.setStartTime(detectTask.getStartTime());
        taskDetail.setErrorCode(detectTask.getErrorCode());
        taskDetail.setStatus(detectTask.getStatus());
        taskDetail.setDetectEventItems(eventItems);
        taskDetail.setResInsId(detectTask.getResInsId());
        return taskDetail;
    }

    public static boolean needRetry(Long errCode) {
        // errCode must not be null, since equals is called on it; only the lock-conflict code asks
        // for the start message to be sent again.
        return errCode.equals(ERR_OTDR_OMS_LOCK_CONFLICT);
    }

    /**
     * Returns the matching OSCTTP as a map of native ID, name and card ID, or an empty map when
     * the fiber's NE, the relations or a match cannot be found, or when an inventory query throws
     * ServiceException.
     */
    public static Map<String, String> getAOscTtp(String fiberResInsId) {
        Map<String, String> result = new HashMap<>();
        try {
            //step: 根据fiberResInsId获取fiber的ne

            // 获取fiber的1018 ne
            InvQueryData fiberData = InvQueryUtil.qryInvByResInsIds(OtnResType.FIBERLINK.getValue(),
                    Lists.newArrayList(FDCheckConstant.FIBER_A_DEV_ID), Lists.newArrayList(fiberResInsId));
            Map<String, Map<String, List<String>>> fiberMap = fiberData.getInvAddedData();
            Map<String, List<String>> fiberInnerMap = fiberMap.get(fiberResInsId);
            // getValue returns "" for absent data, so this emptiness check also covers a fiber
            // missing from the result.
            String fiberNe = getValue(fiberInnerMap, FDCheckConstant.FIBER_A_DEV_ID);
            if (StringUtils.isEmpty(fiberNe)) {
                LOGGER.error("fiberNe is null,fiberResInsId = {}",fiberResInsId);
                return result;
            }

            // step: 获取fiber关联的oscTtp
            Set<String> oscTtpResInsIdSet = getOscTtpResInsId(fiberResInsId);
            if (CollectionUtils.isEmpty(oscTtpResInsIdSet)) {
                return result;
            }

            // step: 根据oscTtpResInsId获取oscTtp的 1001、1002、1007(ne)、1014
            InvQueryData oscData = InvQueryUtil.qryInvByResInsIds(OtnResType.OSCTTP.getValue(),
                    Lists.newArrayList(FDCheckConstant.OSCTTP_NATIVE_ID, FDCheckConstant.OSCTTP_NAME,
                            FDCheckConstant.OSCTTP_DEV_ID, FDCheckConstant.OSCTTP_CARDID),
                    Lists.newArrayList(oscTtpResInsIdSet));
            // The device ID is fetched only to filter by NE and is left out of the returned maps.
            Map<String, Map<String, List<String>>> oscMap = oscData.getInvAddedData();
            List<Map<String, String>> oscTtpList = new ArrayList<>();
            for (Map<String, List<String>> invMap: oscMap.values()) {
                String neResInsId = getValue(invMap, FDCheckConstant.OSCTTP_DEV_ID);
                // Only OSCTTPs on the same NE as the fiber's device are kept.
                if (fiberNe.equals(neResInsId)) {
                    Map<String, String> oscTtpMap = new HashMap<>();
                    oscTtpMap.put(FDCheckConstant.OSCTTP_NATIVE_ID, getValue(invMap, FDCheckConstant.OSCTTP_NATIVE_ID));
                    oscTtpMap.put(FDCheckConstant.OSCTTP_NAME, getValue(invMap, FDCheckConstant.OSCTTP_NAME));
                    oscTtpMap.put(FDCheckConstant.OSCTTP_CARDID, getValue(invMap, FDCheckConstant.OSCTTP_CARDID));
                    oscTtpList.add(oscTtpMap);
                }
            }
            // A single match is returned as is. With several matches, the first whose upper-cased
            // name contains "TM2" is chosen, and if none does, the result stays empty.
            if (CollectionUtils.size(oscTtpList) == 1) {
                return oscTtpList.get(0);
            }
            if (CollectionUtils.size(oscTtpList) > 1) {
                for (Map<String, String> oscTtp : oscTtpList) {
                    String name = oscTtp.get(FDCheckConstant.OSCTTP_NAME);
                    if (name.toUpperCase(Locale.ROOT).contains("TM2")) {
                        return oscTtp;
                    }
                }
            }
        } catch (ServiceException e) {
            LOGGER.error("qryInvByResInsIds ServiceException,fiberResInsId = {}",fiberResInsId);
            return result;
        }
        return result;
    }

    /**
     * Gives the first value stored under the key, or "" when the map or list is null or empty.
     */
    private static String getValue(Map<String, List<String>> map, String key) {
        if (MapUtils.isNotEmpty(map)) {
            List<String> list = map.get(key);
            if (CollectionUtils.isNotEmpty(list)) {
                return list.get(0);
            }
        }
        return "";
    }

    /**
     * Runs three relation queries in a row, each using the IDs collected from the step before. An
     * empty hop logs and stops with an empty set.
     */
    private static Set<String> getOscTtpResInsId(String fiberResInsId) {
        Set<String> result = new HashSet<>();
        // This query asks for OTS-trail relations whose destination is the fiber, so the trail IDs
        // are read from src_uuid.
        List<Map<String, Object>> fiberRelOtsTrail = getRelList(OtnResType.OTSTRAIL, Collections.emptyList(),
                Lists.newArrayList(fiberResInsId), OtnResType.FIBERLINK);
        if (CollectionUtils.isEmpty(fiberRelOtsTrail)) {
            LOGGER.error("fiber not rel to otsTrail,fiberResInsId = {}",fiberResInsId);
            return result;
        }
        Set<String> otsTrailResInsIdSet = new HashSet<>(CollectionUtils.size(fiberRelOtsTrail));
        // A relation without src_uuid adds "" to the set, which is then passed on to the next
        // query.
        fiberRelOtsTrail.forEach(relation -> otsTrailResInsIdSet.add(Objects.toString(relation.get("src_uuid"), "")));

        // OSC-trail relations whose destination is one of the OTS trails; again, src_uuid holds
        // the OSC trail IDs.
        List<Map<String, Object>> otsTrailRelOscTrail = getRelList(OtnResType.OSCTRAIL, Collections.emptyList(),
                Lists.newArrayList(otsTrailResInsIdSet), OtnResType.OTSTRAIL);
        if (CollectionUtils.isEmpty(otsTrailRelOscTrail)) {
            LOGGER.error("otsTrail not rel to oscTrail,fiberResInsId = {},otsTrailResInsIdSet = {}"
                    ,fiberResInsId,JSONObject.toJSONString(otsTrailResInsIdSet));
            return result;
        }
        Set<String> oscTrailResInsIdSet = new HashSet<>(CollectionUtils.size(otsTrailRelOscTrail));
        otsTrailRelOscTrail.forEach(relation -> oscTrailResInsIdSet.add(Objects.toString(relation.get("src_uuid"), "")));

        // Here the OSC trails are the source and OSCTTP is the destination type, so the TTP IDs
        // come from dst_uuid.
        List<Map<String, Object>> oscTrailRelOscTtp = getRelList(OtnResType.OSCTRAIL, Lists.newArrayList(oscTrailResInsIdSet)
                , Collections.emptyList(), OtnResType.OSCTTP);
        if (CollectionUtils.isEmpty(oscTrailRelOscTtp)) {
            LOGGER.error("oscTrail not rel to oscTtp,fiberResInsId = {},otsTrailResInsIdSet = {},oscTrailResInsIdSet = {}",fiberResInsId
                    ,JSONObject.toJSONString(otsTrailResInsIdSet),JSONObject.toJSONString(oscTrailResInsIdSet));
            return result;
        }
        Set<String> oscTtpResInsIdSet = new HashSet<>(CollectionUtils.size(oscTrailRelOscTtp));
        oscTrailRelOscTtp.forEach(relation -> oscTtpResInsIdSet.add(Objects.toString(relation.get("dst_uuid"), "")));
        return oscTtpResInsIdSet;
    }

    /**
     * Queries the relation service for resType relations limited by source and/or destination IDs
     * and the destination type, and returns the relation maps.
     */
    private static List<Map<String, Object>> getRelList(OtnResType resType, List<String> srcIDList,
                                                 List<String> dstIDList, OtnResType dstResType) {
        List<Map<String, Object>> result = new ArrayList<>();
        try {
            // With no source and no destination IDs there is nothing to filter on, so no query is
            // made.
            if (CollectionUtils.isEmpty(srcIDList) && CollectionUtils.isEmpty(dstIDList)) {
                return result;
            }
            PerfInvRelDatas relDatas = PerfInvRelService.queryInvRel(resType.getName(), srcIDList, dstIDList,
                    dstResType.getName(), Lists.newArrayList());
            // An empty relation map returns an immutable empty list; callers here only read the
            // result.
            if (MapUtils.isEmpty(relDatas.getDatas())) {
                return Collections.emptyList();
            }
            // Only the map's values, the relation records, are kept; their keys are dropped.
            result.addAll(relDatas.getDatas().values());
        } catch (ServiceException e) {
            LOGGER.error("getRelList ServiceException", e);
        }
        return result;
    }
}

/*
 * Turns one batch of changed resource records into a ResChgResult for the target resource type. It
 * routes first by change type, then by whether the triggering type appears in commonuuidResType.
 * Adds from such a key type become add data, and adds from any other type are reformatted into
 * update data. Updates become update data on both paths after ResultContextUtil.filterNullValue
 * runs. Deletes pass through only for key types. Each list that is filled is logged under a prefix
 * that names the target and the trigger.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.model;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.mbbtransperfanlyservice.invplugin.utils.LogPrintUtil;
import com.huawei.mbbtransperfanlyservice.invplugin.utils.ResultContextUtil;
import com.huawei.nce.anly.inv.cbb.InvResType;
import com.huawei.nce.anly.inv.cbb.handler.ResChgResult;

import lombok.Data;

import java.util.List;
import java.util.Locale;
import java.util.Map;

@Data
public class ResultContext {
    private static final Logger LOGGER = OssLogFactory.getLogger(ResultContext.class);
    /**
     * The resource type the result is built for; it is handed to the ResultContextUtil helpers and
     * shown in the log prefix.
     */
    private InvResType target;
    /**
     * The type whose change caused this conversion; it alone decides whether the batch counts as
     * key.
     */
    private InvResType triggleResType;
    /**
     * Triggering types listed here are key; if the list is null, convertResData throws a
     * NullPointerException.
     */
    private List<InvResType> commonuuidResType;

    public ResultContext(InvResType target, InvResType triggleResType, List<InvResType> commonuuidResType) {
        this.target = target;
        this.triggleResType = triggleResType;
        this.commonuuidResType = commonuuidResType;
    }

    /**
     * A change type outside ADD, DELETE and UPDATE only logs an error, and the returned
     * ResChgResult has none of its data lists set. A null operType throws a NullPointerException
     * at the switch.
     */
    public ResChgResult convertResData(EnumChangeType operType, List<Map<String, Object>> resDatas) {
        ResChgResult resChgResult = new ResChgResult();
        // Uses equals against each entry. An empty list makes every batch non-key, so adds turn
        // into updates and deletes are dropped.
        boolean isKeyRes = commonuuidResType.stream().anyMatch(inv -> inv.equals(triggleResType));
        switch (operType) {
            case ADD: {
                fillAddData(resChgResult, resDatas, isKeyRes);
                break;
            }
            case DELETE: {
                fillDeleteData(resChgResult, resDatas, isKeyRes);
                break;
            }
            case UPDATE: {
                fillUpdateData(resChgResult, resDatas, isKeyRes);
                break;
            }
            default: {
                LOGGER.error("Not support opertype, {}", operType);
            }
        }
        return resChgResult;
    }

    private void fillAddData(ResChgResult resChgResult, List<Map<String, Object>> resDatas, boolean isKeyRes) {
        // 非关键资源的新增按更新处理
        if (isKeyRes) {
            fillAddDataFromKeyRes(resChgResult, resDatas);
        } else {
            fillAddDataFromNonKeRes(resChgResult, resDatas);
        }
    }

    private void fillUpdateData(ResChgResult resChgResult, List<Map<String, Object>> resDatas, boolean isKeyRes) {
        if (isKeyRes) {
            fillUpdateDataFromKeyRes(resChgResult, resDatas);
        } else {
            fillUpdateDataFromNonKeyRes(resChgResult, resDatas);
        }
    }

    /**
     * After filterNullValue, the same resDatas list object becomes the update data.
     */
    private void fillUpdateDataFromKeyRes(ResChgResult resChgResult, List<Map<String, Object>> resDatas) {
        ResultContextUtil.filterNullValue(resDatas, target);
        resChgResult.setUpdateDatas(resDatas);
        LogPrintUtil.printLimitedDetails(resDatas, getLogPreStr());
    }

    /**
     * Does the same as the key path, so the key flag makes no difference for updates.
     */
    private void fillUpdateDataFromNonKeyRes(ResChgResult resChgResult, List<Map<String, Object>> resDatas) {
        ResultContextUtil.filterNullValue(resDatas, target);
        resChgResult.setUpdateDatas(resDatas);
        LogPrintUtil.printLimitedDetails(resDatas, getLogPreStr());
    }

    private void fillAddDataFromKeyRes(ResChgResult resChgResult, List<Map<String, Object>> resDatas) {
        resChgResult.setAddDatas(resDatas);
        LogPrintUtil.printLimitedDetails(resDatas, getLogPreStr());
    }

    /**
     * Only the list returned by formatAddDataToUpdateData is set and logged; the add list stays
     * unset, and the input list is not placed in the result.
     */
    private void fillAddDataFromNonKeRes(ResChgResult resChgResult, List<Map<String, Object>> resDatas) {
        List<Map<String, Object>> updateDatas = ResultContextUtil.formatAddDataToUpdateData(resDatas, target);
        resChgResult.setUpdateDatas(updateDatas);
        LogPrintUtil.printLimitedDetails(updateDatas, getLogPreStr());
    }

    /**
     * A delete from a non-key trigger is silently dropped: nothing is set on the result and
     * nothing is logged.
     */
    private void fillDeleteData(ResChgResult resChgResult, List<Map<String, Object>> resDatas, boolean isKeyRes) {
        if (isKeyRes) {
            resChgResult.setDelDatas(resDatas);
            LogPrintUtil.printLimitedDetails(resDatas, getLogPreStr());
        }
    }

    /**
     * For example, target X and trigger Y give "Finish process: X, triggered by Y", using each
     * type's toString.
     */
    private String getLogPreStr() {
        return String.format(Locale.ENGLISH, "%s, triggered by %s", "Finish process: " + target, triggleResType);
    }
}

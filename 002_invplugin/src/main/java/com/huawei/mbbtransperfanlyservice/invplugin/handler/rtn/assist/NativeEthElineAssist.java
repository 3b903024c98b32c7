package com.huawei.mbbtransperfanlyservice.invplugin.handler.rtn.assist;

import com.huawei.mbbtransperfanlyservice.invplugin.common.DataUtil;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.rss.NativeEthTrail;
import com.huawei.nce.anly.inv.cbb.InvResType;
import com.huawei.nce.anly.inv.cbb.handler.annotation.PropertyFor;
import com.huawei.nce.anly.inv.cbb.handler.annotation.ResourceFor;

import java.util.Map;

/**
 * 子网连接
 */
@ResourceFor("NativeETHELine")
public class NativeEthElineAssist extends DefaultAssist {
    /**
     * 资源类型
     * @return 结果
     */
    @Override
    String getAnlyRes() {
        // DefaultAssist calls this from its initializer, so it must stay a constant that does not
        // depend on instance fields.
        return "NativeETHELine";
    }

    /**
     * setAEndDevId
     * @param invResType 资源类型
     * @param map 资源
     * @return 结果
     */
    @PropertyFor("aEndDevID")
    public Object setAEndDevId(InvResType invResType, Map<String, Object> map) {
        // Returns the res_ins_id of the RTN_NE entry whose dsrcResID equals the A-end NE native
        // id, or null if none matches.
        return getDevProperty(map, NativeEthTrail.REF_AEND_NE_NATIVE_ID.getRssField(),
                DataUtil.getAnlyId("RTN_NE", "res_ins_id"), DataUtil.getAnlyPrefix("RTN_NE"), false);
    }

    /**
     * setZEndDevId
     * @param invResType 资源类型
     * @param map 资源
     * @return 结果
     */
    @PropertyFor("zEndDevID")
    public Object setZEndDevId(InvResType invResType, Map<String, Object> map) {
        // This mirrors aEndDevID, using the Z-end NE native id.
        return getDevProperty(map, NativeEthTrail.REF_ZEND_NE_NATIVE_ID.getRssField(),
                DataUtil.getAnlyId("RTN_NE", "res_ins_id"), DataUtil.getAnlyPrefix("RTN_NE"), false);
    }

    /**
     * getAEndDevName
     * @param invResType 资源类型
     * @param map 资源
     * @return 结果
     */
    @PropertyFor("aEndDevName")
    public Object getAEndDevName(InvResType invResType, Map<String, Object> map) {
        // Uses the same lookup as aEndDevID but returns the showName property instead of the id.
        return getDevProperty(map, NativeEthTrail.REF_AEND_NE_NATIVE_ID.getRssField(),
                DataUtil.getAnlyId("RTN_NE", "showName"), DataUtil.getAnlyPrefix("RTN_NE"), false);
    }

    /**
     * getZEndDevName
     * @param invResType 资源类型
     * @param map 资源
     * @return 结果
     */
    @PropertyFor("zEndDevName")
    public Object getZEndDevName(InvResType invResType, Map<String, Object> map) {
        return getDevProperty(map, NativeEthTrail.REF_ZEND_NE_NATIVE_ID.getRssField(),
                DataUtil.getAnlyId("RTN_NE", "showName"), DataUtil.getAnlyPrefix("RTN_NE"), false);
    }

    /**
     * getAEndSaqID
     * @param invResType 资源类型
     * @param map 资源
     * @return 结果
     */
    @PropertyFor("aEndSapID")
    public Object getAEndSaqID(InvResType invResType, Map<String, Object> map) {
        // The LTP field holds a JSON list of native ids, so list mode is used. It returns the
        // res_ins_id of the last VUNI entry whose dsrcResID is in that list.
        return getDevProperty(map, NativeEthTrail.REF_AEND_LTP_NATIVE_ID_LIST.getRssField(),
                DataUtil.getAnlyId("VUNI", "res_ins_id"), DataUtil.getAnlyPrefix("VUNI"), true);
    }

    /**
     * getZEndSaqID
     * @param invResType 资源类型
     * @param map 资源
     * @return 结果
     */
    @PropertyFor("zEndSapID")
    public Object getZEndSaqID(InvResType invResType, Map<String, Object> map) {
        // This mirrors aEndSapID, using the Z-end LTP native id list.
        return getDevProperty(map, NativeEthTrail.REF_ZEND_LTP_NATIVE_ID_LIST.getRssField(),
                DataUtil.getAnlyId("VUNI", "res_ins_id"), DataUtil.getAnlyPrefix("VUNI"), true);
    }
}

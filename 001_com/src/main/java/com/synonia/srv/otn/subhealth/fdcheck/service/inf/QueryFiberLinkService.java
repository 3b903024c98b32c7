package com.synonia.srv.otn.subhealth.fdcheck.service.inf;

import com.synonia.srv.otn.subhealth.fdcheck.model.PeriodTimeModel;
import com.huawei.bsp.remoteservice.exception.ServiceException;

import java.util.List;
import java.util.Map;

/**
 * 查询干线或支线的光纤数据
 *
 */
public interface QueryFiberLinkService {
    /**
     * 取配置文件中指定时间段内的光纤检测值
     * @param periodTime 时间段
     */
    List<Map<String, Object>> queryOneCycleFiberLinks(PeriodTimeModel periodTime) throws ServiceException;

    /**
     * 根据resIns查询最新的的数据
     * @param resIns 光纤id
     * @param periodTime 检测的周期时间
     */
    List<Map<String, Object>> queryLatestFiberLinksByResIns(String resIns, PeriodTimeModel periodTime) throws ServiceException;
}

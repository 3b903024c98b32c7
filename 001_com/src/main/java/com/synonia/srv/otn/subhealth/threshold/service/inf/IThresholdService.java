/*
 * Declares the threshold service contract: updating a list of ThresholdVO values and sending
 * thresholds to ODAE, querying the latest or historical threshold records by parameter map, id
 * list, id or id and creation time, and deleting records by creation time.
 */
package com.synonia.srv.otn.subhealth.threshold.service.inf;

import com.synonia.srv.otn.subhealth.threshold.model.TblThresholdConfig;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.ThresholdVO;

import java.util.List;
import java.util.Map;

public interface IThresholdService {

    void update(List<ThresholdVO> list) throws ServiceException;

    void sendThresholdsToODAE();

    Map<String, ThresholdVO> queryLatest(Map<String, Object> map);

    Map<String, TblThresholdConfig> queryAllLatest(boolean existValid);

    Map<String, List<ThresholdVO>> queryHistory(Map<String, Object> params, boolean isPagination);

    List<TblThresholdConfig> queryByIds(List<Long> ids) throws ServiceException;

    void deleteByCreateTime(long createTime) throws ServiceException;

    List<TblThresholdConfig> queryHistoryById(long id);

    TblThresholdConfig queryHistoryByIdAndTime(long id, long ctimeLong);
}

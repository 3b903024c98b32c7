/*
 * Changes the handle status of a fiber link or OCh trail at one time id, and looks up the display
 * name of a resource instance. changeHandleStatus checks the resource type and saves a history
 * snapshot when the new status is IGNORE or PROCESSED. It then updates the handle status row in
 * the table mapped to that type. queryResName reads the show-name property from inventory for one
 * instance id.
 */
package com.synonia.srv.otn.subhealth.dataquery.service.impl;

import com.synonia.srv.otn.subhealth.common.model.HandleStatus;
import com.synonia.srv.otn.subhealth.common.model.OtnResType;
import com.synonia.srv.otn.subhealth.common.service.ResTypeToTableNameService;
import com.synonia.srv.otn.subhealth.dataquery.model.FiberLinkObj;
import com.synonia.srv.otn.subhealth.dataquery.model.OChTrailObj;
import com.synonia.srv.otn.subhealth.dataquery.model.TblHandleStatus;
import com.synonia.srv.otn.subhealth.dataquery.service.inf.IChangeHandleStatusService;
import com.synonia.srv.otn.subhealth.dataquery.utils.InvQueryDataUtil;
import com.synonia.srv.otn.subhealth.dataquery.utils.InvQueryUtil;
import com.synonia.srv.otn.subhealth.dataquery.utils.QryFiberLinkUtil;
import com.synonia.srv.otn.subhealth.dataquery.utils.QryOChTrailUtil;
import com.google.common.collect.Lists;
import com.huawei.analyzer.srv.otn.subhealth.common.service.BasePeriodService;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.mbbtransperfanlyservice.dao.FiberLinkHistDao;
import com.huawei.cloudsop.mbbtransperfanlyservice.dao.HandleStatusDao;
import com.huawei.cloudsop.mbbtransperfanlyservice.dao.OChTrailHistDao;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.BasicResponse;
import com.utraffic.cbb.data.inventory.InvQueryData;
import com.utraffic.mbbcbb.common.utils.JsonUtil;
import com.utraffic.mbbcbb.qryolap.setting.Period;
import com.utraffic.mbbcbb.syncinv.setting.InventorySetting;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;

@Component
public class ChangeHandleStatusService implements IChangeHandleStatusService {
    private static final Logger LOG = OssLogFactory.getLogger(ChangeHandleStatusService.class);
    @Autowired
    private HandleStatusDao handleStatusDao;
    @Autowired
    private ResTypeToTableNameService resTypeToTableNameService;
    @Autowired
    private FiberLinkHistDao fiberLinkHistDao;
    @Autowired
    private OChTrailHistDao ochTrailHistDao;
    @Autowired
    @Qualifier("basePeriodService")
    private BasePeriodService basePeriodService;

    @Override
    public BasicResponse changeHandleStatus(String resType, String id, int handleStatus, long timeId)
            throws ServiceException {
        LOG.info("resType is {},resInsId is {},handleStatus is {},timeId is {}", resType, id, handleStatus, timeId);
        // The type is checked before anything is written, so an unknown type ends in a 400 with no
        // history row and no status update.
        if (!resTypeToTableNameService.isValidResType(resType)) {
            LOG.error("resType invalid.");
            throw new ServiceException("Invalid Params", 400);
        }
        String tableName = resTypeToTableNameService.getTableName(resType);

        // History is written first; if the snapshot query or insert throws, the status update
        // below is not reached.
        saveToHistory(handleStatus, id, resType, timeId);
        handleStatusDao.update(tableName, new TblHandleStatus(id, timeId, handleStatus));
        return new BasicResponse();
    }

    @Override
    public String queryResName(String resType, String id) throws ServiceException {
        // Only the show-name property is requested, for the single given id.
        InvQueryData invData = InvQueryUtil.qryInvByResInsIds(resType,
                Lists.newArrayList(InventorySetting.COMMON.SHOW_NAME.getValue()),
                Collections.singletonList(id));
        if (null == invData || null == invData.getInvAddedData()) {
            throw new ServiceException("{},Query {}  showname return null.", resType, id);
        }
        LOG.info("qry showname InvQueryData is {}", JsonUtil.toJson(invData));
        // The added data is narrowed to this id's property map, and the show-name value is then
        // taken from it.
        Map<String, List<String>> singleInv = InvQueryDataUtil.getSingleInv(invData.getInvAddedData(), id);
        return InvQueryDataUtil.getSingleProperty(singleInv, InventorySetting.COMMON.SHOW_NAME.getValue());
    }

    private void saveToHistory(int handleStatus, String id, String resType, long timeId) throws ServiceException {
        // Other statuses write no history. For these two, the resource's state at timeId for the
        // base period is queried and stored with the new status; a type that passes the table
        // check but is neither fiber link nor OCh trail gets a 400 here.
        if (handleStatus == HandleStatus.IGNORE.getValue() || handleStatus == HandleStatus.PROCESSED.getValue()) {
            Period basePeriod = basePeriodService.getBasePeriod();
            if (OtnResType.FIBERLINK.getValue().equals(resType)) {
                FiberLinkObj fiberLink = QryFiberLinkUtil.query(id, timeId, basePeriod);
                fiberLink.setHandleStatus(handleStatus);
                fiberLinkHistDao.insert(fiberLink);
            } else if (OtnResType.OCHTRAIL.getValue().equals(resType)) {
                OChTrailObj ochTrailObj = QryOChTrailUtil.query(id, timeId, basePeriod);
                ochTrailObj.setHandleStatus(handleStatus);
                ochTrailHistDao.insert(ochTrailObj);
            } else {
                throw new ServiceException("Invalid Params", 400);
            }
        }
    }
}

/*
 * Keeps a per-resource handle status in a table chosen by resource type. Each new sub-health
 * record gets a status derived from its previous status, and the rows are merged into that table.
 * queryAllHandleStatus rebuilds the resource-id-to-status map for the latest stored time id, which
 * saveOdaeSubhealthData accepts as lastPeriodHandleStatus. Every method resolves the table through
 * ResTypeToTableNameService before calling HandleStatusDao.
 */
package com.synonia.srv.otn.subhealth.dataquery.service.impl;

import com.synonia.srv.otn.subhealth.common.model.HandleStatus;
import com.synonia.srv.otn.subhealth.common.model.HealthStatus;
import com.synonia.srv.otn.subhealth.common.service.ResTypeToTableNameService;
import com.synonia.srv.otn.subhealth.dataquery.model.Page;
import com.synonia.srv.otn.subhealth.dataquery.model.TblHandleStatus;
import com.synonia.srv.otn.subhealth.dataquery.service.inf.IHandleStatusService;
import com.synonia.srv.otn.subhealth.task.model.OdaeSubhealthData;
import com.huawei.cloudsop.mbbtransperfanlyservice.dao.HandleStatusDao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 描述：IHandleStatusService实现<br>
 */
@Component("handleStatusService")
public class HandleStatusServiceImpl implements IHandleStatusService {
    /**
     * Page size for reading a whole time slice, which also serves as the end test: a page shorter
     * than this is the last one.
     */
    private static final int MAX_PAGE_SIZE = 2000;
    /**
     * One week is 604,800,000 ms, which still fits in an int.
     */
    private static final int WEEK_MILLISECOND = 7 * 24 * 60 * 60 * 1000;

    @Autowired
    private ResTypeToTableNameService resTypeToTableNameService;

    @Autowired
    private HandleStatusDao handleStatusDao;

    @Override
    public void saveOdaeSubhealthData(final List<OdaeSubhealthData> datas,
            final Map<String, Integer> lastPeriodHandleStatus, final String resType) {
        List<TblHandleStatus> handleStatusList = new ArrayList<>(datas.size());
        for (OdaeSubhealthData data : datas) {
            TblHandleStatus handleStatus = new TblHandleStatus();
            handleStatus.setTimeId(data.getTimeId());
            handleStatus.setResInsId(data.getResInsId());
            // The previous status is looked up by resource id. An id missing from the map yields
            // null, which makes the row TO_BE_PROCESSED.
            handleStatus.setHandleStatus(calcCurrentHandleStatus(lastPeriodHandleStatus.get(data.getResInsId()), data)
                    .getValue());
            handleStatus.setSource(data.getSource());
            handleStatus.setSink(data.getSink());
            handleStatus.setShowName(data.getShowName());
            handleStatusList.add(handleStatus);
        }

        save(handleStatusList, resType);
    }

    @Override
    public Map<String, Integer> queryAllHandleStatus(String resType, Long timeId) {
        String tblName = getTableName(resType);
        // A result of 0 is treated as no stored data for this table.
        long lastTimeId = this.handleStatusDao.queryMaxTimeId(tblName, timeId);
        if (lastTimeId == 0) {
            return Collections.emptyMap();
        }
        // The count only sizes the result map and rules out an empty slice; the loop below is
        // driven by page sizes.
        long count = this.handleStatusDao.count(tblName, null, lastTimeId, null);
        if (count == 0) {
            return Collections.emptyMap();
        }
        Map<String, Integer> handleStatusMap = new HashMap<>((int) count);
        Page page = new Page();
        page.setPageNum(MAX_PAGE_SIZE);
        int size = 0;
        // Reads pages of 2000 until one is short. 4500 rows give pages of 2000, 2000 and 500.
        // Exactly 4000 rows need a third query that returns nothing; its continue jumps to the
        // loop condition, 0 is not 2000, and the loop ends. A repeated resource id keeps the
        // status from the later row.
        do {
            List<TblHandleStatus> datas = this.handleStatusDao.query(tblName, null, lastTimeId, null, page);
            size = Optional.ofNullable(datas).orElse(Collections.emptyList()).size();
            // The offset advances only after a non-empty page, so an empty or null page ends the
            // loop without moving it.
            if (datas == null || size == 0) {
                continue;
            }
            for (TblHandleStatus data : datas) {
                handleStatusMap.put(data.getResInsId(), data.getHandleStatus());
            }
            datas.clear();
            page.setOffset(page.getOffset() + MAX_PAGE_SIZE);
        } while (size == MAX_PAGE_SIZE);
        return handleStatusMap;
    }

    @Override
    public long queryLatestTimeId(String resType) {
        String tblName = getTableName(resType);
        return this.handleStatusDao.queryMaxTimeId(tblName, null);
    }

    @Override
    public String getTableName(String resType) {
        return resTypeToTableNameService.getTableName(resType);
    }

    @Override
    public void save(final List<TblHandleStatus> data, final String resType) {
        String tblName = getTableName(resType);
        this.handleStatusDao.mergeHandleStatus(tblName, data);
    }

    @Override
    public void delete(String resType, long timeId) {
        String tblName = getTableName(resType);
        this.handleStatusDao.delete(tblName, timeId);
    }

    /**
     * Carries a status across periods. No previous status gives TO_BE_PROCESSED. PROCESSING stays
     * PROCESSING. Any unlisted previous status gives TO_BE_PROCESSED.
     */
    private HandleStatus calcCurrentHandleStatus(Integer lastHandleStatus, OdaeSubhealthData data) {
        HandleStatus status;
        if (lastHandleStatus == null) {
            status = HandleStatus.TO_BE_PROCESSED;
        } else {
            switch (HandleStatus.getByValue(lastHandleStatus)) {
                case PROCESSING:
                    status = HandleStatus.PROCESSING;
                    break;
                case PROCESSED:
                    // A processed resource that worsened again within the week before this
                    // record's time goes back to PROCESSING. For example, a deterioration 3 days
                    // before timeId is later than timeId minus 7 days, so the status is
                    // PROCESSING. An older deterioration gives TO_BE_PROCESSED.
                    if (data.getDeterioratedTime() > data.getTimeId() - WEEK_MILLISECOND) {
                        status = HandleStatus.PROCESSING;
                    } else {
                        status = HandleStatus.TO_BE_PROCESSED;
                    }
                    break;
                case IGNORE:
                    // An ignored resource stays ignored unless this record's health status equals
                    // FAULT.
                    if (data.getHealthStatus() == HealthStatus.FAULT.getValue()) {
                        status = HandleStatus.TO_BE_PROCESSED;
                    } else {
                        status = HandleStatus.IGNORE;
                    }
                    break;
                default:
                    status = HandleStatus.TO_BE_PROCESSED;
                    break;
            }
        }
        return status;
    }
}

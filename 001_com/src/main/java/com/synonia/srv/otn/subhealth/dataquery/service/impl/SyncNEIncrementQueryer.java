/*
 * Synchronizes network element records from the inventory query service into the local telemetry
 * instance table, either incrementally or in full. The incremental entry skips work during a fixed
 * early-morning window and while threshold edit or sync tasks run. It falls back to the full sync
 * when the table is empty; otherwise it pages through changes made since the largest stored create
 * time. The full sync pages by raising a resource-instance-id lower bound to the largest id seen
 * and collects every returned id. It then deletes stored elements that were not returned and those
 * whose product name is not in the configured support list. Every deletion calls the handler's
 * operateInstance, then the instance DAO, then the threshold status DAO, in that order.
 */
package com.synonia.srv.otn.subhealth.dataquery.service.impl;

import com.synonia.srv.otn.subhealth.dataquery.service.inf.ISyncNEIncrementQueryer;
import com.synonia.srv.otn.subhealth.dataquery.service.inf.ISyncNEInventoryHandler;
import com.synonia.srv.otn.subhealth.dataquery.utils.InvQueryRequestUtil;
import com.synonia.srv.otn.subhealth.instanceoperation.model.NETelemetryInstanceStatus;
import com.synonia.srv.otn.subhealth.threshold.model.ThresholdEnum;
import com.synonia.srv.otn.subhealth.threshold.service.inf.NESubHealthThresholdServiceSrv;
import com.google.common.collect.Lists;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.mbbtransperfanlyservice.dao.NETelemetryInstanceDao;
import com.huawei.cloudsop.mbbtransperfanlyservice.dao.NEThresholdStatusDao;
import com.utraffic.mbbcbb.common.utils.JsonUtil;
import com.utraffic.mbbcbb.qryinv.v2.model.InvCondition;
import com.utraffic.mbbcbb.qryinv.v2.model.InvFilter;
import com.utraffic.mbbcbb.qryinv.v2.model.InvQueryData;
import com.utraffic.mbbcbb.qryinv.v2.model.InvQueryRequest;
import com.utraffic.mbbcbb.qryinv.v2.service.QryInvV2Service;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.PropertySource;
import org.springframework.stereotype.Component;

/**
 * 类说明 增量网元信息同步类
 */
@Component("syncNEIncrementQueryer")
@PropertySource(value = "classpath:subhealth.properties", ignoreResourceNotFound = true)
public class SyncNEIncrementQueryer implements ISyncNEIncrementQueryer {
    private static final Logger LOGGER = OssLogFactory.getLogger(SyncNEIncrementQueryer.class);

    /**
     * Page size for both paging styles, and also the batch threshold used when deleting network
     * elements.
     */
    private static final int MAX_PAGE_SIZE = 1000;

    /**
     * These four constants define the window from 05:50 to 06:05 local time, during which the
     * incremental sync does nothing.
     */
    private static final int FULL_TASK_BEGIN_HOUR = 5;

    private static final int FULL_TASK_BEGIN_MINUTE = 50;

    private static final int FULL_TASK_END_HOUR = 6;

    private static final int FULL_TASK_END_MINUTE = 5;

    private static final String RES_INS_ID = "RES_INS_ID";

    private static final String NE_RES_TYPE = "7001";

    private static final String CRITERIA_AND = " AND ";

    @Autowired
    @Qualifier("NETelemetryInstanceDao")
    private NETelemetryInstanceDao neTelemetryInstanceDao;

    @Autowired
    @Qualifier("syncNEInventoryHandler")
    private ISyncNEInventoryHandler syncNEInventoryHandler;

    @Autowired
    @Qualifier("nEThresholdStatusDao")
    private NEThresholdStatusDao neThresholdStatusDao;

    /**
     * Entries are split on commas without trimming, while product names are compared with all
     * spaces removed, so an entry that contains a space can never match.
     */
    @Value("#{'${support.subhealth.nes}'.split(',')}")
    private List<String> supportProducts;

    @Autowired
    @Qualifier("neSubhealthThresholdService")
    private NESubHealthThresholdServiceSrv neSubHealthThresholdServiceSrv;

    /**
     * 同步网元信息到实例管理
     *
     * @throws ServiceException ServiceException
     */
    @Override
    public void syncNEIncrementToInstanceMgr() throws ServiceException {
        // 查询资源实例表是否为0条,如果为0,则全量同步
        // 若大于0,则以最大的创建时间作为最后同步时间,进行增量同步
        boolean isFullTaskTimeFlag = isFullSyncTaskTime();
        if (isFullTaskTimeFlag) {
            LOGGER.error("current is full sync task time,ne increment sync task will run next time");
            return;
        }
        //校验状态表是否有阈值编辑或网元增量同步正在执行
        List<ThresholdEnum.SubHealthType> types = Lists
                .newArrayList(ThresholdEnum.SubHealthType.FIBER, ThresholdEnum.SubHealthType.OCH,
                        ThresholdEnum.SubHealthType.SHAKE);
        boolean flag = neSubHealthThresholdServiceSrv
                .existDoingTask(types, Collections.emptyList());
        if (flag) {
            LOGGER.error("exist threshold edit or sync task,ne increment sync task will run next time");
            return ;
        }
        InvQueryRequest invQueryRequest = syncNEInventoryHandler.buildQueryRequest();
        QryInvV2Service.chkRequest(invQueryRequest);
        // The count is the size of the list the DAO returns for an empty argument list; zero means
        // there are no stored instances, so a full sync is run instead.
        long count = neTelemetryInstanceDao.count(Collections.emptyList()).size();
        LOGGER.warn("count before sync ne data is :{}, ", count);
        if (count == 0) {
            // 无数据时调用全量更新
            syncNEInvToInstanceMgr();
        } else {
            // Only changes after the newest stored create time are requested from the inventory
            // service.
            long lastSyncTime = neTelemetryInstanceDao.getMaxCreateTime();
            invQueryRequest.setLastSynchTime(lastSyncTime);
            LOGGER.warn("request of increment query is :{}", JsonUtil.toJson(invQueryRequest));
            int offSet = 0;
            long totalRecords;
            do {
                invQueryRequest.setPageSize(MAX_PAGE_SIZE);
                // The page token is a record offset, not a page number: offSet 0, 1 and 2 give
                // "0", "1000" and "2000".
                invQueryRequest.setPageToken(String.valueOf(MAX_PAGE_SIZE * offSet));
                InvQueryData invQueryData = QryInvV2Service.qryInventory(invQueryRequest);
                // Stored network elements are re-read for every page, so elements written while
                // handling an earlier page are seen by later ones.
                List<String> existNEs = neTelemetryInstanceDao.getExistNE();
                syncNEInventoryHandler.handleInvIncrementQueryData(invQueryData, existNEs);
                // The loop stops once the offset reaches the total; with 2500 total records it
                // queries offsets 0, 1000 and 2000, then stops at 3000. With zero records it still
                // queries once.
                totalRecords = invQueryData.getTotalRecords();
                offSet++;
            } while (totalRecords > Long.parseLong(String.valueOf(MAX_PAGE_SIZE * offSet)));
        }
    }

    private boolean isFullSyncTaskTime() {
        DateTimeFormatter dtf = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
        LocalDateTime now = LocalDateTime.now();
        LocalDateTime begin = LocalDateTime.now().withHour(FULL_TASK_BEGIN_HOUR)
                .withMinute(FULL_TASK_BEGIN_MINUTE).withSecond(0).withNano(0);
        LocalDateTime end = LocalDateTime.now().withHour(FULL_TASK_END_HOUR).withMinute(FULL_TASK_END_MINUTE).withSecond(0)
                .withNano(0);
        boolean flag = now.isAfter(begin) && now.isBefore(end);
        LOGGER.warn("now is {},between {} to {} flag is {}", dtf.format(now), dtf.format(begin),
                dtf.format(end), flag);
        return flag;
    }

    /**
     * 同步网元信息到实例表
     *
     * @throws ServiceException ServiceException
     */
    @Override
    public void syncNEInvToInstanceMgr() throws ServiceException {
        //构造请求体
        InvQueryRequest invQueryRequest = syncNEInventoryHandler.buildQueryRequest();
        // No page token is set here; paging works by moving the RES_INS_ID lower bound instead,
        // starting at "> 0".
        invQueryRequest.setPageSize(MAX_PAGE_SIZE);
        //设置每次过滤条件
        InvCondition resInsIdCondition = InvQueryRequestUtil
                .buildCondition(RES_INS_ID, NE_RES_TYPE, RES_INS_ID, ">",
                        Lists.newArrayList("0"));
        InvFilter filter = invQueryRequest.getFilter();
        // " AND RES_INS_ID" is appended to the existing criteria, so the new condition is combined
        // with the filters already built by the handler.
        String criteria = filter.getCriteria() + CRITERIA_AND + RES_INS_ID;
        filter.setCriteria(criteria);
        filter.getPropCondList().add(resInsIdCondition);
        QryInvV2Service.chkRequest(invQueryRequest);
        LOGGER.warn("request of all inventory query is :{}", JsonUtil.toJson(invQueryRequest));
        InvQueryData invQueryData = QryInvV2Service.qryInventory(invQueryRequest);
        int count = 0;
        Set<String> invResIds = new HashSet<>(MAX_PAGE_SIZE);
        // Each round raises the lower bound to the largest id seen, so the loop ends when the
        // service reports no records above the bound.
        while (invQueryData.getTotalRecords() > 0) {
            Map<String, Map<String, List<String>>> invAddedData = invQueryData.getInvAddedData();
            List<String> existNEs = neTelemetryInstanceDao.getExistNE();
            //首次查询无新增数据而库中已有网元时，删除库中全部网元
            if (count <= 0 && CollectionUtils.isEmpty(invAddedData.entrySet())
                    && CollectionUtils.isNotEmpty(existNEs)) {
                // This runs only on the first round, and only when that round returned no added
                // data while the table still held elements.
                syncNEInventoryHandler.operateInstance(existNEs);
                neTelemetryInstanceDao.deleteNE(existNEs);
                neThresholdStatusDao.deleteStatusByResInsIds(existNEs);
            }
            syncNEInventoryHandler.operateInvAddedDataToDB(existNEs, invAddedData);
            //获取网元资源实例id集合
            invResIds.addAll(invAddedData.keySet());
            //修改每次查询过滤时的resInsId
            String maxId = getMaxResInsId(invQueryData);
            // The condition object is already inside the request's filter, so changing its value
            // moves the bound for the next query. For example, a page with ids 7, 12 and 40 makes
            // the next query ask for ids greater than 40.
            resInsIdCondition.setValues(Lists.newArrayList(maxId));
            invQueryData = QryInvV2Service.qryInventory(invQueryRequest);
            count++;
        }
        // 删除无效的网元
        handleBatchDelete(invResIds, neTelemetryInstanceDao.getExistNE());
        // Elements of unsupported products are removed after the stale ones, from the table as it
        // stands after that first deletion.
        deleteUnsupportedProducts();
    }

    /**
     * Takes the largest id across the added, deleted and modified keys. Keys must parse as long,
     * or parseLong throws NumberFormatException; with no keys the result is "0".
     */
    private String getMaxResInsId(InvQueryData invQueryData) {
        Map<String, Map<String, List<String>>> invAddedData = invQueryData.getInvAddedData();
        Map<String, Map<String, List<String>>> invDeletedData = invQueryData.getInvDeletedData();
        Map<String, Map<String, List<String>>> invModifyData = invQueryData.getInvModifyData();
        List<String> list = Lists.newArrayList(invAddedData.keySet());
        list.addAll(invDeletedData.keySet());
        list.addAll(invModifyData.keySet());
        long max = list.stream().mapToLong(Long::parseLong).max().orElse(0);
        return String.valueOf(max);
    }

    /**
     * Deletes each id in existNEs that is absent from invResIds. An empty invResIds therefore
     * deletes every id given.
     */
    private void handleBatchDelete(Set<String> invResIds, List<String> existNEs)
            throws ServiceException {
        List<String> deleteNeResInsId = new ArrayList<>(MAX_PAGE_SIZE);
        for (String existResInsId : existNEs) {
            if (!invResIds.contains(existResInsId)) {
                deleteNeResInsId.add(existResInsId);
            }
            // A batch is flushed once it exceeds the page size, at 1001 ids, and then cleared; any
            // remainder is flushed after the loop.
            if (deleteNeResInsId.size() > MAX_PAGE_SIZE) {
                syncNEInventoryHandler.operateInstance(deleteNeResInsId);
                neTelemetryInstanceDao.deleteNE(deleteNeResInsId);
                neThresholdStatusDao.deleteStatusByResInsIds(deleteNeResInsId);
                deleteNeResInsId.clear();
            }
        }
        if (CollectionUtils.isNotEmpty(deleteNeResInsId)) {
            syncNEInventoryHandler.operateInstance(deleteNeResInsId);
            neTelemetryInstanceDao.deleteNE(deleteNeResInsId);
            neThresholdStatusDao.deleteStatusByResInsIds(deleteNeResInsId);
        }
    }

    //删除库中品名不在支持列表中的网元
    private void deleteUnsupportedProducts()
            throws ServiceException {
        // With no stored elements there is nothing to check, so the method returns early.
        List<NETelemetryInstanceStatus> existNEInfos = neTelemetryInstanceDao.getExistNEInfos();
        if (CollectionUtils.isEmpty(existNEInfos)) {
            return;
        }
        // Elements with a null or empty product name are kept. Other names have all spaces removed
        // before the lookup, so "X 100" is checked as "X100".
        List<String> unSupportedResIds = existNEInfos.stream()
                .filter(neInfo -> StringUtils.isNotEmpty(neInfo.getProductName()) && !supportProducts
                        .contains(neInfo.getProductName().replaceAll(" ", "")))
                .map(NETelemetryInstanceStatus::getResInsId).map(String::valueOf)
                .collect(Collectors.toList());
        if (CollectionUtils.isEmpty(unSupportedResIds)) {
            return;
        }
        // Passing an empty set means every listed id is deleted, while reusing the same batching
        // and three-step deletion.
        handleBatchDelete(Collections.emptySet(), unSupportedResIds);
    }
}

/*
 * Manages threshold configurations: it stores them, checks them, sends them to devices and exports
 * them to ODAE. A scheduled job runs init every five minutes until one run succeeds. Each init run
 * exports all current thresholds to ODAE and rebuilds the per-element threshold status rows.
 * update checks for running tasks, then validates the whole batch. It then pushes changed values
 * to devices, or resends to devices that failed earlier, and only then writes the new rows and
 * history and re-exports. The query methods read current and history rows through the DAO and key
 * them by threshold id or by each comma-separated indicator id.
 */
package com.synonia.srv.otn.subhealth.threshold.service.impl;

import com.synonia.srv.otn.subhealth.threshold.model.TblThresholdConfig;
import com.synonia.srv.otn.subhealth.threshold.model.ThresholdEnum;
import com.synonia.srv.otn.subhealth.threshold.service.inf.IThresholdService;
import com.synonia.srv.otn.subhealth.threshold.service.inf.NESubHealthThresholdServiceSrv;
import com.synonia.srv.otn.subhealth.threshold.utils.ThresholdUtils;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.mbbtransperfanlyservice.dao.NEThresholdStatusDao;
import com.huawei.cloudsop.mbbtransperfanlyservice.dao.ThresholdConfigDao;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.ThresholdVO;
import com.huawei.cloudsop.odaehelper.api.conn.file.FileEvent;
import com.utraffic.mbbcbb.selfcollect.utils.OdaeTool;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import javax.annotation.PreDestroy;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.scheduling.annotation.EnableScheduling;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Service;

/**
 * 阈值配置
 *
 */
@Service("thresholdServiceImpl")
@EnableScheduling
public class ThresholdServiceImpl implements IThresholdService {
    private static final Logger LOGGER = OssLogFactory.getLogger(ThresholdServiceImpl.class);

    /**
     * 300000 ms, used to round the valid time of most changed thresholds down to a five-minute
     * boundary.
     */
    private static final int FIVE_MINUTES = ((int) TimeUnit.MINUTES.toMillis(5));

    /**
     * The one threshold whose valid time is the exact change time, with no rounding.
     */
    private static final long FIBER_INTERRUPT_RECOVERY_QUALITY = 702900000006L;

    /**
     * Position matters: position + 1 is the SubHealthType value used for status rows,
     * failed-device lookup and device configuration. The SHAKE entry is checked and sent by its
     * clear value, while the others use middle and high.
     */
    private static final List<Long> THRESHOLDIDS = Arrays.asList(702900000002L, 701700000002L, 702900000007L);

    /**
     * Position 0 is validated as the fiber slope and position 1 as the OCH slope; these are only
     * validated, never sent to devices.
     */
    private static final List<Long> SLOPE_THRESHOLDIDS = Arrays.asList(702900000010L, 701700000004L);

    /**
     * Runs one task at a time, so overlapping init calls queue up behind each other; it lives and
     * is shut down with its bean.
     */
    private final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    private static final String SUCCESS_FLAG = "success";

    private static final String FAILED_FLAG = "failed";

    /**
     * Starts as failed, so scheduled runs keep calling init until a run finishes within the
     * timeout; after that it stays success.
     */
    @SuppressWarnings("CheckFieldName")
    private String initResult = FAILED_FLAG;

    @Autowired
    @Qualifier("thresholdConfigDao")
    private ThresholdConfigDao thresholdConfigDao;

    @Autowired
    @Qualifier("neSubhealthThresholdService")
    private NESubHealthThresholdServiceSrv neSubHealthThresholdServiceSrv;

    @Autowired
    @Qualifier("nEThresholdStatusDao")
    private NEThresholdStatusDao neThresholdStatusDao;

    /**
     * 初始化阈值（数据入库及发送到ODAE）
     */
    public void init() {
        // The steps run in order on the executor thread: ODAE export, then status rows copied from
        // NE instance status, then status updates per type.
        Future<?> future = EXECUTOR.submit(() -> {
            LOGGER.warn("=====Start send PLA configuration to ODAE!");
            sendThresholdsToODAE();
            LOGGER.warn("=====End send PLA configuration to ODAE!");
            neThresholdStatusDao.insertFromNEInstanceStatus();
            // indexOf + 1 turns the three ids into type values 1, 2 and 3, matching the positions
            // used in update.
            THRESHOLDIDS.forEach(thresholdId -> neThresholdStatusDao.updateThresholdStatus(THRESHOLDIDS.indexOf(thresholdId)
                    + 1));
        });
        try {
            // Blocks the caller for at most one minute. A timeout, an interrupt or an exception
            // from the task all count as failure.
            future.get(1, TimeUnit.MINUTES);
            initResult = SUCCESS_FLAG;
        } catch (InterruptedException | ExecutionException | TimeoutException e) {
            // Interrupts the task if it is still running so the single worker thread is freed.
            // Steps already finished, such as the ODAE export, are not undone.
            future.cancel(true);
            initResult = FAILED_FLAG;
        }
    }

    /**
     * 关闭线程池
     */
    @PreDestroy
    public void preDestroy() {
        // Queued or running init tasks may still finish, but no new task is accepted after this
        // call.
        EXECUTOR.shutdown();
    }

    /**
     * 定时检测初始化阈值（数据入库及发送到ODAE）
     */
    @Scheduled(cron = "0 0/5 * * * ?")
    public void preliminaryDB() {
        // After one successful init, later cron firings do nothing.
        if (SUCCESS_FLAG.equals(initResult)) {
            return;
        }
        LOGGER.warn("try threshold cron task once...");
        init();
    }

    /**
     * 用于检测是否存在执行中的阈值修改任务。
     *
     * @param thresholds 阈值列表
     * @throws ServiceException 存在执行中的任务
     */
    private void checkExistDoingTask(List<ThresholdVO> thresholds) throws ServiceException {
        // Thresholds whose id maps to no SubHealthType are dropped. If none remain, there is
        // nothing to check and no remote call is made.
        List<ThresholdEnum.SubHealthType> types = new ArrayList<>(CollectionUtils.size(thresholds));
        thresholds.forEach(threshold -> {
            Optional<ThresholdEnum.SubHealthType> typeOptional = ThresholdEnum.SubHealthType.getByThresholdId(threshold.getThresholdId());
            typeOptional.ifPresent(types::add);
        });
        if (CollectionUtils.isEmpty(types)) {
            return;
        }
        // The empty second argument means the check is made by type only, with no element list.
        boolean flag = neSubHealthThresholdServiceSrv.existDoingTask(types, Collections.emptyList());
        if (flag) {
            ThresholdEnum.TaskStatus taskStatus = ThresholdEnum.TaskStatus.DOING;
            // The DOING status value becomes the error code and its name the message, so callers
            // can tell a busy rejection from a validation error.
            throw new ServiceException(Integer.toString(taskStatus.getValue()), taskStatus.getName());
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void update(List<ThresholdVO> thresholds) throws ServiceException {
        // Runs before any DAO lookup, so a running task rejects the batch before anything is read
        // or sent.
        checkExistDoingTask(thresholds);
        // Every item is checked before any device is configured, so an invalid item or unknown
        // thresholdId rejects the whole batch before anything is sent.
        List<TblThresholdConfig> storedThresholds = new ArrayList<>(thresholds.size());
        for (ThresholdVO threshold : thresholds) {
            // An id with no current row rejects the batch; nothing has been sent yet at this
            // point.
            TblThresholdConfig oldThreshold = thresholdConfigDao.get(threshold.getThresholdId());
            if (oldThreshold == null) {
                throw new ServiceException("ThresholdId is invalid.");
            }
            checkBeforeConfig(threshold, oldThreshold);
            storedThresholds.add(oldThreshold);
        }
        // These lists are filled only by changed items. oldThresholds becomes history rows and
        // newThresholds the replacement rows.
        List<TblThresholdConfig> oldThresholds = new ArrayList<>(thresholds.size());
        List<TblThresholdConfig> newThresholds = new ArrayList<>(thresholds.size());
        for (int i = 0; i < thresholds.size(); i++) {
            ThresholdVO threshold = thresholds.get(i);
            TblThresholdConfig oldThreshold = storedThresholds.get(i);
            if (isChanged(threshold, oldThreshold)) {
                // 处理拥塞阈值的修改，下发给设备
                handlerChangedThreshold(threshold, oldThreshold, oldThresholds, newThresholds);
            } else {
                // 处理阈值没有修改，拥塞阈值检测之前修改失败的设备并进行重新下发
                int index = THRESHOLDIDS.indexOf(threshold.getThresholdId());
                // Unchanged slope or other ids are skipped here. Only the three device-configured
                // types are retried for failed devices.
                if (index != -1) {
                    ThresholdEnum.SubHealthType type = ThresholdEnum.SubHealthType.getDbNameByValue(index + 1);
                    // Only elements whose earlier configuration for this type is recorded as
                    // failed are resent, with the values already stored for that type.
                    List<String> uuids = neThresholdStatusDao.selectFailedThresholdUuids(type.getValue());
                    if (CollectionUtils.isNotEmpty(uuids)) {
                        neSubHealthThresholdServiceSrv.configNESubHealthThresholdByUuids(uuids, type);
                    }
                }
            }
        }

        // Rows are written and ODAE is refreshed only if some item changed. Device configuration
        // for changed items was already sent inside the loop, before this write.
        if (CollectionUtils.isNotEmpty(newThresholds)) {
            // 阈值修改后入库
            thresholdConfigDao.update(newThresholds);
            // The old rows carry the change time as updateTime, set in handlerChangedThreshold, so
            // the history records when they were replaced.
            thresholdConfigDao.insertHistory(oldThresholds);
            // Runs after the DAO update, so the export reads the new values.
            sendThresholdsToODAE();
        }
    }

    /**
     * 下发前检测阈值是否合法
     *
     * @param threshold    阈值
     * @param oldThreshold 旧阈值数据库数据
     * @throws ServiceException 阈值检测失败
     */
    private void checkBeforeConfig(ThresholdVO threshold, TblThresholdConfig oldThreshold) throws ServiceException {
        // The three device-configured ids are validated whether or not they changed. Slope ids are
        // validated only when one of the five compared values differs.
        int index = THRESHOLDIDS.indexOf(threshold.getThresholdId());
        if (index != -1) {
            // SHAKE is checked on its clear value alone; fiber and OCH are checked on middle and
            // high together.
            if (index != ThresholdEnum.SubHealthType.SHAKE.getValue() - 1) {
                checkThreshold(index, threshold.getHigh(), threshold.getMiddle());
            } else {
                checkShakeThreshold(threshold.getClear());
            }
        } else if (isChanged(threshold, oldThreshold) && SLOPE_THRESHOLDIDS.contains(threshold.getThresholdId())) {
            checkSlopeThreshold(SLOPE_THRESHOLDIDS.indexOf(threshold.getThresholdId()), threshold.getMiddle());
        }
    }

    /**
     * 阈值变更-发送阈值修改给设备并检测阈值
     *
     * @param threshold     阈值
     * @param oldThreshold  旧阈值数据库数据
     * @param oldThresholds 旧阈值集合
     * @param newThresholds 新阈值集合
     * @throws ServiceException 阈值检测失败
     */
    private void handlerChangedThreshold(ThresholdVO threshold, TblThresholdConfig oldThreshold,
        List<TblThresholdConfig> oldThresholds, List<TblThresholdConfig> newThresholds)
            throws ServiceException {
        long time = System.currentTimeMillis();
        // Changes the stored row object itself, which is then kept as the history entry.
        oldThreshold.setUpdateTime(time);
        oldThresholds.add(oldThreshold);

        TblThresholdConfig newThreshold = new TblThresholdConfig();
        // All matching properties come from the request; compare logic and clear logic are then
        // taken back from the stored row, so requests cannot change them.
        BeanUtils.copyProperties(threshold, newThreshold);
        newThreshold.setCompareLogic(oldThreshold.getCompareLogic());
        newThreshold.setClearLogic(oldThreshold.getClearLogic());

        // 单光纤中断恢复阈值取变更时间生效，其余阈值的生效时间向下取整到五分钟
        if (FIBER_INTERRUPT_RECOVERY_QUALITY == threshold.getThresholdId()) {
            newThreshold.setValidTime(time);
        } else {
            // Integer division floors. For example, time 1000123456 gives 1000123456 / 300000 =
            // 3333, and 3333 * 300000 = 999900000.
            newThreshold.setValidTime(time / FIVE_MINUTES * FIVE_MINUTES);
        }
        newThreshold.setUpdateTime(time);
        int index = THRESHOLDIDS.indexOf(newThreshold.getThresholdId());
        // The values were validated by checkBeforeConfig. Slope thresholds are only validated:
        // nothing is sent to devices for them.
        if (index != -1) {
            // Type value is index + 1. For SHAKE, both value arguments are the clear value; for
            // the others, the first is middle and the second is high, as plain strings without
            // exponent notation.
            neSubHealthThresholdServiceSrv.configAllNESubHealthThresholdToDevice(index + 1,
                    index == ThresholdEnum.SubHealthType.SHAKE.getValue() - 1 ? newThreshold.getClear().toPlainString()
                            : newThreshold.getMiddle().toPlainString(),
                    index == ThresholdEnum.SubHealthType.SHAKE.getValue() - 1 ? newThreshold.getClear().toPlainString()
                            : newThreshold.getHigh().toPlainString());
        }
        newThresholds.add(newThreshold);
    }

    /**
     * 阈值检测，检测光纤或OCH拥塞阈值是否合法
     *
     * @param index      0:光纤拥塞,非0:OCH拥塞阈值
     * @param high       高值
     * @param middle     中值
     * @throws ServiceException 阈值异常
     */
    private void checkThreshold(int index, BigDecimal high, BigDecimal middle) throws ServiceException {
        // The utility result is true when the values are invalid. Index 0 uses the fiber rule and
        // any other index uses the OCH rule.
        boolean isError = index == 0 ? ThresholdUtils.checkFiberThreshold(middle, high) :
                ThresholdUtils.checkOCHThreshold(middle, high);
        if (isError) {
            LOGGER.error("[ERROR] check {} ai threshold failed, subhealthThreshold is {}, emergencyThreshold is {}.",
                    index == 0 ? ThresholdEnum.SubHealthType.FIBER.getName() : ThresholdEnum.SubHealthType.OCH.getName(),
                    middle, high);
            throw new ServiceException("check ai subHealthThreshold failed, the value is invalid.");
        }
    }

    /**
     * 阈值检测，检测线路质劣抖动清除阈值是否合法
     *
     * @param clear          清除值
     * @throws ServiceException 阈值异常
     */
    private void checkShakeThreshold(BigDecimal clear) throws ServiceException {
        // A true result means the clear value is rejected.
        boolean isError = ThresholdUtils.checkSHAKEThreshold(clear);
        if (isError) {
            LOGGER.error("[ERROR] check {} ai threshold failed, clearThreshold is {}.",
                    ThresholdEnum.SubHealthType.SHAKE.getName(), clear);
            throw new ServiceException("check ai subHealthShakeThreshold failed, the value is invalid.");
        }
    }

    /**
     *  阈值检测，检测斜率阈值是否合法
     *  （FiberLink Slope光纤拥塞、OCH Slope拥塞）
     *
     * @param index 0:光纤拥塞,非0:OCH拥塞阈值
     * @param middle 阈值
     * @throws ServiceException 阈值异常
     */
    private void checkSlopeThreshold(int index, BigDecimal middle) throws ServiceException {
        // Index 0 follows the fiber slope rule and index 1 the OCH slope rule, the same positions
        // as in SLOPE_THRESHOLDIDS.
        boolean isError = index == 0 ? ThresholdUtils.checkFiberSlopeThreshold(middle) :
                ThresholdUtils.checkOCHSlopeThreshold(middle);
        if (isError) {
            String name = index == 0 ? "FiberLink Slope" : "OCH Slope";
            LOGGER.error("[ERROR] check {} ai threshold failed, middleThreshold is {}.", name ,middle);
            throw new ServiceException("check ai subHealthSlopeThreshold failed, the value is invalid.");
        }
    }

    /**
     * 发送阈值给ODAE
     */
    @Override
    public void sendThresholdsToODAE() {
        //获取otn的所有阈值发送
        List<TblThresholdConfig> configs = thresholdConfigDao.query(null, null,
                true);
        // The export is the concatenation of each current row's own ODAE string in DAO order. With
        // no rows, an empty file is still sent.
        StringBuilder thresholds = new StringBuilder();
        for (TblThresholdConfig config : configs) {
            thresholds.append(config.toODAEStrForOtnSubhealth());
        }
        LOGGER.warn("Send threshold to ODAE start...");
        try (InputStream inputStream = new ByteArrayInputStream(thresholds.toString()
                .getBytes(StandardCharsets.UTF_8))) {
            // The content is sent as a single file event under the fixed name with the "number"
            // type.
            OdaeTool.sendFile2ODAE("otn_customer_threshold",
                    Collections.singletonList(new FileEvent(inputStream, "otn_customer_threshold.csv", "number")));
        } catch (IOException e) {
            // A failure is only logged, so init and update still go on after a failed export.
            LOGGER.error("sendCsv2ODAE failed.", e);
        }
        LOGGER.warn("Send threshold to ODAE end...");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Map<String, ThresholdVO> queryLatest(Map<String, Object> params) {
        List<TblThresholdConfig> configs = thresholdConfigDao.query(params, null,
                true);
        // Keyed by thresholdId as a string; if two rows share an id, the later row replaces the
        // earlier one.
        Map<String, ThresholdVO> results = new HashMap<>(configs.size());
        for (TblThresholdConfig config : configs) {
            ThresholdVO thresholdVO = new ThresholdVO();
            BeanUtils.copyProperties(config, thresholdVO);
            results.put(String.valueOf(config.getThresholdId()), thresholdVO);
        }
        return results;
    }

    /**
     * 查询所有阈值的最新配置
     *
     * @param needConvert    是否需要转换，需要转换：key->indicatorId，否则key->threshold_id
     * @return key-->value   indicatorId/thresholdId-->阈值实体
     */
    @Override
    public Map<String, TblThresholdConfig> queryAllLatest(boolean needConvert) {
        List<TblThresholdConfig> configs = thresholdConfigDao.query(null, null,true);
        Map<String, TblThresholdConfig> results = new HashMap<>(configs.size());
        for (TblThresholdConfig config : configs) {
            if (needConvert) {
                // Commons-lang split drops empty tokens, so "a,,b" yields a and b. An indicator id
                // shared by several rows maps to the last such row.
                String[] indicatorIds = StringUtils.split(config.getIndicatorIds(), ",");
                for (String indicatorId : indicatorIds) {
                    results.put(indicatorId,config);
                }
            } else {
                results.put(String.valueOf(config.getThresholdId()), config);
            }
        }
        return results;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Map<String, List<ThresholdVO>> queryHistory(Map<String, Object> params, boolean isOnlyLatest) {
        // This empty map is returned if bean copying fails during conversion.
        Map<String, List<ThresholdVO>> results = Collections.emptyMap();
        List<TblThresholdConfig> thresholds = new ArrayList<>();
        List<TblThresholdConfig> latest = thresholdConfigDao.query(params, null, true);
        if (!isOnlyLatest) {
            // History rows are added before the current rows, so in each indicator's list the
            // current entries come last.
            thresholds.addAll(thresholdConfigDao.query(params, null, false));
        }
        thresholds.addAll(latest);
        try {
            results = convertListToMap(thresholds);
        } catch (BeansException e) {
            LOGGER.error("Threshold convert error.");
        }
        return results;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<TblThresholdConfig> queryByIds(List<Long> thresholdIds) {
        // Null or empty input returns an empty list without a DAO call.
        if (CollectionUtils.isEmpty(thresholdIds)) {
            return Collections.emptyList();
        }
        return thresholdConfigDao.queryByIds(thresholdIds);
    }

    @Override
    public void deleteByCreateTime(long createTime) {
        thresholdConfigDao.deleteByCreateTime(createTime);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<TblThresholdConfig> queryHistoryById(long thresholdId) {
        // The result starts with the current row, if one exists, followed by history rows in the
        // order the DAO returns them.
        List<TblThresholdConfig> result = new ArrayList<>(1);
        TblThresholdConfig current = thresholdConfigDao.get(thresholdId);
        if (current != null) {
            result.add(current);
        }
        List<TblThresholdConfig> history = thresholdConfigDao.queryHistoryById(thresholdId);
        if (CollectionUtils.isNotEmpty(history)) {
            result.addAll(history);
        }
        return result;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public TblThresholdConfig queryHistoryByIdAndTime(long thresholdId, long timeId) {
        TblThresholdConfig thresholdConfig = null;
        List<TblThresholdConfig> result = queryHistoryById(thresholdId);
        if (CollectionUtils.isEmpty(result)) {
            return thresholdConfig;
        }
        // Returns the first entry in that order whose validTime is at or before timeId. For
        // example, if the current row has validTime 1000 and timeId is 900, the current row is
        // skipped and the first qualifying history row is used; null means none qualifies.
        for (TblThresholdConfig threshold : result) {
            if (threshold.getValidTime() <= timeId) {
                thresholdConfig = threshold;
                break;
            }
        }
        return thresholdConfig;
    }

    /**
     * 将List<TblThresholdConfig>进行转换，转换为Map<String, List<ThresholdVO>>
     * 转换后的Map中，key指的是indicatorId,value是阈值实体ThresholdVO的列表；
     * 同一个indicatorId可以对应多个阈值实体
     *
     * @param configs 阈值配置列表
     * @return indicatorId-->阈值实体List
     */
    private Map<String, List<ThresholdVO>> convertListToMap(List<TblThresholdConfig> configs) throws BeansException {
        Map<String, List<ThresholdVO>> results = new HashMap<>(configs.size());
        for (TblThresholdConfig config : configs) {
            // A row listing several indicator ids adds a separate copied VO to each of their
            // lists.
            String[] indicatorIds = StringUtils.split(config.getIndicatorIds(),",");
            for(String indicatorId: indicatorIds){
                ThresholdVO thresholdVO = new ThresholdVO();
                BeanUtils.copyProperties(config, thresholdVO);
                if (!results.containsKey(indicatorId)) {
                    results.put(indicatorId, new ArrayList<>(configs.size()));
                }
                results.get(indicatorId).add(thresholdVO);
            }
        }
        return results;
    }

    /**
     * 判断阈值是否变化
     *
     * @param newThreshold 新阈值
     * @param oldThreshold 旧阈值
     * @return true-阈值变化
     */
    private boolean isChanged(ThresholdVO newThreshold, TblThresholdConfig oldThreshold) {
        // Five values are compared: emergency, high, middle, low and clear. Any difference counts
        // as a change.
        if (isChanged(newThreshold.getEmergency(), oldThreshold.getEmergency())) {
            return true;
        }
        if (isChanged(newThreshold.getHigh(), oldThreshold.getHigh())) {
            return true;
        }
        if (isChanged(newThreshold.getMiddle(), oldThreshold.getMiddle())) {
            return true;
        }
        if (isChanged(newThreshold.getLow(), oldThreshold.getLow())) {
            return true;
        }
        return isChanged(newThreshold.getClear(), oldThreshold.getClear());
    }

    /**
     * 判断阈值是否变化
     *
     * @param newValue 新阈值
     * @param oldValue 旧阈值
     * @return true-阈值变化
     */
    private boolean isChanged(BigDecimal newValue, BigDecimal oldValue) {
        // Two nulls mean no change, and exactly one null means a change.
        if (newValue == null && oldValue == null) {
            return false;
        }
        if (newValue == null || oldValue == null) {
            return true;
        }
        // compareTo ignores scale, so 1.0 and 1.00 count as unchanged.
        return newValue.compareTo(oldValue) != 0;
    }

}

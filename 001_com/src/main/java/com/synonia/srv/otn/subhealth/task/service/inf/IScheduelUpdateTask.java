/*
 * Abstract base for periodic tasks that read one period of JSON subscription files from the data
 * lake for a resource type and save per-instance status through IHandleStatusService. process runs
 * its steps in order: it takes a running flag and computes lastHandledTimeId from the cache and
 * the database. It then loads the previous period's statuses, resets the shared instance-id set,
 * reads the file events and parses them concurrently on a five-thread pool. Subclasses set resType
 * and turn each line into an OdaeSubhealthData through resolveRecord. The instance-id set and the
 * thread pool are static, so every subclass in the JVM shares them.
 */
package com.synonia.srv.otn.subhealth.task.service.inf;

import com.synonia.srv.otn.subhealth.common.utils.LatestTimeIdCacheUtil;
import com.synonia.srv.otn.subhealth.dataquery.service.inf.IHandleStatusService;
import com.synonia.srv.otn.subhealth.task.model.OdaeSubhealthData;
import com.synonia.srv.otn.subhealth.task.utils.FileDatasetConnUtil;
import com.synonia.srv.otn.subhealth.task.utils.FileReadLineUtil;
import com.huawei.analyzer.srv.otn.subhealth.common.service.BasePeriodService;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.odaehelper.api.conn.file.FileEvent;
import com.huawei.cloudsop.odaehelper.api.conn.file.IFileDatasetConn;
import com.huawei.cloudsop.odaehelper.api.exception.DatasetNotFoundException;
import com.huawei.cloudsop.odaehelper.api.exception.ServerException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;

/**
 * 调度服务父类
 *
 */
public abstract class IScheduelUpdateTask {

    /**
     * One set serves every subclass; process clears it each run, and resolveFile uses add to keep
     * only the first record per resInsId across all files of that run.
     */
    private static final Set<String> RES_INS_IDS = Collections.synchronizedSet(new HashSet<>());

    private static final String PARTITION_POLICIES = "time_floor_1m";

    private static final String JSON_DATASET_NAME_PREFIX = "json_subhealth_res_";

    //15分钟的毫秒数
    private static final int FIVETEEN_MINUTES = 15 * 60 * 1000;

    private static final int MAX_PAGE_SIZE = 2000;

    private static final int MAX_READ_SIZE = 1024;

    private static final int NUMBER_TWO = 2;

    private static final Logger LOG = OssLogFactory.getLogger(IScheduelUpdateTask.class);

    /**
     * Shared by all subclasses, so at most five files are parsed at once.
     */
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(5);

    /**
     * 网元类型
     */
    protected String resType;

    /**
     * 上一个周期的订阅状态
     */
    private final Map<String, Integer> lastPeriodHandleStatus = new HashMap<>();

    /**
     * 上一次解析到的的时间戳
     */
    private long lastHandledTimeId;

    /**
     * 本次需要去解析的时间戳
     */
    private long currentHandledTimeId;

    /**
     * 标识任务是否正在运行
     */
    private boolean running;

    @Autowired
    private IHandleStatusService handleStatusService;

    @Autowired
    @Qualifier("basePeriodService")
    private BasePeriodService basePeriodService;

    protected Set<String> getResInsIds() {
        return RES_INS_IDS;
    }

    /**
     * 更新网络资源等状态
     */
    public void process() {
        // isRunning sets the flag in the same call that checks it, and the finally block below
        // clears it, so a run that returns here leaves the flag to the run still in progress.
        if (isRunning()) {
            return;
        }

        LOG.warn("no remaining task is running");

        try {
            // 1. 更新上一个需要解析的时间戳
            updateLastHandledTimeId();
            LOG.warn("[SubhealthTask] {} lastHandledTimeId is {}", resType, lastHandledTimeId);

            // Must follow updateLastHandledTimeId, because the status query is keyed by that time
            // id.
            updateLastPeriodHandleStatus();

            // 重置存储
            RES_INS_IDS.clear();

            // 3.读取当前周期的订阅文件
            List<FileEvent> fileEvents = loadFileFromOdae(getDatasetName());

            // 4.解析订阅任务
            resolveFiles(fileEvents);

            if (CollectionUtils.isNotEmpty(fileEvents)) {
                fileEvents.clear();
            }
        } catch (ServiceException e) {
            // Only a ServiceException from updateLastHandledTimeId or loadFileFromOdae is caught
            // here; the finally block still clears the running flag for any other exception.
            LOG.error(String.format(Locale.ROOT, "[SubhealthTask] %s task is finished by exception", resType), e);
        } finally {
            // 4.释放锁
            releaseLock();
        }
    }

    public String getDatasetName() {
        // Built from the prefix, resType, an underscore and the current base period name, so the
        // dataset follows the configured period.
        return JSON_DATASET_NAME_PREFIX + resType + "_" + basePeriodService.getBasePeriod().getPeriodName();
    }

    private boolean isRunning() {
        if (running) {
            LOG.warn("[SubhealthTask] {} task is running", resType);
            return true;
        }
        running = true;

        return false;
    }

    private void updateLastPeriodHandleStatus() {
        //2.查询上一周期的订阅状态
        Map<String, Integer> map =
                handleStatusService.queryAllHandleStatus(resType, lastHandledTimeId == 0 ? null : lastHandledTimeId);

        // On a first run (lastHandledTimeId 0) the query gets null as its time id; the map is
        // replaced rather than merged, so entries from older periods are dropped.
        lastPeriodHandleStatus.clear();
        lastPeriodHandleStatus.putAll(map);
    }

    private void updateLatestHandleTimeId() {
        LOG.warn("[SubhealthTask] {} lastHandledTimeId is {},currentHandledTimeId is {}", resType, lastHandledTimeId,
                currentHandledTimeId);
        // 更新缓存里最新解析到的时间
        if (currentHandledTimeId > lastHandledTimeId) {
            // Only moves the cached time forward; if no files were read this run,
            // currentHandledTimeId keeps its previous value and the cache stays as it is.
            LatestTimeIdCacheUtil.set(resType, currentHandledTimeId);
        }
    }

    /**
     * 从数据湖中获取数据
     * 
     * @return 文件事件
     */
    private List<FileEvent> loadFileFromOdae(String dateSet) throws ServiceException {
        LOG.warn("loadFileFromOdae of dateSet: {}", dateSet);
        // 获取文件连接
        IFileDatasetConn connFile = FileDatasetConnUtil.getConn(dateSet);
        // A missing connection or a failed read is logged and yields an empty list, so
        // resolveFiles does nothing and currentHandledTimeId is not advanced.
        if (connFile == null) {
            LOG.error("[ERROR] Get FileDatasetConn Error.");
            return Collections.emptyList();
        }
        // 计算文件开始时间以及结束时间
        long period = basePeriodService.getBasePeriod().getInterval() * 1000L;

        long startTime = getFileStartTime(period);
        long endTime = getFileEndTime(startTime, period);

        List<FileEvent> fileEvents = null;
        try {
            fileEvents = connFile.readEvents(PARTITION_POLICIES, startTime, endTime);
        } catch (ServerException | DatasetNotFoundException | IOException e) {
            LOG.error("[SubhealthTask] read file from odae failed!", e);
        }

        if (CollectionUtils.isEmpty(fileEvents)) {
            LOG.warn("[WARN] fileEvents list is empty.");
            return Collections.emptyList();
        }
        // Set only when events were read, to the start of the period just loaded.
        currentHandledTimeId = startTime;
        LOG.warn("fileEvents size: {}", fileEvents.size());
        return fileEvents;
    }

    private long getFileStartTime(long period) {
        long currentTime = System.currentTimeMillis();
        long timeId = currentTime / period * period;

        // Picks the last full period once more than half of the current one has passed, otherwise
        // the one before it. With a 300000 ms period: at 1,100,000 ms, timeId is 900,000, and
        // 200,000 > 150,000 gives 600,000; at 1,000,000 ms the elapsed 100,000 gives 300,000.
        return currentTime - timeId > period / NUMBER_TWO ? timeId - period : timeId - NUMBER_TWO * period;
    }

    private long getFileEndTime(long startTime, long period) {
        // Inclusive end, one millisecond before the next period starts; for example, 600,000 gives
        // 899,999.
        return startTime + period - 1;
    }

    /**
     * 解析文件
     */
    private void resolveFiles(List<FileEvent> fileEvents) {
        if (CollectionUtils.isEmpty(fileEvents)) {
            LOG.warn("[WARN] fileEvents list is empty, no need to resolve files.");
            return;
        }

        // Synchronized because the parallel stream adds futures from several threads.
        List<CompletableFuture<Void>> taskList =
                Collections.synchronizedList(new ArrayList<CompletableFuture<Void>>(fileEvents.size()));

        fileEvents.parallelStream()
                .forEach(event -> taskList.add(CompletableFuture.runAsync(() -> resolveFile(event), EXECUTOR)
                        .exceptionally(e -> {
                            LOG.error("[ERROR] some exception occurred in thread - resolveFile", e);
                            return null;
                        })));

        // Runs after every file finishes. This method waits for it, so the running flag is cleared
        // only after parsing ends.
        CompletableFuture.allOf(taskList.toArray(new CompletableFuture[0])).thenRun(() -> {
            // Runs once, after all files, so the cache is advanced a single time; the delete then
            // removes statuses older than 15 minutes before currentHandledTimeId.
            updateLatestHandleTimeId();
            //删除缓存中15分钟前的订阅状态
            handleStatusService.delete(resType, currentHandledTimeId - FIVETEEN_MINUTES);
            LOG.warn("resType {},distinct count {}", resType, RES_INS_IDS.size());
        }).join();
    }

    /**
     * 解析单个文件
     * 
     * @param fileEvent 文件事件
     */
    private void resolveFile(FileEvent fileEvent) {
        // Records are saved in batches of up to 2000 per file, and each batch is sent along with
        // the previous period's statuses.
        List<OdaeSubhealthData> subhealthDatas = new ArrayList<OdaeSubhealthData>(MAX_PAGE_SIZE);
        try (InputStreamReader isr = new InputStreamReader(fileEvent.getIs(), StandardCharsets.UTF_8);
                BufferedReader breader = new BufferedReader(isr, MAX_READ_SIZE)) {
            String record = FileReadLineUtil.readLine(breader);
            OdaeSubhealthData resSubHealthData;

            while (record != null) {
                LOG.info("[SubhealthTask] record is {}.", record);

                if (StringUtils.isBlank(record)) {
                    LOG.warn("[SubhealthTask] empty record.");
                    record = FileReadLineUtil.readLine(breader);
                    continue;
                }

                // A null from the subclass means the line is skipped.
                resSubHealthData = resolveRecord(record);
                if (resSubHealthData == null) {
                    record = FileReadLineUtil.readLine(breader);
                    continue;
                }

                // 时间戳为0的数据无效，跳过
                if (resSubHealthData.getTimeId() == 0) {
                    record = FileReadLineUtil.readLine(breader);
                    continue;
                }

                // Stops reading this file at the first record already covered by
                // lastHandledTimeId; later lines in the file are not examined.
                if (lastHandledTimeId >= resSubHealthData.getTimeId()) {
                    LOG.warn("[SubhealthTask] {} processed before.lastHandledTimeId is {},timeId is {}", resType,
                            lastHandledTimeId, resSubHealthData.getTimeId());
                    break;
                }

                //对于同一时间，同一实例，只处理一次
                if (RES_INS_IDS.add(resSubHealthData.getResInsId())) {
                    // Deduplication is by resInsId alone, across all files of the run; a later
                    // record for the same instance is only logged.
                    subhealthDatas.add(resSubHealthData);
                } else {
                    LOG.info("timeid {},resInsId {} exists.", resSubHealthData.getTimeId(),
                            resSubHealthData.getResInsId());
                }

                // Flushing at exactly 2000 keeps memory bounded; any remainder is saved after the
                // loop.
                if (subhealthDatas.size() == MAX_PAGE_SIZE) {
                    handleStatusService.saveOdaeSubhealthData(subhealthDatas, lastPeriodHandleStatus, resType);
                    subhealthDatas.clear();
                }

                record = FileReadLineUtil.readLine(breader);
            }

            if (CollectionUtils.isNotEmpty(subhealthDatas)) {
                //插入状态表
                handleStatusService.saveOdaeSubhealthData(subhealthDatas, lastPeriodHandleStatus, resType);
            }

            subhealthDatas.clear();
        } catch (IOException e) {
            // An I/O error ends this file only; batches already saved stay saved.
            LOG.error("[SubhealthTask] read file exception!", e);
        }
    }

    /**
     * Subclasses parse one non-blank line; returning null, or a record with timeId 0, makes the
     * line skipped.
     */
    public abstract OdaeSubhealthData resolveRecord(String record);

    private void updateLastHandledTimeId() throws ServiceException {
        long cachedTimeId = LatestTimeIdCacheUtil.get(resType);
        long guassTimeId = handleStatusService.queryLatestTimeId(resType);
        LOG.warn("{} cachedTimeId is {},guassTimeId is {}", resType, cachedTimeId, guassTimeId);

        // Takes the later of the cached and stored time ids, so whichever source is ahead decides
        // what counts as already processed.
        lastHandledTimeId = Math.max(cachedTimeId, guassTimeId);
    }

    /**
     * 释放锁
     */
    private void releaseLock() {
        // Called from the finally block in process, so the next scheduled run can start even after
        // an exception.
        running = false;
    }
}

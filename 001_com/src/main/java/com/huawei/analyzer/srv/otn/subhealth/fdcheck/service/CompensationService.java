/*
 * Queues fiber detection compensation work and caps how often one resource and type can be
 * retried. addCompensationTask first calls canRetry, which creates or bumps a per-key counter in
 * existTaskMap. It then calls addTask, which enqueues the model unless that counter has already
 * reached MAX_RETRY_TIME. handle drains the queue on one thread at a time, sending VIEW models to
 * the detect service and BASE_LINE models to the baseline service. The clear methods drop a key's
 * counter, so the next request for that key starts again from zero.
 */
package com.huawei.analyzer.srv.otn.subhealth.fdcheck.service;

import com.synonia.srv.otn.subhealth.fdcheck.constant.FDCheckConstant;
import com.synonia.srv.otn.subhealth.fdcheck.model.CompensationModel;
import com.synonia.srv.otn.subhealth.fdcheck.service.impl.FDDetectService;
import com.synonia.srv.otn.subhealth.fdcheck.service.inf.BaseLineProcessService;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.utraffic.cbb.common.log.UTrafficLogger;
import com.utraffic.cbb.common.log.UTrafficLoggerFactory;

import java.util.Optional;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicInteger;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;

/**
 * compensation handle service, need handle the compensation task.
 */
@Service("compensationService")
public class CompensationService {
    private static final UTrafficLogger LOGGER = UTrafficLoggerFactory.getLogger(CompensationService.class);

    /**
     * compensation retry max time, if the task exceeds the max time will not be retried
     */
    private static final int MAX_RETRY_TIME = 5;

    /**
     * queue for compensation
     */
    private final Queue<CompensationModel> queue = new ConcurrentLinkedQueue<>();

    /**
     * retry count of each task, keyed by resInsId and fd type.
     */
    private final ConcurrentHashMap<String, AtomicInteger> existTaskMap = new ConcurrentHashMap<>(100);

    /**
     * flag of task is running or not
     */
    private volatile boolean isRunning;


    @Autowired
    @Qualifier("baseLineProcessServiceImpl")
    private BaseLineProcessService baseLineProcessService;

    @Autowired
    @Qualifier("fdDetectService")
    private FDDetectService fDDetectService;

    /**
     * add a task
     */
    public void addTask(CompensationModel compensationModel) {
        // overRetryMaxTime assumes the key is present, so the isTaskExist check must stay first.
        // When reached from addCompensationTask, the counter already exists because canRetry
        // created it.
        if (isTaskExist(compensationModel) && overRetryMaxTime(compensationModel)) {
            LOGGER.warn("resInsId: {}, retryTime is over limit={}",
                    compensationModel.getResInsId(), MAX_RETRY_TIME);
            return;
        }
        queue.add(compensationModel);
    }


    /**
     * whether can continue retry.
     */
    public boolean canRetry(CompensationModel compensationModel) {
        // A new key gets a counter of 0 and is allowed. An existing key is refused at
        // MAX_RETRY_TIME or more; otherwise its counter is incremented and it is allowed.
        String key = generateKey(compensationModel);
        if (!existTaskMap.containsKey(key)) {
            existTaskMap.putIfAbsent(generateKey(compensationModel), new AtomicInteger(0));
            return true;
        }
        AtomicInteger atomic = existTaskMap.get(generateKey(compensationModel));
        if (atomic.get() >= MAX_RETRY_TIME) {
            return false;
        }
        atomic.incrementAndGet();
        return true;
    }

    /**
     * remove the retry record of the task.
     */
    public void clear(CompensationModel compensationModel) {
        if (!isTaskExist(compensationModel)) {
            return;
        }
        existTaskMap.remove(generateKey(compensationModel));
    }

    /**
     * execute compensation task.
     */
    public void handle() {
        // Only the check-and-set of isRunning is locked. A caller arriving while another thread
        // drains the queue just logs and returns, leaving its queued work to that drain loop.
        synchronized (this) {
            if (isRunning) {
                LOGGER.warn("[Compensation] The fd compensation is running..");
                return;
            }
            isRunning = true;
        }
        try {
            // Loops until the queue is empty, so models added during the drain are processed in
            // the same run.
            while (!queue.isEmpty()) {
                LOGGER.warn("[Compensation] current compensation queue size is {}", queue.size());
                // The Optional skips a null returned by poll.
                Optional<CompensationModel> compensationModel = Optional.ofNullable(queue.poll());
                compensationModel.ifPresent(this::processCompensation);
            }
        } finally {
            // Reset in finally so that an exception from processCompensation cannot leave later
            // handle calls returning early forever.
            isRunning = false;
        }
    }

    /**
     * A ServiceException is logged and swallowed, so handle continues with the next model and
     * nothing is re-queued here. Any type other than VIEW or BASE_LINE is only logged.
     */
    private void processCompensation(CompensationModel compensationModel) {
        String resInsId = compensationModel.getResInsId();
        LOGGER.warn("[Compensation] the fiber {} start to do compensation , fdType={}",
                resInsId, compensationModel.getFdDstType().name());
        if (FDCheckConstant.FdDestType.VIEW == compensationModel.getFdDstType()) {
            try {
                fDDetectService.startDetectTask(resInsId);
            } catch (ServiceException e) {
                LOGGER.error("[Compensation] fiber {} do compensation for view error.", resInsId);
            }
        } else if (FDCheckConstant.FdDestType.BASE_LINE == compensationModel.getFdDstType()) {
            try {
                baseLineProcessService.startCompensationTask(resInsId);
            } catch (ServiceException e) {
                LOGGER.error("[Compensation] fiber {} do compensation for baseline error.",
                        resInsId);
            }
        } else {
            LOGGER.error("compensation type error, type is {}", compensationModel.getFdDstType());
        }
    }

    private boolean isTaskExist(CompensationModel compensationModel) {
        String key = generateKey(compensationModel);
        return existTaskMap.containsKey(key);
    }

    private boolean overRetryMaxTime(CompensationModel compensationModel) {
        String key = generateKey(compensationModel);
        return existTaskMap.get(key).get() >= MAX_RETRY_TIME;
    }

    /**
     * Builds the counter key as resInsId, an underscore and the type name, e.g. "f1_VIEW", so one
     * fiber keeps separate counts for VIEW and BASE_LINE.
     */
    private String generateKey(CompensationModel compensationModel) {
        return String.join("_", compensationModel.getResInsId(), compensationModel.getFdDstType().name());
    }

    /**
     * add compensation task.
     */
    public void addCompensationTask(String resInsId, FDCheckConstant.FdDestType fdDstType) {
        LOGGER.warn("add compensation task, resId: {}, type: {}", resInsId, fdDstType.name());
        CompensationModel compensationModel = new CompensationModel(resInsId, fdDstType);
        // When refused, the counter is removed rather than kept, so a later call for this key
        // starts again at zero.
        if (!canRetry(compensationModel)) {
            LOGGER.warn("resId: {}, type: {} can not compensation", resInsId, fdDstType.name());
            clear(compensationModel);
            return;
        }
        addTask(compensationModel);
    }

    /**
     * clear compensation task.
     */
    public void clearCompensationForView(String resInsId) {
        // Removes only the VIEW counter; the BASE_LINE counter of the same resource is kept.
        CompensationModel compensationModel = new CompensationModel(resInsId,
                FDCheckConstant.FdDestType.VIEW);
        clear(compensationModel);
    }

    /**
     * clear compensation task.
     */
    public void clearCompensationForBaseLine(String resInsId) {
        CompensationModel compensationModel = new CompensationModel(resInsId,
                FDCheckConstant.FdDestType.BASE_LINE);
        clear(compensationModel);
    }
}

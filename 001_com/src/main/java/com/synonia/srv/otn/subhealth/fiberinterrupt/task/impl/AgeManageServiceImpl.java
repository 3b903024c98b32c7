/*
 * Deletes fiber interrupt records whose end time lies more than AGING_TIME before now. Each call
 * to doAgeClean runs asynchronously on the fiberAgeManageExecutor pool, so the caller does not
 * wait for the delete.
 */
package com.synonia.srv.otn.subhealth.fiberinterrupt.task.impl;

import com.synonia.srv.otn.subhealth.fiberinterrupt.task.inf.IAgeManageService;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.cloudsop.mbbtransperfanlyservice.dao.FiberInterruptDao;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Service;

@Service("fiberAgeManageService")
public class AgeManageServiceImpl implements IAgeManageService {

    private static final Logger LOGGER = OssLogFactory.getLogger(AgeManageServiceImpl.class);

    /**
     * 180 days in milliseconds (180 × 86,400,000), which the log messages call six months.
     */
    private static final long AGING_TIME = 15552000000L;

    @Autowired
    @Qualifier("fiberInterruptDao")
    private FiberInterruptDao fiberInterruptDao;

    @Override
    @Async("fiberAgeManageExecutor")
    public void doAgeClean() {
        LOGGER.warn("[WARN] begin to delete interrupt record 6 months ago.");
        // The cutoff is computed at call time; records ending before now minus 180 days are
        // removed.
        fiberInterruptDao.deleteRecordByEndTime(System.currentTimeMillis() - AGING_TIME);
        LOGGER.warn("[WARN] finished deleting interrupt record 6 months ago.");
    }
}

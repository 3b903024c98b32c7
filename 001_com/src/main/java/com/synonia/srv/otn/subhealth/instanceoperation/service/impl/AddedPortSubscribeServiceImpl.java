/*
 * Records subscription results for added ports: for a task, a resource type and a status, it
 * writes one AddedPortSubscribeResult per NE id through the DAO in a single batch call. Inserts
 * stamp the current time as create time with 0 as finish time, while the set-based update stamps 0
 * as create time and the current time as finish time. A list overload sends prepared rows straight
 * to the batch update, and deleteBeforeCreateTime passes its cutoff on to the DAO.
 */
package com.synonia.srv.otn.subhealth.instanceoperation.service.impl;

import com.synonia.srv.otn.subhealth.common.model.OtnResType;
import com.synonia.srv.otn.subhealth.instanceoperation.model.AddedPortSubscribeResult;
import com.synonia.srv.otn.subhealth.instanceoperation.model.SubscribeStatus;
import com.synonia.srv.otn.subhealth.instanceoperation.service.inf.IAddedPortSubscribeService;
import com.huawei.cloudsop.mbbtransperfanlyservice.dao.AddedPortSubscribeResultDao;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.apache.commons.collections4.CollectionUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;

@Service("addedPortSubscribeService")
public class AddedPortSubscribeServiceImpl implements IAddedPortSubscribeService {

    @Autowired
    @Qualifier("addedPortSubscribeResultDao")
    private AddedPortSubscribeResultDao addedPortSubscribeResultDao;

    @Override
    public void insertSubscribeResult(OtnResType resType, String taskId, Set<String> neIds, SubscribeStatus status) {
        // CollectionUtils.isEmpty is true for null as well as for an empty set, so neither case
        // reaches the DAO or dereferences resType.
        if (CollectionUtils.isEmpty(neIds)) {
            return;
        }

        // Read once so that every row in the batch carries the same create time.
        long createTime = System.currentTimeMillis();
        List<AddedPortSubscribeResult> subscribeResults = new ArrayList<>(neIds.size());
        for (String neId : neIds) {
            AddedPortSubscribeResult subscribeResult = new AddedPortSubscribeResult(taskId, resType.getValue(), neId,
                    status.getValue(), createTime, 0L);
            subscribeResults.add(subscribeResult);
        }
        addedPortSubscribeResultDao.batchInsert(subscribeResults);
    }

    @Override
    public void updateSubscribeResult(OtnResType resType, String taskId, Set<String> neIds, SubscribeStatus status) {
        if (CollectionUtils.isEmpty(neIds)) {
            return;
        }

        // Read once so that every row in the batch carries the same finish time.
        long finishedTime = System.currentTimeMillis();
        List<AddedPortSubscribeResult> subscribeResults = new ArrayList<>(neIds.size());
        for (String neId : neIds) {
            AddedPortSubscribeResult subscribeResult = new AddedPortSubscribeResult(taskId, resType.getValue(), neId,
                    status.getValue(), 0L, finishedTime);
            subscribeResults.add(subscribeResult);
        }
        addedPortSubscribeResultDao.batchUpdate(subscribeResults);
    }

    /**
     * Unlike the set-based overload, there is no empty check here; the list reaches the DAO as
     * given.
     */
    @Override
    public void updateSubscribeResult(List<AddedPortSubscribeResult> subscribeResults) {
        addedPortSubscribeResultDao.batchUpdate(subscribeResults);
    }

    @Override
    public void deleteBeforeCreateTime(long createTime) {
        addedPortSubscribeResultDao.deleteByCreateTime(createTime);
    }
}

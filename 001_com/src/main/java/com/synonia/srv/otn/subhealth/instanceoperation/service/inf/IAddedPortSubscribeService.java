package com.synonia.srv.otn.subhealth.instanceoperation.service.inf;

import com.synonia.srv.otn.subhealth.common.model.OtnResType;
import com.synonia.srv.otn.subhealth.instanceoperation.model.AddedPortSubscribeResult;
import com.synonia.srv.otn.subhealth.instanceoperation.model.SubscribeStatus;

import java.util.List;
import java.util.Set;

/**
 * Two update forms exist: one applies a single status to every NE uuid in a set, the other takes
 * prebuilt result rows.
 */
public interface IAddedPortSubscribeService {
    /**
     * updateSubscribeResult
     *
     * @param resType resType
     * @param type type
     * @param neUuidSet neUuidSet
     * @param status status
     */
    void updateSubscribeResult(OtnResType resType, String type, Set<String> neUuidSet, SubscribeStatus status);

    /**
     * updateSubscribeResult
     *
     * @param subscribeResult subscribeResult
     */
    void updateSubscribeResult(List<AddedPortSubscribeResult> subscribeResult);

    /**
     * insertSubscribeResult
     *
     * @param resType resType
     * @param type type
     * @param neUuidSet neUuidSet
     * @param status status
     */
    void insertSubscribeResult(OtnResType resType, String type, Set<String> neUuidSet, SubscribeStatus status);

    /**
     * deleteBeforeCreateTime
     *
     * @param createTime createTime
     */
    void deleteBeforeCreateTime(long createTime);
}

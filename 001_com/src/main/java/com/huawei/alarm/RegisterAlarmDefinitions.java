/*
 * Builds one alarm definition for each AlarmIdEnum constant and hands the whole list to
 * AlarmDefinitionAccessService in a single call. Each definition gets a localized alarm name, a
 * shared group id and localized group name, the enum's definition category and severity, and the
 * TCA event type. The work is not done during bean creation itself: afterPropertiesSet passes
 * register to InitUtil.initTask under a task name, with 120 as its retry interval.
 */
package com.huawei.alarm;

import com.huawei.alarm.task.model.AlarmIdEnum;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.sys.util.i18n.ResourceUtil;
import com.utraffic.cbb.common.log.UTrafficLogger;
import com.utraffic.cbb.common.log.UTrafficLoggerFactory;
import com.utraffic.cbb.common.util.SysEnvironment;
import com.utraffic.mbbcbb.common.utils.JsonUtil;
import com.utraffic.mbbcbb.qryalarm.model.AlarmDefinition;
import com.utraffic.mbbcbb.qryalarm.model.EventType;
import com.utraffic.mbbcbb.qryalarm.service.AlarmDefinitionAccessService;
import com.utraffic.mbbcbb.task.asynctask.utils.InitUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.springframework.beans.factory.InitializingBean;
import org.springframework.stereotype.Component;

/**
 * 注册告警描述符
 */
@Component
public class RegisterAlarmDefinitions implements InitializingBean {
    /**
     * The locale is read once when the class loads, and both the group-name and alarm-name lookups
     * use it.
     */
    private static final Locale LOC = SysEnvironment.getLocale();
    private static final UTrafficLogger LOGGER = UTrafficLoggerFactory.getLogger(RegisterAlarmDefinitions.class);
    /**
     * The alarm id is appended to this prefix to form the message key, so an id "X" is looked up
     * as "alarm.name.X".
     */
    private static final String I18N_ALARM_NAME = "alarm.name.";
    private static final String I18N_ALARM_GROUP_NAME = "alarm.group.name";
    private static final int START_RETRY_INTERVAL_SECOND = 120;

    @Override
    public void afterPropertiesSet() {
        // Only schedules the work, which is why register can declare ServiceException without the
        // bean setup having to handle it here.
        InitUtil.initTask("RegisterAlarmDefinitions", START_RETRY_INTERVAL_SECOND, this::register);
    }

    /**
     * Builds the full list before any registration happens, so an exception inside the loop means
     * putDefinitions is never called and no definition from this run is registered.
     */
    private void register() throws ServiceException {
        List<AlarmDefinition> list = new ArrayList<>();
        //查询告警组名称
        String alarmGroupName = ResourceUtil.getMessage(I18N_ALARM_GROUP_NAME, LOC);
        //遍历当前告警ID
        for (AlarmIdEnum alarmId : AlarmIdEnum.values()) {
            //查询告警名称
            String alarmName = ResourceUtil.getMessage(I18N_ALARM_NAME + alarmId.getId(), LOC);
            AlarmDefinition definition = new AlarmDefinition();
            definition.setAlarmId(alarmId.getId());
            // This literal is the same group id that AbstractAlarmGenerator.buildBase puts on
            // every reported record.
            definition.setAlarmGroupId("268382464");
            definition.setAlarmGroupName(alarmGroupName);
            // Uses getDefinitionCategory, while buildBase uses getCategory for the records
            // themselves.
            definition.setCategory(alarmId.getDefinitionCategory());
            // Every definition gets the TCA event type, whatever the alarm id.
            definition.setEventType(EventType.TCA.getIntValue());
            definition.setAlarmName(alarmName);
            definition.setSeverity(alarmId.getAlarmSeverity().getIntValue());
            list.add(definition);
        }
        LOGGER.info("afterPropertiesSet Thread running list = {} ", JsonUtil.toJson(list));
        AlarmDefinitionAccessService.putDefinitions(list);
    }
}

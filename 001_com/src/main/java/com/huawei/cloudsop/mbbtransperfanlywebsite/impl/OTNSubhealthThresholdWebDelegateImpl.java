/*
 * Exposes OTN subhealth threshold configuration to the web layer: queries of the latest and
 * historical thresholds, and batch updates. Each query builds a parameter map that holds only the
 * filters given and re-serializes the service result through JSON into a plain Map. An update
 * builds a readable before-the-call summary from the stored threshold definitions and the
 * submitted values. It writes an operation log entry whether the update succeeds, fails or is
 * skipped.
 */
package com.huawei.cloudsop.mbbtransperfanlywebsite.impl;

import com.synonia.srv.otn.subhealth.threshold.model.TblThresholdConfig;
import com.synonia.srv.otn.subhealth.threshold.service.inf.IThresholdService;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.mbbtransperfanlywebsite.delegate.OTNSubhealthThresholdWebDelegate;
import com.huawei.cloudsop.mbbtransperfanlywebsite.model.ThresholdVO;
import com.huawei.cloudsop.sys.util.i18n.ResourceUtil;
import com.utraffic.cbb.common.log.LogLevel;
import com.utraffic.cbb.common.log.LogResult;
import com.utraffic.cbb.common.log.OperationLogUtils;
import com.utraffic.cbb.common.util.JsonUtil;
import com.utraffic.cbb.common.util.SysEnvironment;
import com.utraffic.mbbcbb.common.utils.CopyUtil;

import java.math.BigDecimal;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;

@Component
public class OTNSubhealthThresholdWebDelegateImpl implements OTNSubhealthThresholdWebDelegate {

  /**
   * For this threshold the log shows only the high value, not the usual high and middle pair.
   */
  public static final long FIBER_RISK_LEVEL_THRESHOLD_ID = 702900000008L;
  private static final Logger LOGGER = OssLogFactory.getLogger(OTNSubhealthThresholdWebDelegateImpl.class);
  private static final Locale LOC = SysEnvironment.getLocale();
  /**
   * The localized log target and operation texts are resolved once, with the locale read when the
   * class loads.
   */
  private static final String TARGET_OBJ = ResourceUtil
      .getMessage("threshold.config.management", LOC);
  private static final String OPERATION = ResourceUtil
      .getMessage("threshold.config.modification", LOC);

  @Autowired @Qualifier("thresholdServiceImpl")
  private IThresholdService thresholdService;

  /**
   * A blank argument adds no filter; a non-numeric thresholdId becomes 0 through
   * NumberUtils.toLong, so "abc" filters on thresholdId 0 instead of failing.
   */
  @Override
  public Map<String, ThresholdVO> query(HttpContext context, String resType, String thresholdId, String useType)
      throws ServiceException {
    Map<String, Object> params = new HashMap<>();
    if (StringUtils.isNotBlank(thresholdId)) {
      params.put("thresholdId", NumberUtils.toLong(thresholdId, 0L));
    }
    if (StringUtils.isNotBlank(resType)) {
      params.put("resType", resType);
    }
    if (StringUtils.isNotBlank(useType)) {
      params.put("useType", useType);
    }
    // The JSON round trip turns the service result into a generic Map for the response.
    return JsonUtil.fromJson(JsonUtil.toJson(thresholdService.queryLatest(params)), Map.class);
  }

  /**
   * The finally block always logs: an empty list returns early but still logs SUCCESSFUL with a
   * null detail, and any ServiceException or RuntimeException logs FAILURE before it is rethrown.
   */
  @Override
  public void update(HttpContext context, List<ThresholdVO> thresholds) throws ServiceException {
    String logDetail = null;
    boolean isSuccess = true;
    try {
      if (CollectionUtils.isEmpty(thresholds)) {
        return;
      }
      // The detail is built before the update, so the stored definitions it reads still match the
      // submitted IDs; if building it throws, the log gets a null detail and FAILURE.
      logDetail = constructLogDetail(thresholds);
      thresholdService
          .update(CopyUtil.deepCopyList(thresholds, com.huawei.cloudsop.mbbtransperfanlyservice.model.ThresholdVO.class));
    } catch (ServiceException | RuntimeException e) {
      isSuccess = false;
      throw e;
    } finally {
      OperationLogUtils
          .writeLogString(context.getHttpServletRequest(), LogLevel.MINOR, TARGET_OBJ, TARGET_OBJ,
              OPERATION, logDetail, isSuccess ? LogResult.SUCCESSFUL : LogResult.FAILURE);
    }
  }

  /**
   * Only filters that are set go into the map; thresholdId is added only when positive, so 0 or a
   * negative value means "any threshold".
   */
  @Override
  public Map<String, List<ThresholdVO>> queryHistory(HttpContext context, ThresholdVO params,
      boolean isOnlyLatest) throws ServiceException {
    Map<String, Object> map = new HashMap<>();
    if (params != null) {
      if (StringUtils.isNotBlank(params.getResType())) {
        map.put("resType", params.getResType());
      }
      if (StringUtils.isNotBlank(params.getIndicatorIds())) {
        map.put("indicatorIds", params.getIndicatorIds());
      }
      if (params.getThresholdId() > 0L) {
        map.put("thresholdId", params.getThresholdId());
      }
      if (StringUtils.isNotBlank(params.getUseType())) {
        map.put("useType", params.getUseType());
      }
    }
    return JsonUtil.fromJson(JsonUtil.toJson(thresholdService.queryHistory(map, isOnlyLatest)), Map.class);
  }

  /**
   * Reads all latest stored thresholds once and writes one line per submitted threshold found
   * there, keyed by the ID as a string; unknown IDs are skipped. The line's i18n template
   * "threshold.<id>" is filled with the submitted clear value when the stored compare logic is
   * blank. Otherwise it is filled with high alone for the fiber risk level ID, or with high and
   * then middle for any other ID.
   */
  private String constructLogDetail(List<ThresholdVO> thresholds) throws ServiceException {
    Map<String, TblThresholdConfig> dbThresholds = thresholdService.queryAllLatest(false);
    StringBuilder sb = new StringBuilder();
    for (ThresholdVO thresholdVO : thresholds) {
      if (!dbThresholds.containsKey(String.valueOf(thresholdVO.getThresholdId()))) {
        continue;
      }
      String i18nTemplate = ResourceUtil.getMessage("threshold." + thresholdVO.getThresholdId(), LOC);
      TblThresholdConfig dbThreshold = dbThresholds.get(String.valueOf(thresholdVO.getThresholdId()));
      LOGGER.warn("dbThreshold:{}",JsonUtil.toJson(dbThreshold));
      if (StringUtils.isBlank(dbThreshold.getCompareLogic())) {
        sb.append(MessageFormat.format(i18nTemplate,
            getI18nValue(dbThreshold.getI18nKey(), thresholdVO.getClear())));
      } else {
        if(dbThreshold.getThresholdId() == FIBER_RISK_LEVEL_THRESHOLD_ID){
          sb.append(MessageFormat.format(i18nTemplate,
            getI18nValue(dbThreshold.getI18nKey(), thresholdVO.getHigh())));
        }else{
          sb.append(MessageFormat.format(i18nTemplate,
            getI18nValue(dbThreshold.getI18nKey(), thresholdVO.getHigh()),
            getI18nValue(dbThreshold.getI18nKey(), thresholdVO.getMiddle())));
        }
      }
      sb.append(System.lineSeparator());
    }
    return sb.toString();
  }

  /**
   * Null shows as "--". With no i18n key, other values show as plain numbers. Otherwise the key is
   * "enum.<key>.<value>", e.g. "enum.level.2".
   */
  private String getI18nValue(String i18nKey, BigDecimal value) {
    if (value == null) {
      return "--";
    }
    if (StringUtils.isBlank(i18nKey)) {
      return value.toPlainString();
    }
    return ResourceUtil.getMessage("enum." + i18nKey + "." + value.toString(), LOC);
  }
}

/*
 * Handles ring requests from the web layer: starting a discovery of all rings, querying ring and
 * port information, and changing the port assigned to a ring. Discovery requests are checked
 * against the singleton task manager so that only one discovery starts while another runs, and
 * each attempt writes an operation log entry. Queries and modifications go to a new
 * CommonRingDiscoverImpl on each call, and modifications are first parsed from a delimited string
 * into port beans.
 */
package com.huawei.cloudsop.mbbtransperfanlywebsite.impl;

import com.synonia.srv.otn.ring.nbi.impl.CommonRingDiscoverImpl;
import com.synonia.srv.otn.ring.task.RingDiscoverTaskManager;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.mbbtransperfanlywebsite.delegate.RingAppMgrServiceJMSResDelegate;
import com.huawei.cloudsop.sys.util.i18n.ResourceUtil;
import com.utraffic.cbb.common.log.LogLevel;
import com.utraffic.cbb.common.log.LogResult;
import com.utraffic.cbb.common.log.OperationLogUtils;
import com.utraffic.cbb.common.log.UTrafficLogger;
import com.utraffic.cbb.common.log.UTrafficLoggerFactory;
import com.utraffic.cbb.common.util.JsonUtil;
import com.utraffic.cbb.common.util.SysEnvironment;
import com.utraffic.cbb.msg.ring.RspResult;
import com.utraffic.cbb.msg.ring.dao.InvMdfPortBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.springframework.stereotype.Component;

@Component
public class RingAppMgrServiceJMSResDelegateImpl implements RingAppMgrServiceJMSResDelegate {
  private static final UTrafficLogger LOGGER = UTrafficLoggerFactory
      .getLogger(RingAppMgrServiceJMSResDelegate.class);

  /**
   * Each modification entry needs more than this many comma-separated fields, i.e. at least uuid,
   * ring ID and port.
   */
  private static final int ARRAY_INDEX = 2;

  /**
   * If a discovery is running, it answers result 0 with error code 10003 and logs a failure;
   * otherwise it starts the task and answers result 1, logged as success.
   */
  @Override
  public String discoverAllRing(HttpContext context) throws ServiceException {
    LOGGER.warn("Recive the request about discoverallring!");
    RspResult rspResult = new RspResult();
    if (RingDiscoverTaskManager.getInstance().isDiscovering()) {
      rspResult.setResult(0);
      rspResult.setErrorCode(10003);
      rspResult.setMessage("Ring discovery in progress");
      addStartDetectLog(10003, context);
      return JsonUtil.toJson(rspResult);
    }
    RingDiscoverTaskManager.getInstance().startRingDiscoverTask();
    rspResult.setResult(1);
    String rspResultJson = JsonUtil.toJson(rspResult);
    addStartDetectLog(1, context);
    LOGGER.warn("result {}", rspResultJson);
    return rspResultJson;
  }

  @Override
  public String queryRingInfo(HttpContext context, String ringuuid)
      throws ServiceException {
    LOGGER.warn("Recive the request about queryRingInfo!");
    CommonRingDiscoverImpl commonRingDiscover = new CommonRingDiscoverImpl();
    return commonRingDiscover.queryRingInfo(ringuuid);
  }

  @Override
  public String queryPortByRingId(HttpContext context, String ringuuid) throws ServiceException {
    LOGGER.warn("[Commoninfo]: queryPortByRingId, ringuuid : {}", ringuuid);
    CommonRingDiscoverImpl commonRingDiscover = new CommonRingDiscoverImpl();
    return commonRingDiscover.queryPortByRingId(ringuuid);
  }

  @Override
  public String mdyPort2RingInfo(HttpContext context, String modiList) throws ServiceException {
    LOGGER.warn("[Commoninfo]: mdyPort2RingInfo, modiList : {}", modiList);
    CommonRingDiscoverImpl commonRingDiscover = new CommonRingDiscoverImpl();
    List<InvMdfPortBean> invMdfPortBeanList = getModiList(modiList);
    return commonRingDiscover.mdyPort2RingInfo(invMdfPortBeanList);
  }

  /**
   * Splits on ";" into entries and each entry on ","; "u1,r1,p7;u2,r2,null" yields two beans, the
   * second with a null cross port. Entries with fewer than three fields are skipped, fields after
   * the third are ignored, and a null or empty string gives an empty list.
   */
  private List<InvMdfPortBean> getModiList(String info) {
    List<InvMdfPortBean> modiList = new ArrayList<>();
    if (null == info || info.isEmpty()) {
      return modiList;
    }
    for (String str : info.split(";")) {
      String[] item = str.split(",");
      // Only an entry made solely of commas, such as ",,", splits to zero fields, and it ends
      // parsing so later entries are dropped.
      if (item.length == 0) {
        break;
      }
      if (item.length <= ARRAY_INDEX) {
        continue;
      }
      InvMdfPortBean tempBean = new InvMdfPortBean();
      tempBean.setUuid(item[0]);
      tempBean.setRingId(item[1]);
      if ("null".equals(item[2])) {
        tempBean.setCrossNewPort(null);
      } else {
        tempBean.setCrossNewPort(item[2]);
      }
      LOGGER.info("____tempBean: {}", tempBean.toString());
      modiList.add(tempBean);
    }
    return modiList;
  }

  /**
   * Source, operation and detail all use the same message key; error code 10003 marks the log a
   * failure and appends the in-progress text, and any other code counts as success.
   */
  private void addStartDetectLog(int errorCode, HttpContext context) {
    Locale loc = SysEnvironment.getLocale();
    String sourceObj = ResourceUtil.getMessage("com.synonia.app.otnringdiscovery", loc);
    String operation = ResourceUtil.getMessage("com.synonia.app.otnringdiscovery", loc);
    String detail = ResourceUtil.getMessage("com.synonia.app.otnringdiscovery", loc);
    boolean isSuccessed;
    if (errorCode == 10003) {
      isSuccessed = false;
      detail += ResourceUtil.getMessage("RING_DISCOVERY_IN_PROGRESS", loc);
    } else {
      isSuccessed = true;
    }
    OperationLogUtils
        .writeLogString(context.getHttpServletRequest(), LogLevel.MINOR, sourceObj, sourceObj,
            operation, detail, isSuccessed ? LogResult.SUCCESSFUL : LogResult.FAILURE);
  }
}

/*
 * Loads inventory records into instances of a caller-supplied bean class from two sources: the
 * paged performance-inventory service (queryInvDatas) and the raw inventory data-sync REST
 * endpoint (queryRawDatas). Both paths create each bean with its no-arg constructor and fill it
 * from a record map with BeanUtils. Reflection failures are wrapped in a ServiceException. Only
 * the raw path first remaps record keys onto the bean's declared field names through transMap.
 */
package com.synonia.srv.otn.ring.sbi;

import com.synonia.srv.otn.ring.caculation.L2LinkRingHandler;
import com.synonia.srv.otn.ring.sbi.model.Appointed;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulOptions;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.utraffic.cbb.common.log.UTrafficLogger;
import com.utraffic.cbb.common.log.UTrafficLoggerFactory;
import com.utraffic.cbb.common.resthelper.RestfulProxy;
import com.utraffic.cbb.common.util.JsonUtil;
import com.utraffic.cbb.sdk.perfinv.PerfInvDatas;
import com.utraffic.cbb.sdk.perfinv.PerfInvService;
import com.utraffic.cbb.sysconfig.inventory.msg.MSG_SBI_RSP_INV;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.beanutils.BeanUtils;

public final class OTNRingInventoryAdaptor {
  private static final UTrafficLogger LOGGER = UTrafficLoggerFactory.getLogger(L2LinkRingHandler.class);

  private OTNRingInventoryAdaptor() {

  }

  /**
   * Fetches pages of 1000 records starting at page 1 and stops after the first page holding fewer
   * than 1000. For example, 2500 records take pages 1, 2 and 3 (1000, 1000, 500). With exactly
   * 2000 records, a third page is fetched, returns 0 and ends the loop.
   */
  public static <E> List<E> queryInvDatas(Appointed appointed, List<String> orderByProps, String order,
      Class<E> clazz) throws ServiceException {
    LOGGER.info("begin queryInvDatas {}", clazz.getName());
    int sizePerPage = 1000;
    int pageNumber = 1;
    int getNumber = 0;

    List<E> returnDatas = new ArrayList<E>();

    do {
      LOGGER.info("pageNumber{}", pageNumber);

      PerfInvDatas batchDatas =
          PerfInvService.queryInventory(appointed.getResType(), sizePerPage, pageNumber, appointed.getFilterMap(),
              appointed.getPropertyList(), orderByProps, order, appointed.getDsrcIDList(),
              Arrays.asList(new String[] {appointed.getSolutionTypeID()}));

      // The page number advances before the empty check, so the loop condition still sees this
      // page's count.
      getNumber = batchDatas.getDatas().size();
      ++pageNumber;

      // Inside a do-while, continue jumps to the while test. An empty page therefore gives 0 ==
      // 1000, which is false and ends the loop.
      if (getNumber <= 0) {
        continue;
      }

      Map<String, Map<String, Object>> recordList = batchDatas.getDatas();

      try {
        if (!recordList.isEmpty()) {
          for (Map.Entry<String, Map<String, Object>> entry : recordList.entrySet()) {
            Map<String, Object> map = entry.getValue();

            // Null records and records whose uuid fails CheckUtils.isValidLong are skipped. The
            // uuid value is cast to String, so a uuid of any other type throws ClassCastException.
            if (map == null || !CheckUtils.isValidLong((String) map.get("uuid"))) {
              continue;
            }

            E bean = clazz.newInstance();

            BeanUtils.populate(bean, map);

            // This runs after populate, so the entry's map key overwrites any uuid that populate
            // copied from the record.
            BeanUtils.setProperty(bean, "uuid", entry.getKey());
            returnDatas.add(bean);
          }
        }
      } catch (IllegalAccessException | InvocationTargetException | InstantiationException e) {
        LOGGER.error("getInvResUuidsByPage failed:", e);
        throw new ServiceException(e);
      }
    } while (getNumber == sizePerPage);

    LOGGER.info("end queryInvDatas {}", clazz.getName());

    return returnDatas;
  }

  /**
   * A null or empty filterMap sends no filter at all. Otherwise the map is sent as JSON. A null
   * response yields an empty list. Each non-null record is remapped with upper-cased keys, so a
   * field named neName is read from the key NENAME.
   */
  public static <E> List<E> queryRawDatas(String resType, Map<String, Object> filterMap, Class<E> clazz)
      throws ServiceException {
    LOGGER.info("begin queryRawDatas {}", clazz.getName());
    String filter = null;

    if ((filterMap != null) && (!filterMap.isEmpty())) {
      filter = JsonUtil.toJson(filterMap);
    }

    MSG_SBI_RSP_INV<List<Map<String, Object>>> rawData =
        getRawResList(resType, "all", filter);

    List<E> returnDatas = new ArrayList<E>();

    if (rawData == null) {
      return returnDatas;
    }

    // When rawData is non-null, its data list is iterated directly and must not be null.
    List<Map<String, Object>> recordList = rawData.getData();

    try {
      for (Map<String, Object> map : recordList) {
        if (map == null) {
          continue;
        }

        Map<String, Object> tempMap = transMap(map, clazz, Boolean.valueOf(true));
        E bean = clazz.newInstance();

        BeanUtils.populate(bean, tempMap);

        returnDatas.add(bean);
      }
    } catch (InstantiationException | IllegalAccessException | InvocationTargetException e) {
      LOGGER.error("queryRawDatas failed:", e);
      throw new ServiceException(e);
    }

    LOGGER.info("end queryRawDatas {}", clazz.getName());
    return returnDatas;
  }

  /**
   * Builds one entry per field declared directly on clacc, not inherited ones, looked up in oriMap
   * by the name upper- or lower-cased in the root locale. isUpper must not be null.
   */
  public static Map<String, Object> transMap(Map<String, Object> oriMap, Class<?> clacc, Boolean isUpper) {
    Map<String, Object> newMap = new HashMap<String, Object>();
    // getDeclaredFields includes private and static fields, so a static constant on the class also
    // gets an entry.
    Field[] fields = clacc.getDeclaredFields();

    for (Field field : fields) {
      String colName = field.getName();

      if (isUpper.booleanValue()) {
        // A field with no matching key still gets an entry, with a null value.
        newMap.put(colName, oriMap.get(colName.toUpperCase(Locale.ROOT)));
      } else {
        newMap.put(colName, oriMap.get(colName.toLowerCase(Locale.ROOT)));
      }
    }

    return newMap;
  }

  /**
   * The querytype parameter is always all, whatever attr is. The filter parameter is added only
   * when it is non-blank. The body size limit is 2147483646, one below Integer.MAX_VALUE. The
   * response content is parsed as a raw MSG_SBI_RSP_INV, which is an unchecked cast.
   */
  private static MSG_SBI_RSP_INV<List<Map<String, Object>>> getRawResList(String resType, String attr, String filter)
      throws ServiceException {
    RestfulParametes restfulParametes = new RestfulParametes();
    restfulParametes.put("querytype", "all");
    restfulParametes.put("attr", attr);

    if ((filter != null) && (!checkTrimEmpty(filter))) {
     restfulParametes.put("filter", filter);
    }

    RestfulOptions restfulOptions = new RestfulOptions();
    restfulOptions.setBodySize(2147483646);

    RestfulResponse response =
        RestfulProxy.get("/rest/invrawservice/v1/datasync/" + resType, restfulParametes, restfulOptions);

    return (MSG_SBI_RSP_INV) JsonUtil.fromJson(response.getResponseContent(), MSG_SBI_RSP_INV.class);
  }

  /**
   * Returns true when every character passes Character.isWhitespace, including for an empty
   * string. For example, a space followed by a tab gives true. A space followed by a gives false
   * at index 1.
   */
  private static boolean checkTrimEmpty(String str) {
    for (int i = 0; i < str.length(); ++i) {
      if (!Character.isWhitespace(str.charAt(i))) {
        return false;
      }
    }

    return true;
  }
}

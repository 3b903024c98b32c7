/*
 * Wraps inventory REST calls and raw-inventory service calls behind a stateless singleton, turning
 * JSON responses into beans of a caller-supplied class. Bulk queries, creates, updates, deletes
 * and relation calls split their input with chunk size PAGESIZE / 20 = 50 and send one request per
 * chunk, appending each chunk's converted rows to one result list. Most of these loops wrap the
 * first failure in a new ServiceException, so rows from earlier chunks are never returned. Raw
 * JSON rows pass through transterDataRowsResponce and covJsonToBean, which match keys to fields
 * case-insensitively across the class hierarchy. The sync methods post a notify request and, when
 * asked, poll the returned task id until the task reports finished.
 */
package com.synonia.srv.otn.ring.sbi;

import com.synonia.srv.otn.ring.common.RingIdList;
import com.synonia.srv.otn.ring.nbi.utils.RingSrvUtils;
import com.synonia.srv.otn.ring.sbi.model.Appointed;
import com.fasterxml.jackson.core.type.TypeReference;
import com.huawei.bsp.biz.rest.RestfulBackendProxy;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulOptions;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.cloudsop.common.tokenhelper.util.rpc.RestAdapter;
import com.utraffic.cbb.common.resthelper.RestfulProxy;
import com.utraffic.cbb.common.util.JsonUtil;
import com.utraffic.cbb.common.util.RestTransferUtil;
import com.utraffic.cbb.msg.ring.QueryInvRsp;
import com.utraffic.cbb.msg.ring.dao.InvFilterBase;
import com.utraffic.cbb.msg.ring.dao.InvRingDomain;
import com.utraffic.cbb.sdk.listutil.ListUtil;
import com.utraffic.cbb.sdk.perfinv.PerfInvService;
import com.utraffic.cbb.sysconfig.inventory.msg.MSG_SBI_RSP_INV;
import com.utraffic.cbb.sysconfig.inventory.util.InvRawService;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;

public final class InventoryAdaptor {
    private static final Logger LOGGER = OssLogFactory.getLogger(InventoryAdaptor.class);
    /**
     * Pause between status polls in waitTillSyncFinish, in milliseconds.
     */
    private static final int SLEEP_TIME = 2000;
    /**
     * Page length that getInvResUuidsByPage expects from a full page; the batch loops use PAGESIZE
     * / 20 = 50 as their chunk size instead.
     */
    private static final int PAGESIZE = 1000;
    private static final int HTTP_SUCCESS = 200;
    /**
     * Timeout for the datasync GET in queryInvListByUuids: 600000 ms, which is ten minutes.
     */
    private static final int REST_TIME_OUT = 600000;
    /**
     * Created eagerly; the class holds no mutable fields, so every caller can share this one
     * instance.
     */
    private static final InventoryAdaptor INSTANCE = new InventoryAdaptor();
    /**
     * Property name passed to getResListByPage in getInvResUuidsByPage.
     */
    private static final String UUID = "uuid";
    /**
     * Sent as the text "3" in the dataMode parameter of addInventory.
     */
    private static final int NUMBER_THREE = 3;
    /**
     * Timeout for the add POST in addInventory: 1800000 ms, which is thirty minutes.
     */
    private static final int TIME_OUT_NUMBER = 1800000;

    private InventoryAdaptor() {
    }

    public static InventoryAdaptor getInstance() {
        return INSTANCE;
    }

    /**
     * Works in two steps: it fetches every uuid of resType from the raw service, then loads the
     * full records chunk by chunk through GET /rest/invrawservice/v1/datasync/<resType>.
     */
    public <E> List<E> queryRawList(String resType, Class<E> targetClass) throws ServiceException {
        List<String> uuids = getRawInvResUuids(resType);
        if (CollectionUtils.isEmpty(uuids)) {
            // When there are no uuids, an immutable empty list is returned rather than a new
            // ArrayList, so callers must not add to it.
            LOGGER.info("uuids is empty, restype:{}", resType);
            return Collections.emptyList();
        }

        InvFilterBase filter = new InvFilterBase();
        filter.setUuid(uuids);
        return queryInvListByUuids(resType, filter, "/rest/invrawservice/v1/", targetClass);
    }

    /**
     * Loads the records for the filter's uuids, one chunk at a time. Only the uuid list of the
     * filter is read; other filter settings are not forwarded. The url picks the transport:
     * exactly "/rest/puer/service/inventory/" goes through RingSrvUtils with an Appointed request,
     * and any other value is used as the base of a GET to url + "datasync/" + resType.
     */
    public <E> List<E> queryInvListByUuids(String resType, InvFilterBase filter, String url,
        Class<E> targetClass) throws ServiceException {
        List<E> resultList = new ArrayList<>();
        List<List<String>> pageList = ListUtil.getInstance().splitList(filter.getUuid(), PAGESIZE / 20);
        for (List<String> tempList : pageList) {
            Map<String, Object> filterMap = new HashMap<>(1);
            filterMap.put("uuid", tempList);

            try {
                if ("/rest/puer/service/inventory/".equals(url)) {
                    // Solution type "2" is sent, and the property and data-source lists are left
                    // null. The filter map carries only this chunk's uuids under the key "uuid".
                    Appointed appointed = new Appointed();
                    appointed.setSolutionTypeID("2");
                    appointed.setResType(resType);
                    appointed.setPropertyList(null);

                    appointed.setDsrcIDList(null);
                    appointed.setFilterMap(filterMap);
                    List<E> beans = RingSrvUtils.queryInventoryBeanList(appointed, targetClass);
                    resultList.addAll(beans);
                } else {
                    InvFilterBase tempFilter = new InvFilterBase();
                    tempFilter.setUuid(tempList);
                    // The chunk travels as a JSON-serialized InvFilterBase in the "filter" query
                    // parameter.
                    RestfulParametes restfulParametes = new RestfulParametes();
                    restfulParametes.put("filter", JsonUtil.toJson(tempFilter));
                    RestfulOptions restfulOptions = new RestfulOptions();
                    restfulOptions.setRestTimeout(REST_TIME_OUT);
                    RestfulResponse restRsp = new RestAdapter(RestfulBackendProxy.getRestful()).get(url + "datasync/" + resType,
                        restfulParametes, restfulOptions);
                    resultList.addAll(transterDataRowsResponce(restRsp.getResponseContent(), targetClass));
                }
            } catch (ServiceException e) {
                LOGGER.error("queryInvListByUuids:");
                throw new ServiceException(e);
            }
        }
        return resultList;
    }

    /**
     * Sends a single unpaged GET to url + resType, with the whole InvRingDomain as the JSON
     * "filter" parameter. A ServiceException comes out as an unchecked IllegalStateException, so
     * the signature declares no checked exception.
     */
    public <E> List<E> queryRawInvListByType(String resType, InvRingDomain filter, String url,
        Class<E> targetClass) {
        LOGGER.info("queryRawInvListByType url is:{}, restype is:{}", url, resType);
        List<E> resultList = new ArrayList<>();
        RestfulParametes restfulParametes = new RestfulParametes();
        restfulParametes.put("filter", JsonUtil.toJson(filter));
        try {
            RestfulResponse restRsp = new RestAdapter(RestfulBackendProxy.getRestful()).get(url + resType,
                restfulParametes);
            resultList.addAll(transterDataRowsResponce(restRsp.getResponseContent(), targetClass));
        } catch (ServiceException e) {
            LOGGER.error("queryInvListByUuids, wirte resultList log failed.");
            throw new IllegalStateException(e);
        }
        return resultList;
    }

    /**
     * Splits the ring IDs into chunks. Each chunk is sent as RingIdList JSON to getResListStr,
     * with null as the middle argument, and the returned rows are converted into targetClass
     * beans.
     */
    public <E> List<E> queryRawListByFileter(String resType, RingIdList filter, Class<E> targetClass) throws ServiceException {
        List<E> resultList = new ArrayList<>();
        List<List<String>> pageList = ListUtil.getInstance().splitList(filter.getRingID(), PAGESIZE / 20);
        for (List<String> tempList : pageList) {
            RingIdList tempFilter = new RingIdList();
            tempFilter.setRingID(tempList);
            try {
                InvRawService srv = new InvRawService();
                String jsonStr = srv.getResListStr(resType, null, JsonUtil.toJson(tempFilter));
                resultList.addAll(transterDataRowsResponce(jsonStr, targetClass));
            } catch (ServiceException e) {
                LOGGER.error("queryRawListByFileter:", e);
                throw new ServiceException(e);
            }
        }
        return resultList;
    }

    /**
     * Deletes in chunks and logs the affected row count of each one. Chunks already deleted are
     * not restored when a later chunk fails.
     */
    public void deleteInventoryList(String resType, List<String> uuidList) throws ServiceException {
        List<List<String>> pageList = ListUtil.getInstance().splitList(uuidList, PAGESIZE / 20);
        for (List<String> tempList : pageList) {
            try {
                InvRawService srv = new InvRawService();
                MSG_SBI_RSP_INV<Boolean> result = srv.deleteResList(resType, tempList);
                LOGGER.warn("deleteInventoryList,effect row:{}.", result.getRow());
            } catch (ServiceException e) {
                LOGGER.debug("deleteInventoryList:", e);
                throw new ServiceException(e);
            }
        }
    }

    /**
     * Each chunk is sent as a JSON list. The response data is serialized again and read back as
     * targetClass, so the returned beans reflect what the service sends back, not the input
     * objects.
     */
    public <E> List<E> createInventoryList(String resType, List<E> invBeanList, Class<E> targetClass) throws ServiceException {
        LOGGER.info("createInventoryList, resType is:{}", resType);
        List<E> resultList = new ArrayList<>();
        List<List<E>> pageList = ListUtil.getInstance().splitList(invBeanList, PAGESIZE / 20);
        for (List<E> tempList : pageList) {
            try {
                InvRawService srv = new InvRawService();
                MSG_SBI_RSP_INV<List<Map<String, Object>>> rsp = srv.createRes(resType, JsonUtil.toJson(tempList));
                LOGGER.info("createInventoryList, resultList: {}", rsp.getRow());
                List<E> result = JsonUtil.jsonToList(JsonUtil.toJson(rsp.getData()), targetClass);
                resultList.addAll(result);
            } catch (ServiceException e) {
                LOGGER.error("createInventoryList:{}", e);
                throw new ServiceException(e);
            }
        }
        return resultList;
    }

    /**
     * Each map is the key-value set of one record. A chunk whose response or data is null adds
     * nothing, so the result can be shorter than the input without any error.
     */
    public List<Map<String, Object>> updateInventoryList(String resType, List<Map<String, Object>> keyValueList) throws ServiceException {
        List<Map<String, Object>> resultList = new ArrayList<>();
        List<List<Map<String, Object>>> pageList = ListUtil.getInstance().splitList(keyValueList, PAGESIZE / 20);
        for (List<Map<String, Object>> tempList : pageList) {
            try {
                InvRawService srv = new InvRawService();
                MSG_SBI_RSP_INV<List<Map<String, Object>>> rsp = srv.updateMultiRes(resType, tempList);
                if (null != rsp && (null != rsp.getData())) {
                    resultList.addAll(rsp.getData());
                }
            } catch (ServiceException e) {
                LOGGER.error("updateInventoryList:", e);
                throw new ServiceException(e);
            }
        }
        return resultList;
    }

    /**
     * 更新库存数据
     *
     * @param resType resType
     * @param dataMap dataMap
     * @throws ServiceException &ServiceException
     */
    public void updateInventoryList(String resType, Map<String, Map<String, Object>> dataMap) throws ServiceException {
        // Passes the whole map to PerfInvService in one call, with no chunking.
        try {
            PerfInvService.updateInventory(resType, dataMap);
        } catch (ServiceException e) {
            LOGGER.error("updateInventoryList:", e);
            throw new ServiceException(e);
        }
    }

    /**
     * 新增库存数据
     *
     * @param resType resType
     * @param dataMap dataMap
     */
    public void addInventory(String resType, Map<String, Map<String, Object>> dataMap) {
        try {
            // A null or empty map sends no request at all. A ServiceException from the POST is
            // only logged, so the caller cannot tell whether the add succeeded.
            if (dataMap != null && !dataMap.isEmpty()) {
                RestfulParametes restfulParametes = new RestfulParametes();
                restfulParametes.put("resType", resType);
                restfulParametes.put("dataMode", String.valueOf(NUMBER_THREE));
                restfulParametes.put("dsrc", "1234");
                // The body is the whole map as JSON, which is why the Content-Type header below
                // declares JSON in UTF-8.
                restfulParametes.setRawData(JsonUtil.toJson(dataMap));
                restfulParametes.putHttpContextHeader("Content-Type", "application/json;charset=UTF-8");
                RestfulOptions options = new RestfulOptions();
                options.setRestTimeout(TIME_OUT_NUMBER);
                String url = "/rest/perfinventorymgmtservice/v1/inventory/add";
                RestfulProxy.post(url, restfulParametes, options);
            } else {
                LOGGER.warn("dataMap is empty.");
            }
        } catch (ServiceException e) {
            LOGGER.error("handle inventory request fail!", e);
        }
    }

    /**
     * Creates relations chunk by chunk from the serialized beans, and parses the rows of each
     * response into targetClass.
     */
    public <E> List<E> createInvRelationList(String resType, List<E> invBeanList, Class<E> targetClass)
        throws ServiceException {
        List<E> resultList = new ArrayList<>();
        List<List<E>> pageList = ListUtil.getInstance().splitList(invBeanList, PAGESIZE / 20);
        for (List<E> tempList : pageList) {
            try {
                InvRawService srv = new InvRawService();
                String rsp = srv.createRelation(resType, JsonUtil.toJson(tempList));
                // A batch whose response text contains "exceptionId" fails the whole call.
                if (rsp.contains("exceptionId")) {
                    throw new ServiceException(new IllegalStateException("createInvRelationList batch failed: " + rsp));
                }
                resultList.addAll(transterDataRowsResponce(rsp, targetClass));
            } catch (ServiceException e) {
                LOGGER.error("createInventoryList:", e);
                throw new ServiceException(e);
            }
        }
        return resultList;
    }

    /**
     * Hands resType and both uuids unchanged to deleteRelationType in a single call, with no
     * chunking.
     */
    public void delInvRelationBySrcUuid(String resType, String srcUuid, String dscUuid) throws ServiceException {
        try {
            InvRawService srv = new InvRawService();
            srv.deleteRelationType(resType, srcUuid, dscUuid);
        } catch (ServiceException e) {
            LOGGER.error("delInvRelationBySrcUuid:");
            throw new ServiceException(e);
        }
    }

    /**
     * Queries relations from the given source uuids to dstType, one chunk at a time, and converts
     * the returned rows into targetClass beans.
     */
    public <E> List<E> queryInvRelationBySrcUuid(String resType, List<String> srcUuids, String dstType,
        Class<E> targetClass) throws ServiceException {
        List<E> resultList = new ArrayList<>();
        List<List<String>> pageList = ListUtil.getInstance().splitList(srcUuids, PAGESIZE / 20);
        for (List<String> tempList : pageList) {
            // The chunk's uuids are joined with a trailing comma, so ["a", "b"] becomes "a,b,".
            // That text is the uuid argument of the query.
            StringBuilder temp = new StringBuilder();
            for (String str : tempList) {
                temp.append(str).append(',');
            }
            try {
                InvRawService srv = new InvRawService();
                String rsp = srv.queryRelationBySrcUuidAndDstType(resType, dstType, temp.toString());
                resultList.addAll(transterDataRowsResponce(rsp, targetClass));
            } catch (ServiceException e) {
                LOGGER.info("queryInvRelationBySrcUuid:", e);
                throw new ServiceException(e);
            }
        }
        return resultList;
    }

    /**
     * 通过目的资源uuid查询关联资源
     * @param resType 资源类型
     * @param dstUuids 资源uuid
     * @param dstType 关联资源类型
     * @return List<E> list
     */
    public <E> List<E> queryInvRelationByDstUuid(String resType, List<String> dstUuids, String dstType, Class<E> targetClass) throws ServiceException {
        List<List<String>> pageList = ListUtil.getInstance().splitList(dstUuids, PAGESIZE / 20);
        List<E> beans = new ArrayList<>();
        for (List<String> tempList : pageList) {
            StringBuilder temp = new StringBuilder();
            for (String str : tempList) {
                temp.append(str).append(',');
            }
            LOGGER.info("[INFO] temp is {}", temp.toString());
            try {
                // The %s in the url receives resType. Only destination IDs are sent, since
                // srcIDList is null, and dstType narrows the related resource type.
                MSG_SBI_RSP_INV<Map<String, Map<String, Object>>> inv = getInstance().getInvResListByPageAppointedUrl(
                    "/rest/perfinvolapanlyservice/v1/reldata/resspec/%s", resType, null, tempList, dstType);
                Map<String, Map<String, Object>> recordList = inv.getData();
                // A chunk with no data map is skipped instead of failing the call.
                if (MapUtils.isEmpty(recordList)) {
                    continue;
                }
                for (Map<String, Object> map : recordList.values()) {
                    if (MapUtils.isEmpty(map)) {
                        continue;
                    }
                    // Each non-empty record is mapped through transMap and then copied onto a new
                    // bean by BeanUtils.populate, which sets properties by name. targetClass
                    // therefore needs an accessible no-argument constructor.
                    Map<String, Object> tempMap = OTNRingInventoryAdaptor.transMap(map, targetClass, false);
                    E bean = targetClass.newInstance();
                    BeanUtils.populate(bean, tempMap);
                    beans.add(bean);
                }
            } catch (IllegalAccessException | InvocationTargetException | InstantiationException e) {
                LOGGER.error("InvResUuidsByPage failed: {}", e);
                throw new ServiceException(e);
            }
        }
        return beans;
    }

    /**
     * Sends each chunk of beans as JSON to the string form of updateMultiRes, and parses the rows
     * of the response back into targetClass.
     */
    public <E> List<E> modifyInventoryList(String resType, List<E> invBeanList, Class<E> targetClass)
        throws ServiceException {
        List<E> resultList = new ArrayList<>();
        List<List<E>> pageList = ListUtil.getInstance().splitList(invBeanList, PAGESIZE / 20);
        for (List<E> tempList : pageList) {
            try {
                InvRawService srv = new InvRawService();
                String jsonStr = srv.updateMultiRes(resType, JsonUtil.toJson(tempList));
                LOGGER.debug("modifyInventoryList {} json:{}", resType, jsonStr);
                resultList.addAll(transterDataRowsResponce(jsonStr, targetClass));
            } catch (ServiceException e) {
                LOGGER.error("modifyInventoryList:", e);
                throw new ServiceException(e);
            }
        }
        return resultList;
    }

    /**
     * 通知将raw数据同步到库存
     * @param resType 资源类型
     * @param isSynch 是否等待同步完成
     */
    public void sycRaw2Inventory(String resType, boolean isSynch) throws ServiceException {
        RestfulParametes restfulParametes = new RestfulParametes();
        try {
            handleSyncRaw(restfulParametes, resType, isSynch);
        } catch (ServiceException e) {
            LOGGER.info("sycRaw2Inventory:", e);
            throw new ServiceException(e);
        }
    }


    /**
     * A non-empty propertyList is sent as the text of List.toString, so ["a", "b"] becomes "[a,
     * b]"; a null or empty list leaves the parameter out. This overload posts through RestfulProxy
     * rather than RestAdapter.
     */
    public void sycRaw2Inventory(String resType, List<String> propertyList, boolean needSync) throws ServiceException {
        RestfulParametes restfulParametes = new RestfulParametes();
        try {
            if (propertyList != null && !propertyList.isEmpty()) {
                LOGGER.info("sycRaw2Inventory request, the resType is: {} the propertyList is: {}", resType, propertyList.toString());
                restfulParametes.put("propertyList", propertyList.toString());
            }
            RestfulResponse response = RestfulProxy.post("/rest/utraffic/srv/inventory/adaptor/task/raw/notify/" + resType, restfulParametes);
            // The response body is taken as the task id. A non-200 status is logged and raised as
            // an error; no waiting happens.
            if (response.getStatus() == HTTP_SUCCESS) {
                LOGGER.info("sycRaw2Inventory {}, json:{}", resType, response.getResponseContent());
                String taskId = response.getResponseContent();
                if (needSync) {
                    waitTillSyncFinish(taskId);
                }
            } else {
                LOGGER.error("Response has error");
                throw new ServiceException(new IllegalStateException("sycRaw2Inventory status: " + response.getStatus()));
            }
        } catch (ServiceException e) {
            LOGGER.debug("sycRaw2Inventory:", e);
            throw new ServiceException(e);
        }
    }

    /**
     * 同步数据
     * @param restfulParametes restfulParametes
     * @param resType resType
     * @param isSync isSync
     * @throws ServiceException ServiceException
     */
    private void handleSyncRaw(RestfulParametes restfulParametes, String resType, boolean isSync) throws ServiceException {
        RestfulResponse restRsp = new RestAdapter(RestfulBackendProxy.getRestful()).post("/rest/utraffic/srv/inventory/adaptor/task/raw/notify/" + resType, restfulParametes);
        if (restRsp.getStatus() == HTTP_SUCCESS) {
            LOGGER.info("sycRaw2Inventory {}, json:{}", resType, restRsp.getResponseContent());
            String taskId = restRsp.getResponseContent();
            if (isSync) {
                waitTillSyncFinish(taskId);
            }
        } else {
            LOGGER.error("Response has error");
            throw new ServiceException(new IllegalStateException("sycRaw2Inventory status: " + restRsp.getStatus()));
        }
    }

    /**
     * Parses the response into QueryInvRsp with map rows, then serializes each row back to JSON
     * and converts it with covJsonToBean. The output keeps the row order.
     */
    private <E> List<E> transterDataRowsResponce(String json, Class<E> targetClass) throws ServiceException {
        QueryInvRsp<Map<String, Object>> jsonObj = JsonUtil
            .fromJson(json, new QueryInvRspTypeReference());
        List<Map<String, Object>> values = jsonObj.getData();
        List<E> result = new ArrayList<>(values.size());
        try {
            for (Map<String, Object> value : values) {
                String newObjJson = JsonUtil.toJson(value);
                E bean = covJsonToBean(newObjJson, targetClass);
                result.add(bean);
            }
        } catch (IllegalArgumentException ille) {
            LOGGER.error(ille.toString());
            throw new ServiceException(ille);
        }
        return result;
    }

    /**
     * Builds a bean by reflection. Keys and field names are both lower-cased with Locale.ENGLISH
     * before lookup, so a key "ShowName" fills the field showName. An absent or null value leaves
     * the field at its default.
     */
    private <T> T covJsonToBean(String json, Class<T> targetClass) {
        try {
            Map<String, Object> mapKV = JsonUtil.fromJson(json, new MapTypeReference());
            Map<String, Object> newMap = new HashMap<>(mapKV.size());
            for (Map.Entry<String, Object> entry : mapKV.entrySet()) {
                newMap.put(entry.getKey().toLowerCase(Locale.ENGLISH), entry.getValue());
            }
            T result = targetClass.newInstance();
            List<Field> fields = getAllDeclaredFields(targetClass);
            for (Field field : fields) {
                Object value = newMap.get(field.getName().toLowerCase(Locale.ENGLISH));
                if (value == null) {
                    continue;
                }
                // setAccessible lets private fields and inherited fields be written directly.
                field.setAccessible(true);
                // Class.toString gives "int" for the primitive and "class java.lang.Integer" or
                // "class java.lang.String" for the others, which is why suffix tests are used.
                String type = field.getType().toString();
                if (type.endsWith("java.lang.String")) {
                    field.set(result, value.toString());
                } else if (type.endsWith("int") || type.endsWith("java.lang.Integer")) {
                    // The number is parsed from the value's text: "7" gives 7, while "7.5" throws
                    // NumberFormatException and ends the conversion.
                    field.set(result, Integer.valueOf(value.toString()));
                } else {
                    // Fields of any other type are logged and left unset.
                    LOGGER.error("unkonw bean data type conversion：{}.", type);
                }
            }
            return result;
        } catch (NumberFormatException | IllegalAccessException | InstantiationException ex) {
            LOGGER.warn("Catch an number format exception");
            throw new IllegalArgumentException(ex);
        }
    }

    /**
     * Collects the declared fields of the class and then, recursively, of each superclass up to
     * but not including Object. The subclass's fields come first, so when a subclass and its
     * superclass both declare a name, both fields receive the value.
     */
    private List<Field> getAllDeclaredFields(Class<?> targetClass) {
        Field[] fields = targetClass.getDeclaredFields();
        List<Field> result = new ArrayList<>(fields.length);
        result.addAll(Arrays.asList(fields));

        Class<?> superClass = targetClass.getSuperclass();
        if (superClass != null && superClass != Object.class) {
            result.addAll(getAllDeclaredFields(superClass));
        }
        return result;
    }

    /**
     * Each optional filter is added only when it is non-empty: the ID lists as JSON arrays and
     * dstResType as plain text. The %s in the url receives resType. The body is converted with the
     * raw MSG_SBI_RSP_INV class, so the typing of the data map is not checked.
     */
    public MSG_SBI_RSP_INV<Map<String, Map<String, Object>>> getInvResListByPageAppointedUrl(String url, String resType, List<String> srcIDList, List<String> dstIDList, String dstResType)
        throws ServiceException {
        RestfulParametes restfulParametes = new RestfulParametes();

        if (CollectionUtils.isNotEmpty(srcIDList)){
            restfulParametes.put("srcIDList", JsonUtil.toJson(srcIDList));
        }

        if (CollectionUtils.isNotEmpty(dstIDList)){
            restfulParametes.put("dstIDList", JsonUtil.toJson(dstIDList));
        }

        if (StringUtils.isNotEmpty(dstResType)){
            restfulParametes.put("dstResType", dstResType);
        }

        RestfulResponse response = new RestAdapter(RestfulBackendProxy.getRestful()).get(String.format(url, resType), restfulParametes);
        String responseJson = response.getResponseContent();
        return RestTransferUtil.transferResponse(responseJson, MSG_SBI_RSP_INV.class);
    }

    /**
     * Makes one getResList call that asks only for the "uuid" property. Each row is read under
     * "uuid" with "UUID" as the fallback, so a row with neither key adds null. A null response or
     * null data gives an empty list.
     */
    public List<String> getRawInvResUuids(String resType) throws ServiceException {
        List<String> uuids = new ArrayList<>();
        InvRawService srv = new InvRawService();
        MSG_SBI_RSP_INV<List<Map<String, Object>>> rsp = srv.getResList(resType, "uuid", null);
        if (null != rsp && null != rsp.getData()) {
            for (Map<String, Object> map : rsp.getData()) {
                String uuid = (String) map.get("uuid");
                if (uuid == null) {
                    uuid = (String) map.get("UUID");
                }
                uuids.add(uuid);
            }
        }
        return uuids;
    }

    private void waitTillSyncFinish(String strTaskId) {
        boolean syncInProgress = true;
        // Polls every SLEEP_TIME (2000 ms) until the task reports finished, with no upper bound on
        // the wait. An interrupt during sleep is logged, the interrupt flag is restored and polling
        // stops.
        while (syncInProgress) {
            // The flag is cleared each round and set again only while the helper reports the task
            // unfinished.
            syncInProgress = false;
            boolean isFinished = InventoryAdaptorHelper.isSyncTaskFinished(strTaskId);
            if (!isFinished) {
                syncInProgress = true;
            }

            if (syncInProgress) {
                try {
                    TimeUnit.MILLISECONDS.sleep(SLEEP_TIME);
                } catch (InterruptedException e) {
                    LOGGER.error("InterruptedException exception in sleep.Message:{}", e.getMessage());
                    Thread.currentThread().interrupt();
                    return;
                }
            }
        }
        LOGGER.info("Finish synch Inv raw");
    }

    /**
     * The fixed url selects the Appointed branch of queryInvListByUuids, so only the filter's
     * uuids are forwarded.
     */
    public <E> List<E> queryInventoryListByFileter(String resType, InvFilterBase filter, Class<E> targetClass)
        throws ServiceException {
        return queryInvListByUuids(resType, filter, "/rest/puer/service/inventory/", targetClass);
    }

    /**
     * 按过滤条件查询库存资源
     * @param resType 资源类型
     * @param filter 过滤条件
     * @param url 仅用于日志
     * @param targetClass 目标类型
     * @param domainType 域类型，otn时查询deviceName，否则查询devName
     * @return List
     * @throws ServiceException ServiceException
     */
    public <E> List<E> queryInventoryListByMap(String resType, Map<String, Object> filter, String url,
        Class<E> targetClass, String domainType) throws ServiceException {
        LOGGER.info("[INFO] url is {}.", url);
        List<E> resultList = new ArrayList<>();
        try {
            Appointed appointed = new Appointed();
            appointed.setSolutionTypeID("2");
            appointed.setResType(resType);
            appointed.setPropertyList(getPropertyList(domainType));
            appointed.setDsrcIDList(null);
            appointed.setFilterMap(filter);
            List<E> invPortList = RingSrvUtils.queryInventoryBeanList(appointed, targetClass);
            resultList.addAll(invPortList);
            return resultList;
        } catch (ServiceException e) {
            LOGGER.info("queryInventoryListByMap:", e);
            throw new ServiceException(e);
        }
    }

    /**
     * Always requests the same five properties plus one name property. domainType must not be
     * null, since equalsIgnoreCase is called on it; "otn" in any letter case picks deviceName.
     */
    private List<String> getPropertyList(String domainType) {
        List<String> propertyList = new ArrayList<>();
        propertyList.add("uuid");
        propertyList.add("showName");
        propertyList.add("ringID");
        propertyList.add("crossNewPort");
        propertyList.add("devID");
        propertyList.add(domainType.equalsIgnoreCase("otn") ? "deviceName" : "devName");
        return propertyList;
    }

    /**
     * Collects uuids page by page, using the last uuid of a full page as the key for the next
     * request.
     */
    public List<String> getInvResUuidsByPage(String resType) throws ServiceException {
        InvRawService invSrv = new InvRawService();
        List<String> uuids = new ArrayList<>();
        // The first request uses an empty key.
        String uniqueField = "";
        MSG_SBI_RSP_INV<List<Map<String, Object>>> inv = invSrv.getResListByPage(resType, uniqueField, UUID);
        List<Map<String, Object>> recordList = inv.getData();
        try {
            // Null data on the first page gives an empty list.
            if (null == recordList) {
                return uuids;
            }
            while (null != recordList && !recordList.isEmpty()) {
                for (Map<String, Object> map : recordList) {
                    uuids.add((String) map.get("uuid"));
                }
                // A page shorter than PAGESIZE is the last one: pages of 1000 and then 300 rows
                // stop after the 300. A full page hands the uuid of its 1000th row to the next
                // request, and an empty or null next page also ends the loop.
                if (recordList.size() != PAGESIZE) {
                    return uuids;
                }
                uniqueField = (String) recordList.get(PAGESIZE - 1).get("uuid");
                MSG_SBI_RSP_INV<List<Map<String, Object>>>  invTemp = invSrv.getResListByPage(resType, uniqueField, UUID);
                recordList = invTemp.getData();
            }
        } catch (ServiceException e) {
            LOGGER.error("getInvResUuidsByPage failed:", e);
            throw new ServiceException(e);
        }
        return uuids;
    }

    /**
     * Concrete subclasses keep the full generic type at runtime, so the JSON reader can build
     * QueryInvRsp with map rows.
     */
    static class QueryInvRspTypeReference extends TypeReference<QueryInvRsp<Map<String, Object>>> {
    }

    /**
     * Keeps Map<String, Object> at runtime for covJsonToBean's JSON parsing.
     */
    static class MapTypeReference extends TypeReference<Map<String, Object>> {
    }

}

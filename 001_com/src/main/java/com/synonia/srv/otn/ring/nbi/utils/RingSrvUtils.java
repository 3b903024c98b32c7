/*
 * Reads inventory records of one resource type page by page through PerfInvService and turns each
 * record map into a bean of the requested class with BeanUtils. The query parameters all come from
 * the Appointed object, and the solution type id is passed as a one-element list. A singleton
 * instance exists, but the query method is static and does not use it.
 */
package com.synonia.srv.otn.ring.nbi.utils;

import com.synonia.srv.otn.ring.sbi.model.Appointed;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.utraffic.cbb.common.log.UTrafficLogger;
import com.utraffic.cbb.common.log.UTrafficLoggerFactory;
import com.utraffic.cbb.sdk.perfinv.PerfInvDatas;
import com.utraffic.cbb.sdk.perfinv.PerfInvService;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.beanutils.BeanUtils;

public final class RingSrvUtils {
    private static final UTrafficLogger LOGGER = UTrafficLoggerFactory.getLogger(RingSrvUtils.class);

    private static final RingSrvUtils INSTANCE = new RingSrvUtils();

    private RingSrvUtils() {
    }

    public static RingSrvUtils getInstance(){
        return INSTANCE;
    }

    /**
     * Pages of 1000 are requested starting at page 1 until a page returns fewer than 1000 entries.
     * Example: 2350 records take three queries returning 1000, 1000 and 350, while exactly 2000
     * records need a third query that returns 0. A reflection failure throws ServiceException, and
     * the beans collected so far are not returned.
     */
    public static <T> List<T> queryInventoryBeanList(Appointed appointed, Class<T> clazz) throws ServiceException {
        LOGGER.info("queryInventoryNeBeanList {} begin!", clazz.getName());
        int sizePerPage = 1000;
        int pageNumber = 1;
        List<String> solutionList = new ArrayList<>();
        solutionList.add(appointed.getSolutionTypeID());
        List<T> beans = new ArrayList<>();
        PerfInvDatas batchDatas;
        int getNumber;
        do {
            batchDatas = PerfInvService.queryInventory(appointed.getResType(), sizePerPage, pageNumber,
                    appointed.getFilterMap(), appointed.getPropertyList(), null, null, appointed.getDsrcIDList(),
                    solutionList);
            // The count includes null record maps, so paging depends on the raw page size, not on
            // how many beans were built.
            getNumber = batchDatas.getDatas().size();
            pageNumber++;
            if (getNumber > 0) {
                Map<String, Map<String, Object>> recordList = batchDatas.getDatas();
                try {
                    if (!recordList.isEmpty()) {
                        for (Map<String, Object> map : recordList.values()) {
                            if (map == null) {
                                continue;
                            }
                            // The target class needs a no-argument constructor that newInstance
                            // can reach.
                            T bean = clazz.newInstance();
                            // Copies each map entry into the bean property with the same name.
                            BeanUtils.populate(bean, map);
                            beans.add(bean);
                        }
                    }
                } catch (InstantiationException | IllegalAccessException | InvocationTargetException e) {
                    LOGGER.error("getInvResUuidsByPage failed: {}", e);
                    throw new ServiceException(e);
                }
            }
        } while (getNumber == sizePerPage);
        LOGGER.info("queryInventoryNeBeanList  {}  end, size: {} ", clazz.getName(), beans.size());
        return beans;
    }
}

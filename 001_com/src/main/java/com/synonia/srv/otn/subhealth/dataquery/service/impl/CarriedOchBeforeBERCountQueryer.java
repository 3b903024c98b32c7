/*
 * Counts the OCh trails carried by one fiber link into BER levels for one time window. queryData
 * first builds empty levels from the BEFORE_BER_POWER_RANGE config through initResponse and
 * getBeforeBerRange. It then finds the fiber link's OCh trail ids and sends one OLAP query for two
 * before-BER indicators over the window. Each returned row is placed into one level by addToRange.
 * The response holds, per level, a count and the trail ids placed in it.
 */
package com.synonia.srv.otn.subhealth.dataquery.service.impl;

import com.synonia.srv.otn.subhealth.common.model.CommonColumn;
import com.synonia.srv.otn.subhealth.common.model.OchTrail;
import com.synonia.srv.otn.subhealth.common.model.OtnResType;
import com.synonia.srv.otn.subhealth.dataquery.model.CommonConfig;
import com.synonia.srv.otn.subhealth.dataquery.service.inf.ICarriedOchBeforeBERCountQueryer;
import com.synonia.srv.otn.subhealth.dataquery.utils.InvLinkQueryUtil;
import com.synonia.srv.otn.subhealth.dataquery.utils.MaxBeforeBerUtil;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.mbbtransperfanlyservice.dao.CommonConfigDao;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.OChBERCountInfo;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.OChBERCountResponse;
import com.huawei.utraffic.mbbcbb.qryolap.model.Condition;
import com.huawei.utraffic.mbbcbb.qryolap.model.Expression;
import com.huawei.utraffic.mbbcbb.qryolap.model.Filter;
import com.huawei.utraffic.mbbcbb.qryolap.model.Response;
import com.huawei.utraffic.mbbcbb.qryolap.model.Result;
import com.huawei.utraffic.mbbcbb.qryolap.model.Row;
import com.utraffic.mbbcbb.common.utils.JsonUtil;
import com.utraffic.mbbcbb.qryolap.model.leasedline.LeasedLineRequest;
import com.utraffic.mbbcbb.qryolap.service.OlapQryService;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class CarriedOchBeforeBERCountQueryer implements ICarriedOchBeforeBERCountQueryer {
    private static final Logger LOG = OssLogFactory.getLogger(CarriedOchBeforeBERCountQueryer.class);
    /**
     * Config key whose value is a comma-separated list of exponents, read by getBeforeBerRange.
     */
    private static final String CONFIG_KEY = "BEFORE_BER_POWER_RANGE";
    /**
     * Prefix that turns an exponent n into the decimal string 1E-n, e.g. 6 gives 1E-6.
     */
    private static final String BASE_EXPONENT = "1E-";
    private static final int DOUBLE_VALUE = 2;
    private static final long MILLIS_TO_SECONDS = 1000L;

    @Autowired
    private CommonConfigDao commonConfigDao;

    @Override
    public OChBERCountResponse queryData(String id, long time, int period) throws ServiceException {
        LOG.info("tims is {}, period is {}, id is {}", time, period, id);
        // Levels are built before any lookup, so a missing or bad range config fails the call even
        // when the fiber link carries no OCh trails.
        OChBERCountResponse response = initResponse(time);
        LOG.info("init response is {}", JsonUtil.toJson(response));
        List<String> fiberLinkIds = new ArrayList<>(1);
        fiberLinkIds.add(id);

        List<String> ochTrailIds = InvLinkQueryUtil.getOchTrailIdsByFiberLinkIds(fiberLinkIds);
        // With no carried trails, the levels come back with zero counts and empty id lists.
        if (CollectionUtils.isEmpty(ochTrailIds)) {
            return response;
        }

        LeasedLineRequest request = formatOlapRequest(time, period, ochTrailIds);
        Response olapResponse = OlapQryService.qryOlap(request);
        fillReturnResponse(olapResponse, response);

        return response;
    }

    private void fillReturnResponse(Response olapResponse, OChBERCountResponse response) throws ServiceException {
        // Unlike an empty trail list, an empty OLAP answer is an error.
        if (olapResponse == null || CollectionUtils.isEmpty(olapResponse.getResultSet())) {
            throw new ServiceException("Query OChTrail return empty");
        }
        List<Result> set = olapResponse.getResultSet();
        // Only the first result set is read; rows without data are skipped and land in no level.
        for (Row row : set.get(0).getRows()) {
            if (null != row.getData() && !row.getData().isEmpty()) {
                Double berValue = MaxBeforeBerUtil.getMaxBeforeBer(row);
                addToRange(row.getResId(), berValue, response.getDatas());
            }
        }
    }

    // A level whose start equals its end matches that value exactly; other levels cover (start, end].
    private void addToRange(String resInsId, Double berValue, List<OChBERCountInfo> ranges) {
        // A null or negative BER is treated as zero, so it lands in level 1, the exact-zero level.
        // String.valueOf keeps the double's short decimal form, e.g. 3.0E-6, rather than its
        // binary expansion.
        BigDecimal bigDecimal = berValue == null ? BigDecimal.ZERO : new BigDecimal(String.valueOf(berValue));
        if (bigDecimal.compareTo(BigDecimal.ZERO) < 0) {
            bigDecimal = BigDecimal.ZERO;
        }
        // Levels are scanned in order and the first match wins, so a value is counted once; a
        // value above the last level's end, e.g. 0.01 with a top end of 1E-3, is counted nowhere.
        for (OChBERCountInfo range : ranges) {
            BigDecimal start = new BigDecimal(range.getRangeStart());
            BigDecimal end = new BigDecimal(range.getRangeEnd());
            if (start.compareTo(end) == 0 && start.compareTo(bigDecimal) == 0) {
                range.getResInsIds().add(resInsId);
                range.setCount(range.getCount() + 1);
                break;
            } else if (bigDecimal.compareTo(start) > 0 && bigDecimal.compareTo(end) < 1) {
                range.getResInsIds().add(resInsId);
                range.setCount(range.getCount() + 1);
                break;
            }
        }
    }

    private OChBERCountResponse initResponse(long time) throws ServiceException {
        OChBERCountResponse response = new OChBERCountResponse();
        response.setTimeId(time);
        int[] range = getBeforeBerRange();
        // There is one level more than configured exponents, the extra one being the exact-zero
        // level. Tracing config 3,5,8: level 1 is [0,0], level 2 is (0,1E-8], level 3 is
        // (1E-8,1E-5], level 4 is (1E-5,1E-3]. The largest exponent bounds the smallest level,
        // which is why the array is read from its end.
        int levelCount = range.length + 1;
        List<OChBERCountInfo> ranges = new ArrayList<>(levelCount);
        for (int i = 0; i < levelCount; i++) {
            OChBERCountInfo countInfo = new OChBERCountInfo();
            countInfo.setRangeLevel(i + 1);
            countInfo.setResInsIds(new ArrayList<>());
            if (i == 0) {
                countInfo.setRangeStart(String.valueOf(NumberUtils.INTEGER_ZERO));
                countInfo.setRangeEnd(String.valueOf(NumberUtils.INTEGER_ZERO));
            } else if (i == 1) {
                countInfo.setRangeStart(String.valueOf(NumberUtils.INTEGER_ZERO));
                countInfo.setRangeEnd(BASE_EXPONENT + range[range.length - i]);
            } else {
                countInfo.setRangeStart(BASE_EXPONENT + range[range.length - i + 1]);
                // An exponent of 0 is written as 1 rather than 1E-0; since exponents are
                // non-negative and strictly rising, only range[0] can be 0, so only the top level
                // can end at 1.
                if (range[range.length - i] == 0) {
                    countInfo.setRangeEnd(String.valueOf(NumberUtils.INTEGER_ONE));
                } else {
                    countInfo.setRangeEnd(BASE_EXPONENT + range[range.length - i]);
                }
            }
            ranges.add(countInfo);
        }
        response.setDatas(ranges);
        return response;
    }

    private LeasedLineRequest formatOlapRequest(long time, int period, List<String> ochTrailIds) {
        LeasedLineRequest olapRequest = new LeasedLineRequest();
        olapRequest.setStartTime(time);
        // Inclusive end in milliseconds with period in seconds: time 0 and period 900 give an end
        // of 899999. The int period is widened to long by the multiplication.
        olapRequest.setEndTime(time + period * MILLIS_TO_SECONDS - 1);
        olapRequest.setPeriod(period);
        olapRequest.setType(OtnResType.SUBHEALTH_OCHTRAIL.getValue());
        olapRequest.setFilter(formatFilter(ochTrailIds));
        // Two indicators are requested; how a row's single value is drawn from them is left to
        // MaxBeforeBerUtil.
        List<String> indicators = Arrays.asList(OchTrail.SECOND_BEFORE_BER.getValue(),
                OchTrail.SECOND_REVERSE_BEFORE_BER.getValue());

        olapRequest.setIndicators(indicators);
        return olapRequest;
    }

    private Filter formatFilter(List<String> ids) {
        // Ids are joined into one parenthesised list, e.g. ids a and b give (a,b), for a single in
        // expression on the resource instance id column.
        String inIds = "(" + StringUtils.join(ids, ',') + ")";
        Expression exp = new Expression();
        exp.setId("resInsIdExp");
        exp.setName(CommonColumn.RES_INS_ID.getName());
        exp.setOperator("in");
        exp.setValue(inIds);
        List<Expression> exps = new ArrayList<>(1);
        exps.add(exp);

        Condition condition = new Condition();
        // The criteria names the expression by its id, so it must match the id set on the
        // expression above.
        condition.setCriteria("resInsIdExp");
        condition.setCondList(exps);

        Filter filter = new Filter();
        filter.setDataFilter(condition);
        return filter;
    }

    private int[] getBeforeBerRange() throws ServiceException {
        // Only the first config row is used; a missing, null or blank value throws.
        List<CommonConfig> configs = commonConfigDao.queryByKey(CONFIG_KEY);
        if (CollectionUtils.isEmpty(configs) || configs.get(0) == null ||
                StringUtils.isBlank(configs.get(0).getConfigValue())) {
            throw new ServiceException("Before Ber Power Range not configed");
        }
        String beforeBerPowerRange = configs.get(0).getConfigValue();
        LOG.info("beforeBerPowerRange is {}", beforeBerPowerRange);
        String[] powerRange = beforeBerPowerRange.split(",");
        if (powerRange.length <= DOUBLE_VALUE && powerRange.length % DOUBLE_VALUE != 0) {
            throw new ServiceException("Before Ber Power Range configed error");
        }
        int[] range = new int[powerRange.length];
        // Each entry must be a plain digit string after trimming and greater than the one before,
        // so the array is non-negative and strictly ascending; e.g. 3,5,8 passes, while 5,3 or 3,x
        // throws.
        for (int i = 0; i < powerRange.length; i++) {
            if (!NumberUtils.isDigits(powerRange[i].trim())) {
                throw new ServiceException("Before Ber Power Range configed error");
            }
            range[i] = Integer.parseInt(powerRange[i].trim());
            if (range[i] < 0 || (i > 0 && range[i] <= range[i - 1])) {
                throw new ServiceException("Before Ber Power Range configed error");
            }
        }
        return range;
    }

}

/*
 * Starts a paged export of history data by creating an iterator over rows fetched through
 * OlapQueryDao. It parses the task's query condition, finds the table for the resource type and
 * builds an OlapQueryModel. Paging itself is left to PageHistoryDataServiceImpl, which receives
 * the DAO and the model.
 */
package com.synonia.export.service.builder.dataquery.historydataquery;

import com.synonia.export.service.utils.DtoTransferUtil;
import com.synonia.srv.otn.subhealth.common.model.OlapQueryModel;
import com.synonia.srv.otn.subhealth.common.service.ResTypeToTableNameService;
import com.synonia.srv.otn.subhealth.common.utils.GuassOlapQueryUtil;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.mbbtransperfanlyservice.dao.OlapQueryDao;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.OlapRequest;
import com.utraffic.mbbcbb.export.dataquery.inf.AsyncQueryDataIterator;
import com.utraffic.mbbcbb.export.dataquery.inf.AsyncQueryDataService;
import com.utraffic.mbbcbb.export.model.AsyncQueryDataPageResult;
import com.utraffic.mbbcbb.export.model.ExportTaskTemplate;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;

/**
 * 历史数据查询实现类
 */
@Service(value = "historyDataQueryService")
public class HistroyDataQueryServiceImpl implements AsyncQueryDataService {
    /**
     * Passed to each new iterator, which uses it for both the row count and the page queries.
     */
    @Autowired
    @Qualifier("olapQueryDao")
    private OlapQueryDao olapQueryDao;
    /**
     * Resolves the resource type named in the request to the table that the query runs against.
     */
    @Autowired
    private ResTypeToTableNameService resTypeToTableNameService;

    /**
     * Nothing is read from the database until the iterator is built on the last line, and its
     * constructor issues the count query at once.
     */
    @Override
    public AsyncQueryDataIterator<AsyncQueryDataPageResult> asyncQueryData(ExportTaskTemplate exportTaskTemplate)
            throws ServiceException {
        OlapRequest dataQueryDto = DtoTransferUtil.convertDataQueryDto(exportTaskTemplate.getQueryCondition());
        // The table name is resolved before the model is built because formatQueryModel takes it
        // as an argument.
        String tblName = resTypeToTableNameService.getTableName(dataQueryDto.getResType());
        OlapQueryModel queryModel = GuassOlapQueryUtil.formatQueryModel(dataQueryDto, tblName);
        // Each call builds a fresh iterator, so separate exports never share paging state.
        return new PageHistoryDataServiceImpl(olapQueryDao, queryModel);
    }
}

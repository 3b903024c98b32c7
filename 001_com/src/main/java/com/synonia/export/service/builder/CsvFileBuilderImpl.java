/*
 * Supplies the CSV export builder with its data sources by overriding three provider hooks of
 * AbstractCsvFileBuilder. The hooks hand back beans injected by qualifier name. The query service
 * is chosen per request from OlapRequest.QueryTypeEnum, while one transfer service and one write
 * service serve every request.
 */
package com.synonia.export.service.builder;

import com.synonia.export.service.builder.filebuilder.AbstractCsvFileBuilder;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.OlapRequest;
import com.utraffic.mbbcbb.export.dataquery.inf.AsyncQueryDataService;
import com.utraffic.mbbcbb.export.service.inf.TransferDataService;
import com.utraffic.mbbcbb.export.service.inf.WriteDataService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;

/**
 * CsvFileBuilderImpl
 * csv文件构造
 */
@Service("csvFileBuilder")
public class CsvFileBuilderImpl extends AbstractCsvFileBuilder {
    @Autowired
    @Qualifier("historyDataQueryService")
    private AsyncQueryDataService historyDataQueryService;
    @Autowired
    @Qualifier("statusDataQueryService")
    private AsyncQueryDataService statusDataQueryService;
    @Autowired
    @Qualifier("interruptLowDataQueryService")
    private AsyncQueryDataService interruptLowDataQueryService;
    @Autowired
    @Qualifier("interruptAllDataQueryService")
    private AsyncQueryDataService interruptAllDataQueryService;
    @Autowired
    @Qualifier("druidQueryDataService")
    private AsyncQueryDataService druidQueryDataService;
    @Autowired
    @Qualifier("transferDataService")
    private TransferDataService transferDataService;
    @Autowired
    @Qualifier("writeDataService")
    private WriteDataService writeDataService;

    /**
     * Maps the query type to one injected bean: GUASS goes to the history service and BOTH to the
     * status service, while DRUID, INTERRUPT_LOW and INTERRUPT_ALL go to the beans of matching
     * name. A null argument throws NullPointerException at the switch.
     */
    @Override
    protected AsyncQueryDataService getAsyncQueryDataservice(OlapRequest.QueryTypeEnum queryTypeEnum) {
        switch (queryTypeEnum) {
            case GUASS:
                return historyDataQueryService;
            case DRUID:
                return druidQueryDataService;
            case BOTH:
                return statusDataQueryService;
            case INTERRUPT_LOW:
                return interruptLowDataQueryService;
            case INTERRUPT_ALL:
                return interruptAllDataQueryService;
            // Any enum constant not listed above yields null, so the caller receives no query
            // service for it.
            default:
                return null;
        }
    }

    /**
     * Returns the same injected instance on every call, whatever the query type.
     */
    @Override
    protected TransferDataService getTransferDataService() {
        return transferDataService;
    }

    @Override
    protected WriteDataService getWriteDataService() {
        return writeDataService;
    }
}

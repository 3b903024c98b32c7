/*
 * Resolves the four export roles (pre-handling, file generation, compression and publishing) from
 * maps that Spring fills with every bean of each interface. Each create method asks the given enum
 * constant for a bean name and looks that name up in the matching map. When no bean is registered
 * under that name, it logs an error and throws ServiceException, so callers never receive null.
 * The factory holds no mutable state of its own beyond these injected maps.
 */
package com.synonia.export.service.factory;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.utraffic.mbbcbb.export.service.inf.CompressFileService;
import com.utraffic.mbbcbb.export.service.inf.ExportServiceFactory;
import com.utraffic.mbbcbb.export.service.inf.GenerateFileService;
import com.utraffic.mbbcbb.export.service.inf.PreHandleExportTaskService;
import com.utraffic.mbbcbb.export.service.inf.PublishFileService;
import com.utraffic.mbbcbb.export.setting.ExportType;

import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("defaultReportExportServiceFactory")
public class DefaultReportExportServiceFactoryImpl implements ExportServiceFactory {
    private final static Logger LOGGER = OssLogFactory.getLogger(DefaultReportExportServiceFactoryImpl.class);
    @Autowired
    private Map<String, PublishFileService> publishFileServices;
    @Autowired
    private Map<String, CompressFileService> compressFileServices;
    @Autowired
    private Map<String, PreHandleExportTaskService> preHandleExportTaskServices;
    @Autowired
    private Map<String, GenerateFileService> generateFileServices;

    /**
     * Example: a business type whose pre-handle bean name is basicPreHandleService resolves to the
     * DefaultExportPreHandleImpl bean.
     */
    @Override
    public PreHandleExportTaskService createPreHandleExportTaskService(ExportType.BusinessType businessType)
            throws ServiceException {
        PreHandleExportTaskService preHandleExportTaskService =
                preHandleExportTaskServices.get(businessType.getPreHandleSerivceBeanName());
        if (preHandleExportTaskService == null) {
            LOGGER.error("[ERROR]can't find PreHandleExportTaskService to suporrt the businessType {}", businessType);
            throw new ServiceException("can't find PreHandleExportTaskService to suporrt the businessType");
        }
        return preHandleExportTaskService;
    }

    /**
     * A business type naming basicGenerateService resolves to BasicGenerateFileServiceImpl. An
     * unknown name gives null from the map and so the exception.
     */
    @Override
    public GenerateFileService createGenerateFileService(ExportType.BusinessType businessType)
            throws ServiceException {
        GenerateFileService generateFileService =
                generateFileServices.get(businessType.getGenerateFileServiceBeanName());
        if (generateFileService == null) {
            LOGGER.error("[ERROR] can't find GenrateFileService to support the businessType {}", businessType);
            throw new ServiceException("can't find GenrateFileService to support the businessType");
        }
        return generateFileService;
    }

    /**
     * A compress type whose bean name is zipCompressFileService resolves to
     * ZipCompressFileService.
     */
    @Override
    public CompressFileService createCompressFileService(ExportType.CompressFileType compressFileType)
            throws ServiceException {
        CompressFileService compressFileService =
                compressFileServices.get(compressFileType.getServiceBeanName());
        if (compressFileService == null) {
            LOGGER.error("[ERROR] can't find CompressFileService to support the compressFileType {}", compressFileType);
            throw new ServiceException("can't find CompressFileService to support the compressFileType");
        }
        return compressFileService;
    }

    /**
     * A publish type naming smtpPubService resolves to SmtpPublisherFileService.
     */
    @Override
    public PublishFileService createPublishFileService(ExportType.PublishType publishType) throws ServiceException {
        PublishFileService publishFileService =
                publishFileServices.get(publishType.getPublishServeBeanName());
        if (publishFileService == null) {
            LOGGER.error("[ERROR] can't find PublishFileService to support the publishType {}", publishType);
            throw new ServiceException("can't find PublishFileService to support the publishType");
        }
        return publishFileService;
    }
}

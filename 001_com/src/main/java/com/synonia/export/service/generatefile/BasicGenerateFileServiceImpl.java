/*
 * Registers the generic file-generation service as basicGenerateService and overrides the builder
 * lookup of AbstractDefaultGenerateFileServiceImpl. It picks an ExportFileBuilder bean by the name
 * the original file type supplies, and a type without a matching builder bean fails with
 * ServiceException.
 */
package com.synonia.export.service.generatefile;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.utraffic.mbbcbb.export.service.impl.AbstractDefaultGenerateFileServiceImpl;
import com.utraffic.mbbcbb.export.service.inf.ExportFileBuilder;
import com.utraffic.mbbcbb.export.setting.ExportType;

import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("basicGenerateService")
public class BasicGenerateFileServiceImpl extends AbstractDefaultGenerateFileServiceImpl {
    private static final Logger LOGGER = OssLogFactory.getLogger(BasicGenerateFileServiceImpl.class);
    /**
     * Spring fills this with every ExportFileBuilder bean, keyed by its bean name.
     */
    @Autowired
    private Map<String, ExportFileBuilder> exportFileBuilderMap;

    /**
     * Returns the builder registered under originalFileType.getBuilderBeanName(). If none is
     * registered, it logs and throws instead of returning null.
     */
    @Override
    protected ExportFileBuilder getExportFileBuilder(ExportType.OriginalFileType originalFileType)
            throws ServiceException {
        ExportFileBuilder exportFileBuilder = exportFileBuilderMap.get(originalFileType.getBuilderBeanName());
        if (exportFileBuilder == null) {
            LOGGER.error("[ERROR] can't find file Builder support the export File Type {}", originalFileType);
            throw new ServiceException("can't find file Builder support the export File Type");
        }
        return exportFileBuilder;
    }
}

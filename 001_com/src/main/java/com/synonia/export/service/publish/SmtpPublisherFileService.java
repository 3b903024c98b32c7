/*
 * Registers a PublishFileService under the bean name smtpPubService, the name a publish type must
 * return to select it. Its publish call only logs a warning and does nothing with the given file.
 */
package com.synonia.export.service.publish;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.utraffic.mbbcbb.export.service.inf.PublishFileService;

import java.io.File;

import org.springframework.stereotype.Service;

@Service("smtpPubService")
public class SmtpPublisherFileService implements PublishFileService {
    private static final Logger LOGGER = OssLogFactory.getLogger(SmtpPublisherFileService.class);
    @Override
    public void publish(File exportFile) throws ServiceException {
        //TODO need do something here
        LOGGER.warn("need do something here.");
    }
}

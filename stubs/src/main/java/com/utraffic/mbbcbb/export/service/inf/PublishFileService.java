// Stand-in for the export framework's publication of a finished export file.
package com.utraffic.mbbcbb.export.service.inf;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import java.io.File;

public interface PublishFileService {
    void publish(File exportFile) throws ServiceException;
}

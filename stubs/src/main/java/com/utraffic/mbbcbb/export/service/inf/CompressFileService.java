// Stand-in for the export framework's compression of the generated files.
package com.utraffic.mbbcbb.export.service.inf;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import java.io.File;

public interface CompressFileService {
    File compress(File source, File target) throws ServiceException;
}

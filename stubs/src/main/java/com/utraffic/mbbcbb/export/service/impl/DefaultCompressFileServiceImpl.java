// Stand-in for the export framework's ZIP compression of a file or of a folder's files.
package com.utraffic.mbbcbb.export.service.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.utraffic.mbbcbb.export.service.inf.CompressFileService;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class DefaultCompressFileServiceImpl implements CompressFileService {
    @Override
    public File compress(File source, File target) throws ServiceException {
        File[] files = source.isDirectory() ? source.listFiles(File::isFile) : new File[] {source};
        Arrays.sort(files);
        try (OutputStream out = Files.newOutputStream(target.toPath()); ZipOutputStream zip = new ZipOutputStream(out)) {
            for (File file : files) {
                zip.putNextEntry(new ZipEntry(file.getName()));
                Files.copy(file.toPath(), zip);
                zip.closeEntry();
            }
        } catch (IOException e) {
            throw new ServiceException("compress export files failed", e);
        }
        return target;
    }
}

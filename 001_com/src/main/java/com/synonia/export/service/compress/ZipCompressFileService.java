/*
 * Exposes DefaultCompressFileServiceImpl unchanged as the Spring bean named
 * zipCompressFileService.
 */
package com.synonia.export.service.compress;

import com.utraffic.mbbcbb.export.service.impl.DefaultCompressFileServiceImpl;

import org.springframework.stereotype.Service;

@Service("zipCompressFileService")
public class ZipCompressFileService extends DefaultCompressFileServiceImpl {
}

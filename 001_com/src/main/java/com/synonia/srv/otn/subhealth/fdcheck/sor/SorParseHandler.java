/*
 * Entry point for sor parsing: opens the file through HFS as a buffered DataInputStream and marks
 * its start so each block parser can reset to byte 0. The map block is parsed first, since it
 * records block positions and the format, then the SupParams block. Any ServiceException or
 * IOException is logged and turns into a null result.
 */
package com.synonia.srv.otn.subhealth.fdcheck.sor;

import com.synonia.srv.otn.subhealth.fdcheck.constant.sor.SorParseResult;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.nce.hfs.api.HFSFileInputStream;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;

/**
 * 解析类入口
 *
 */
@Service("sorParseHandler")
public class SorParseHandler {
    private static final Logger LOGGER = OssLogFactory.getLogger(SorParseHandler.class);

    @Autowired
    @Qualifier("mapBlock")
    AbstractSorParser mapBlock;

    @Autowired
    @Qualifier("supParams")
    AbstractSorParser supParamsHandler;

    public SorParseResult sorParse(String filePath) {

        try (DataInputStream dis = new DataInputStream(
            new BufferedInputStream(new HFSFileInputStream(filePath)))) {
            // The readlimit of Integer.MAX_VALUE keeps the mark valid for the whole file, which
            // every later reset depends on.
            dis.mark(Integer.MAX_VALUE);
            return parse(dis);
        } catch (ServiceException | IOException e) {
            LOGGER.error("[ERROR] Sor parse error!!", e);
            // Null is returned on any parse or I/O failure, so callers must check for it.
            return null;
        }

    }

    private SorParseResult parse(DataInputStream in) throws ServiceException {
        SorParseResult result = new SorParseResult();
        boolean mapBlockResult = mapBlock.process(in, result);
        if (!mapBlockResult) {
            // Without the map table, no other block can be located, so parsing stops here.
            return null;
        }
        supParamsHandler.process(in, result);
        return result;
    }

}

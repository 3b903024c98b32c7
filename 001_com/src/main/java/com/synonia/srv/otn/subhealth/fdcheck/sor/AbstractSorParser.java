/*
 * Shared base for sor block parsers, which all read one DataInputStream that the caller has marked
 * at file start. A subclass's process first calls preHandle to reset the stream and skip to its
 * block's recorded position. In format 2 files, preHandle also checks the block-name header. After
 * reading its fields, the subclass calls postHandle, which resets again and skips to the block's
 * end. Both helpers depend on the block table that MapBlock stored in SorParseResult, so the map
 * block must be parsed first.
 */
package com.synonia.srv.otn.subhealth.fdcheck.sor;

import com.synonia.srv.otn.subhealth.fdcheck.constant.sor.Block;
import com.synonia.srv.otn.subhealth.fdcheck.constant.sor.SorParseResult;
import com.synonia.srv.otn.subhealth.fdcheck.util.ParseUtil;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.utraffic.cbb.common.log.UTrafficLogger;
import com.utraffic.cbb.common.log.UTrafficLoggerFactory;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Map;

/**
 * 实现sor文件解析的公用方法类
 *
 */
public abstract class AbstractSorParser {
    private static final UTrafficLogger LOGGER = UTrafficLoggerFactory.getLogger(
            AbstractSorParser.class);
    
    /**
     * Format value for files whose blocks begin with their own name as a header; MapBlock sets it
     * to 2 when the file starts with "Map".
     */
    private static final int FORMAT = 2;
    
    /**
     * Package-private hook; each subclass reads its own block and reports success as a boolean.
     */
    abstract boolean process(DataInputStream dis, SorParseResult result) throws ServiceException;
    
    /**
     * 在各个parse开始时的相同方法
     * @param dis
     * @param result
     * @param format
     * @param bname
     * @throws ServiceException
     */
    public boolean preHandle(DataInputStream dis, SorParseResult result, int format, String bname)
        throws ServiceException {
        Map<String, Block> blocks = result.getBlocks();
        // A block missing from the map table is reported as false rather than as an exception, so
        // callers can skip that block.
        if (!blocks.containsKey(bname)) {
            LOGGER.error("[ERROR] blocks does not has key: {}", bname);
            return false;
        }
        Block block = blocks.get(bname);
        if (block.getPos() < 0 || block.getSize() < 0) {
            LOGGER.error("[ERROR] {} preHandle invalid block pos: [{}], size: [{}]", bname, block.getPos(),
                block.getSize());
            return false;
        }
        try {
            // Reset goes back to the mark set at file start, so block positions count from byte 0
            // of the file.
            dis.reset();
            // skip may move fewer bytes than asked; the count is only logged, and reading then
            // continues from wherever the stream stopped.
            long skip = dis.skip(block.getPos());
            LOGGER.debug(" preHandle skip = {}", skip);
        } catch (IOException e) {
            LOGGER.error("[ERROR] {} preHandle error", bname, e);
            throw new ServiceException("Sor file parse preHandle error");
        }

        // The header is the name plus one byte, e.g. "SupParams" gives 10 bytes, and the string
        // parsed from them must equal the name.
        int hsize = bname.length() + 1;
        if (format == FORMAT) {
            String mystr = ParseUtil.parseString(dis, hsize);
            if (!bname.equals(mystr)) {
                LOGGER.error("{}.process(): incorrect header {} vs {}", bname, mystr, bname);
                return false;
            }
        }
        return true;
    }
    
    /**
     * 各个block的相同处理
     * @param dis
     * @param result
     * @param bname
     * @throws ServiceException
     */
    public void postHandle(DataInputStream dis, SorParseResult result, String bname)
        throws ServiceException {
        Map<String, Block> blockInnerMap = result.getBlocks();
        Block block = blockInnerMap.get(bname);
        // The sum is computed as a long so that a large pos plus size cannot wrap around before
        // the check below.
        long endPos = (long) block.getPos() + block.getSize();
        if (block.getPos() < 0 || block.getSize() < 0 || endPos > Integer.MAX_VALUE) {
            LOGGER.error("[ERROR] {} postHandle invalid block pos: [{}], size: [{}]", bname, block.getPos(),
                block.getSize());
            throw new ServiceException("Sor file parse postHandle error");
        }
        long read = 0;
        try {
            // Resets to the marked start, then skips endPos bytes to land on the block end.
            dis.reset();
            read = dis.skip(endPos);
            // A short or zero skip is only logged; no exception is thrown for it.
            if (endPos > 0 && read <= 0) {
                LOGGER.error("[ERROR] {} postHandle read: [{}]", bname, read);
            }
        } catch (IOException e) {
            LOGGER.error("[ERROR] {} postHandle error", bname, e);
            throw new ServiceException("Sor file parse postHandle error");
        }
    }
}

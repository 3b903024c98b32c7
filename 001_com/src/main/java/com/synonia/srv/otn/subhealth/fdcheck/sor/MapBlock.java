/*
 * Reads the map block at the start of a sor file, which sets the format and builds the table of
 * block positions that the other parsers use. If the file starts with "Map" it is format 2,
 * otherwise the stream is reset to the start and treated as format 1. The version, map length and
 * block count follow, then one entry of name, version and size per block. Each block's position is
 * the sum of the map length and all earlier block sizes. The table and format are stored in
 * SorParseResult for AbstractSorParser's pre and post handling.
 */
package com.synonia.srv.otn.subhealth.fdcheck.sor;

import com.synonia.srv.otn.subhealth.fdcheck.constant.sor.Block;
import com.synonia.srv.otn.subhealth.fdcheck.constant.sor.MapBlockModel;
import com.synonia.srv.otn.subhealth.fdcheck.constant.sor.SorParseResult;
import com.synonia.srv.otn.subhealth.fdcheck.util.ParseUtil;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.utraffic.cbb.common.log.UTrafficLogger;
import com.utraffic.cbb.common.log.UTrafficLoggerFactory;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.springframework.stereotype.Service;

/**
 * 对sor文件Map块的解析
 *
 */
@Service("mapBlock")
public class MapBlock extends AbstractSorParser {
    private static final UTrafficLogger LOGGER = UTrafficLoggerFactory.getLogger(
        MapBlock.class);
    
    private static final String MAP = "Map";
    
    private static final int FORMAT_FLAG_ONE = 1;
    private static final int FORMAT_FLAG_TWO = 2;
    
    /**
     * mapBlock 解析
     *
     * @param dis
     * @param result
     * @return boolean
     * @throws ServiceException
     */
    @Override
    public boolean process(DataInputStream dis, SorParseResult result) throws ServiceException {
        // Reads the first string of the file to decide the format; in format 1 these bytes are
        // re-read as numbers after the reset.
        String mapStr = ParseUtil.parseString(dis);
        if (MAP.equals(mapStr)) {
            //如果是"Map"就设置为FORMAT_FLAG_TWO
            result.setFormat(FORMAT_FLAG_TWO);
        } else {
            result.setFormat(FORMAT_FLAG_ONE);
            // Format 1 has no "Map" header: back to the start of the file to read the version.
            try {
                dis.reset();
            } catch (IOException e) {
                throw new ServiceException("Sor file parse map block error", e);
            }
        }
        
        //获取版本关键信息
        double version = ParseUtil.parseUnsignNumber(dis, 2) * 0.01;
        // 获取整个mapBlock的长度
        Integer nBytes = ParseUtil.parseUnsignNumber(dis, 4);
        // 获取block的个数
        Integer nBlocks = ParseUtil.parseUnsignNumber(dis, 2) - 1;

        if (nBytes < 0) {
            LOGGER.error("[ERROR] Map block invalid length: {}", nBytes);
            throw new ServiceException("Sor file parse map block error");
        }

        MapBlockModel mapBlockModel = new MapBlockModel(nBytes, nBlocks);
        result.setMapblock(mapBlockModel);
        result.setVersion(String.format("%.2f", version));

        Map<String, Block> blockInnerMap = new HashMap<>();
        //设置SOR的Header长度
        Integer startpos = nBytes;
        String bname;
        String bver;
        Integer bsize;
        // 循环取出除了mapBlock外所有block的相关信息
        for (int order = 0; order < nBlocks; order++) {
            // block名字
            bname = ParseUtil.parseString(dis);
            // block版本号
            bver = String.format("%.2f", ParseUtil.parseUnsignNumber(dis, 2) * 0.01);
            // block的长度
            bsize = ParseUtil.parseUnsignNumber(dis, 4);
            LOGGER.warn("name: {}, version: {}, bsize: {}, pos: {}, order: {}", bname, bver, bsize,
                startpos, order);
            // Checks in long arithmetic that the next start position still fits in an int before
            // it is added.
            if (bsize < 0 || (long) startpos + bsize > Integer.MAX_VALUE) {
                LOGGER.error("[ERROR] block {} invalid size: {}, pos: {}", bname, bsize, startpos);
                throw new ServiceException("Sor file parse map block error");
            }
            // 将部分block的信息存在blocks中
            Block block = new Block(bname, bver, bsize, startpos, order);
            // A repeated block name replaces the earlier entry, keeping the later position.
            blockInnerMap.put(bname, block);
            // 记录下一个block的起始位置
            startpos = startpos + bsize;
        }

        result.setBlocks(blockInnerMap);
        return true;
    }
}

/*
 * Parses the SupParams block of a sor file: it locates the block through preHandle, reads seven
 * strings in a fixed order into a map registered under "SupParams" in the result, and then lets
 * postHandle move the stream to the block's end.
 */
package com.synonia.srv.otn.subhealth.fdcheck.sor;

import com.synonia.srv.otn.subhealth.fdcheck.constant.sor.SorParseResult;
import com.synonia.srv.otn.subhealth.fdcheck.util.ParseUtil;
import com.huawei.bsp.remoteservice.exception.ServiceException;

import java.io.DataInputStream;
import java.util.HashMap;
import java.util.Map;

import org.springframework.stereotype.Service;

/**
 * 解析sor文件SupParams块
 *
 */
@Service("supParams")
public class SupParams extends AbstractSorParser {
    /**
     * Strings are read one after another in this order, so the array order must match the field
     * order in the block.
     */
    private static final String[] FIELDS = new String[]{"supplier", "OTDR", "OTDR S/N", "module",
            "module S/N", "software", "other"};

    @Override
    public boolean process(DataInputStream dis, SorParseResult result) throws ServiceException {
        boolean ret = false;
        int format = result.getFormat();
        // When the block is missing or its header does not match, false is returned and no
        // "SupParams" entry is added.
        if (!super.preHandle(dis, result, format, "SupParams")) {
            return ret;
        }

        Map<String, Object> xref = new HashMap<>();
        // The map is registered before reading, so if a read throws, the entry may already hold
        // some fields.
        result.getXrefMap().put("SupParams", xref);

        processSupparam(dis, xref);

        // The stream is moved to the recorded block end however many bytes the strings took.
        super.postHandle(dis, result, "SupParams");

        return true;
    }

    private void processSupparam(DataInputStream dis, Map<String, Object> xref)
            throws ServiceException {
        String xstr;
        for (String field : FIELDS) {
            xstr = ParseUtil.parseString(dis);
            xref.put(field, xstr);
        }
    }
}

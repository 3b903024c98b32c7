/*
 * Builds a dash-joined mapped ID from a network element's physical ID and the frame, slot and port
 * found in an interface's FDN native ID. getMappedID parses the FDN once into a key/value map,
 * reads FR, S and PP from it, and fixes the subcard part at 255.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.common;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.apache.commons.lang3.StringUtils;

/**
 * Mapped ID格式：网元物理ID-机框号-槽位号-子卡号-物理端口号。子卡号为255，说明没有子卡
 */
public final class MappedIdUtil {
    private static final String FR = "FR";
    private static final String SLOT = "S";
    private static final String PORT = "PP";
    private static final String FDN_SEPARATOR = ",";
    private static final String MAPPEDID_SEPARATOR = "-";
    private static final int PORT_INDEX = 2;

    private MappedIdUtil() {
    }

    /**
     * 拼接MappedID
     *
     * @param nativeId 接口的NativeId
     * @param nePhyID 网元物理ID编号
     * @return MappedID
     */
    public static String getMappedID(String nativeId, String nePhyID) {
        Map<String, String> fdnContentMap = getContentFromFDN(nativeId);
        String frameNum = getContentFromFDNMap(fdnContentMap, FR);
        String slotNum = getContentFromFDNMap(fdnContentMap, SLOT);
        // 无子卡号，填写“255”
        String portNum = getPort(getContentFromFDNMap(fdnContentMap, PORT));
        String subcardNum = "255";
        // Missing parts stay empty rather than dropping out. For example, nePhyID "100" with
        // "FR=1,S=4,PP=A|B|7" gives "100-1-4-255-7", while a missing FR gives "100--4-255-7".
        List<String> contentList = Arrays.asList(nePhyID, frameNum, slotNum, subcardNum, portNum);

        return String.join(MAPPEDID_SEPARATOR, contentList);
    }

    /**
     * 解析FDN中的全部参数
     *
     * @param resId fdn
     * @return 参数名到参数值的映射
     */
    private static Map<String, String> getContentFromFDN(String resId) {
        // A null native ID makes split throw. The key is the text before the last '=' in each
        // segment, and later duplicates overwrite earlier ones.
        String[] contents = resId.split(FDN_SEPARATOR);
        Map<String, String> result = new HashMap<>(contents.length);
        for (String content : contents) {
            int separatorIndex = content.lastIndexOf('=');
            if (separatorIndex > -1) {
                String key = content.substring(0, separatorIndex);
                String value = content.substring(separatorIndex + 1);
                result.put(key, value);
            }
        }

        return result;
    }

    private static String getPort(String portField) {
        if (StringUtils.isEmpty(portField)) {
            return "";
        }
        // The port number is the third '|' field, so "A|B|7" yields "7"; fewer than three fields
        // yields "".
        String[] fields = portField.split("\\|");
        if (fields.length <= PORT_INDEX) {
            return "";
        }

        return fields[PORT_INDEX];
    }

    /**
     * 从Map中根据key获取Value
     *
     * @param fdnContentMap 待获取元素的map
     * @param content 待获取元素
     * @return FDN中的指定元素值
     */
    private static String getContentFromFDNMap(Map<String, String> fdnContentMap, String content) {
        return Optional.ofNullable(fdnContentMap.get(content)).orElse("");
    }
}

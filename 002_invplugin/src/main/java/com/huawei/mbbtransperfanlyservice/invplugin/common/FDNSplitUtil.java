/*
 * Turns an FDN string of comma-separated key=value segments into a PathIndex for an optical port.
 * getOChPathIndexByFDN reads each numeric field through getParamsByFDN and takes the port from the
 * PP segment through getPortIDByFDN. It then either uses the OCH value as the path ID or sets path
 * ID 0 and attaches a two-entry level list built from the OTUk rate. Every lookup parses the whole
 * FDN again, and nothing is cached between calls.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.common;

import com.huawei.mbbtransperfanlyservice.invplugin.model.otn.LegacyOTNLevelPath;
import com.huawei.mbbtransperfanlyservice.invplugin.model.otn.PathIndex;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * 光相关资源的中间类型，FDN拆分方法工具类
 */
public final class FDNSplitUtil {
    private static final String FDN_SEPARATOR = ",";

    private FDNSplitUtil() {
    }

    /**
     * 通过FDN获取光口路径
     *
     * @param fdn 光口FDN
     * @param customerSide 是否客户侧
     * @param otukRate OTUk速率
     * @return PathIndex 光口路径对象
     */
    public static PathIndex getOChPathIndexByFDN(String fdn, boolean customerSide, String otukRate) {
        PathIndex pathIndex = new PathIndex();

        // 构建光口路径对象
        String oneID = getParamsByFDN(fdn, "ONE");
        String neID = getParamsByFDN(fdn, "NE");
        String shelfID = getParamsByFDN(fdn, "FR");
        String slotID = getParamsByFDN(fdn, "S");
        String portID = getPortIDByFDN(fdn);
        String pathID = getParamsByFDN(fdn, "OCH");
        // An absent key gives null and an empty FDN gives "", so the matching field stays unset; a
        // present but non-numeric value makes parseInt throw NumberFormatException.
        if (StringUtils.isNotEmpty(oneID)) {
            pathIndex.setOneID(Integer.parseInt(oneID));
        }
        if (StringUtils.isNotEmpty(neID)) {
            pathIndex.setNeID(Integer.parseInt(neID));
        }
        if (StringUtils.isNotEmpty(shelfID)) {
            pathIndex.setShelfID(Integer.parseInt(shelfID));
        }
        if (StringUtils.isNotEmpty(slotID)) {
            pathIndex.setSlotID(Integer.parseInt(slotID));
        }
        if (StringUtils.isNotEmpty(portID)) {
            pathIndex.setPortID(Integer.parseInt(portID));
        }
        // The else branch also covers customer-side ports whose FDN has no OCH segment, so they
        // get the rate-based level list as well.
        if (customerSide && StringUtils.isNotEmpty(pathID)) {
            pathIndex.setPathID(Integer.parseInt(pathID));
        } else {
            List<LegacyOTNLevelPath> legacyOTNLevelPaths = constructLegacyOTNLevelPath(otukRate);
            pathIndex.setPathID(0L);
            pathIndex.setOPathIDList(legacyOTNLevelPaths);
        }

        return pathIndex;
    }

    /**
     * 构建OCH路径的索引列表
     *
     * @param otukRate OTUk速率
     * @return 包含OCH级和OTUk级路径的LegacyOTNLevelPath列表
     */
    private static List<LegacyOTNLevelPath> constructLegacyOTNLevelPath(String otukRate) {
        List<LegacyOTNLevelPath> oPathIDList = new ArrayList<>();

        // 构建OCH级路径
        LegacyOTNLevelPath oLevelPath = new LegacyOTNLevelPath();
        oLevelPath.setLevel(12292);
        oLevelPath.setPath(1L);
        oPathIDList.add(oLevelPath);

        // 按速率构建OTUk级路径
        oLevelPath = new LegacyOTNLevelPath();
        // An unknown rate name falls to level 0, while a null rate makes the string switch throw
        // NullPointerException.
        switch (otukRate) {
            case "OTU1" : oLevelPath.setLevel(12313);break;
            case "OTU2" : oLevelPath.setLevel(12311);break;
            case "OTU3" : oLevelPath.setLevel(12310);break;
            case "OTU4" : oLevelPath.setLevel(12309);break;
            case "OTU5G" : oLevelPath.setLevel(12312);break;
            default : oLevelPath.setLevel(0);break;
        }
        oLevelPath.setPath(1L);
        oPathIDList.add(oLevelPath);

        return oPathIDList;
    }

    /**
     * 从FDN中获取参数
     *
     * @param fdn FDN
     * @param paramKey 参数名称
     * @return 参数值
     */
    private static String getParamsByFDN(String fdn, String paramKey) {
        if (StringUtils.isEmpty(fdn) || StringUtils.isEmpty(paramKey)) {
            return "";
        }

        // The key is the text before the last '=' and the value the text after it, so "NE=5,S=3"
        // maps NE to "5". Segments without '=' are skipped, a repeated key keeps its last value,
        // and a key that never appears returns null rather than "".
        String[] contents = fdn.split(FDN_SEPARATOR);
        Map<String, String> result = new HashMap<>(contents.length);
        for (String content : contents) {
            int separatorIndex = content.lastIndexOf('=');
            if (separatorIndex > -1) {
                String key = content.substring(0, separatorIndex);
                String value = content.substring(separatorIndex + 1);
                result.put(key, value);
            }
        }

        return result.get(paramKey);
    }

    /**
     * 通过FDN获取端口ID
     *
     * @param fdn FDN
     * @return PortID
     */
    private static String getPortIDByFDN(String fdn) {
        String ppID = getParamsByFDN(fdn, "PP");
        if (StringUtils.isNotEmpty(ppID)) {
            // Keeps the text between the last two '|' characters: a PP value of "A|B|7|" becomes
            // "A|B|7" and then "7". The value must contain a '|' or substring throws.
            ppID = ppID.substring(0, ppID.lastIndexOf('|'));
            ppID = ppID.substring(ppID.lastIndexOf('|') + 1);
        }

        return ppID;
    }
}

package com.huawei.mbbtransperfanlyservice.invplugin.support.rss;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.restype.rss.RssResType;
import com.huawei.nce.anly.inv.cbb.InvResType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Rss resource对照表
 *
 */
public final class RssResourceSupport {
    /**
     * Keyed by the resType string.
     */
    private static Map<String, IRssSupport> RESOURCE_TO_FETCHER = new HashMap<>();

    private RssResourceSupport() {
    }

    static {
        // Order matters only for duplicates: a later register call for the same resType replaces
        // the earlier supporter.
        register(RssResType.ETH_TRAIL.getResType(), new EthTrailRssSupport());
        register(RssResType.OPTICAL_LEASED_LINE.getResType(), new LeasedlineRssSupport());
        register(RssResType.FIXED_NETWORK_LTP.getResType(), new LtpRssSupport());
        register(RssResType.OTN_TRAIL.getResType(), new ClientTrailRssSupport());
        register(RssResType.NATIVE_ETH_TRAIL.getResType(), new NativeEthTrailRssSupport());
        register(RssResType.PWE3_TRAIL.getResType(), new Pwe3TrailRssSupport());
        register(RssResType.SERVICE_ACCESS_POINT.getResType(), new VUNIRssSupport());
        register(RssResType.FIXED_NETWORK_ELEMENT.getResType(), new NERssSupport());
    }

    /**
     * 注册IRssSupport
     *
     * @param invResType      设备resType 如:OPTICAL_LEASED_LINE
     * @param irouterSupports IRssSupport
     */
    public static void register(InvResType invResType, IRssSupport irouterSupports) {
        // Null arguments are ignored without an error, so nothing is registered.
        if (invResType == null || irouterSupports == null) {
            return;
        }
        RESOURCE_TO_FETCHER.put(invResType.getResType(), irouterSupports);
    }

    /**
     * 根据设备resType获取设备属性类型Map
     *
     * @param invResType 设备resType
     * @param properties 属性名
     * @return Map
     * @throws ServiceException
     */
    public static Map<String, String> getRssPropertyType(InvResType invResType, List<String> properties) throws ServiceException {
        // A null invResType throws NullPointerException here.
        return getRssPropertyType(invResType.getResType(), properties);
    }

    /**
     * 根据设备resType获取设备属性类型Map
     *
     * @param resourceType
     * @param properties
     * @return Map
     * @throws ServiceException
     */
    public static Map<String, String> getRssPropertyType(String resourceType, List<String> properties) throws ServiceException {
        // An unregistered type is served by a DefaultRssSuppertor, so the call throws
        // ServiceException for any list.
        return RESOURCE_TO_FETCHER.getOrDefault(resourceType, new DefaultRssSuppertor())
                .fetchMap(properties);
    }

    /**
     * 获取支持的所有属性
     *
     * @param invResType
     * @return List
     * @throws ServiceException
     */
    public static List<String> getRssAllProperty(InvResType invResType) throws ServiceException {
        return getRssAllProperty(invResType.getResType());
    }

    /**
     * 根据设备resType获取属性类型list
     *
     * @param resourceType
     * @return List
     * @throws ServiceException
     */
    public static List<String> getRssAllProperty(String resourceType) throws ServiceException {
        // Unregistered types end in "no supported property.".
        return RESOURCE_TO_FETCHER.getOrDefault(resourceType, new DefaultRssSuppertor()).fetchProperties();
    }


}

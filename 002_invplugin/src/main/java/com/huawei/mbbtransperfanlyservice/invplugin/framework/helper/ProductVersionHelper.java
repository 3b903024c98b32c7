/*
 * Writes a productVersion property, under the resource type's prefix, into each row. The value
 * comes from the row's software version field, parsed with a fixed pattern first and otherwise
 * taken from the space-separated text.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.framework.helper;

import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.rss.FixedNetworkElement;
import com.huawei.nce.anly.inv.cbb.InvResType;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

/**
 * ProductVersion helper
 *
 */
public final class ProductVersionHelper {
    private static final String SOFTWARE_VERSION_REGEX = "([0-9A-Z\\s+]{0,16})(V\\d{3}R\\d{3}C\\d{2}"
        + "[0-9A-Z]{0,16})\\(VRPV(\\d{3})R(\\d{3})C(\\d{2})[0-9A-Za-z]{0,16}\\)";

    private static final Pattern PATTERN = Pattern.compile(SOFTWARE_VERSION_REGEX);

    private static final String PROPERTY_NAME = "productVersion";

    private ProductVersionHelper() {
    }

    /**
     * Fill productVersion
     *
     * @param resType the resType
     * @param list the list
     */
    public static void fillProductVersion(InvResType resType, List<Map<String, Object>> list) {
        String propertyIndex = resType.toString() + ".";
        // Runs in parallel, with each row map written by one task. Every row gets the key, holding
        // an empty string when it has no version.
        list.parallelStream().forEach(
                data -> data.put(propertyIndex + PROPERTY_NAME, handleOtnNeProductVersion(data)));
    }

    private static String handleOtnNeProductVersion(Map<String, Object> map) {
        String softwareVersion = Objects.toString(map.get(FixedNetworkElement.VERSION.getRssField()),
            null);
        if (StringUtils.isNotEmpty(softwareVersion)) {
            String[] splits = softwareVersion.split(" ");
            Matcher matcher = PATTERN.matcher(softwareVersion);
            // On a match the result is the second group, the version text before the parenthesis,
            // e.g. "V800R021C10SPC100" from "V800R021C10SPC100(VRPV800R021C10)".
            if (matcher.find()) {
                String matchName = matcher.group(2);
                splits = new String[] {"VRP" + (matcher.group(3) + "." + matcher.group(4)).replace(
                    "0", StringUtils.EMPTY) + "0", matchName};
            }
            String prodcutVersion;
            // Without a match the text is split on single spaces and the second piece is returned
            // if present, so "X V1 B" gives "V1"; a single piece is returned whole.
            if (splits.length > 1) {
                prodcutVersion = splits[1];
            } else {
                prodcutVersion = splits[0];
            }
            return prodcutVersion;
        }
        return StringUtils.EMPTY;
    }
}

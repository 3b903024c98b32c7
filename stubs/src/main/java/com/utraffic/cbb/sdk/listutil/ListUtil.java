// Stand-in for the platform's list helper: splits a list into pages.
package com.utraffic.cbb.sdk.listutil;

import com.google.common.collect.Lists;

import java.util.List;

public final class ListUtil {
    private static final ListUtil INSTANCE = new ListUtil();

    private ListUtil() {
    }

    public static ListUtil getInstance() {
        return INSTANCE;
    }

    public <T> List<List<T>> splitList(List<T> list, int size) {
        return Lists.partition(list, size);
    }
}

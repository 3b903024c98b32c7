// Stand-in for the common building blocks' list helper: splits a list into pages.
package com.utraffic.cbb.sdk.listutil;

import java.util.ArrayList;
import java.util.List;

public final class ListUtil {
    private static final ListUtil INSTANCE = new ListUtil();

    private ListUtil() {
    }

    public static ListUtil getInstance() {
        return INSTANCE;
    }

    /**
     * Consecutive sub-lists of at most {@code size} elements, in order; an empty or null list gives none.
     */
    public <T> List<List<T>> splitList(List<T> list, int size) {
        List<List<T>> pages = new ArrayList<>();
        if (list == null) {
            return pages;
        }
        for (int from = 0; from < list.size(); from += size) {
            pages.add(new ArrayList<>(list.subList(from, Math.min(from + size, list.size()))));
        }
        return pages;
    }
}

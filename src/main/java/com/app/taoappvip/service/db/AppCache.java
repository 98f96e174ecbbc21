/*
 * Keeps, for each source url, the parsed app list and config map in static maps shared
 * process-wide, and cuts a cached list into pages of 20.
 */
package com.app.taoappvip.service.db;

import com.app.taoappvip.fragment.AppListFragment;
import com.app.taoappvip.service.domain.AppDetailsEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The lists and configs that config feeds gave, by the url they came from.
 */
public class AppCache {
    private static final int PAGE_SIZE = 20;
    public static final Map<String, ArrayList<AppDetailsEntity>> appListCache = new HashMap<>();
    public static final Map<String, Map<String, Object>> configCache = new HashMap<>();

    public static boolean isCacheData(String url) {
        return appListCache.containsKey(url);
    }

    // page from 1; empty past the end
    public static ArrayList<AppDetailsEntity> getPage(String url, int page) {
        List<AppDetailsEntity> list = appListCache.getOrDefault(url, new ArrayList<>());
        // Clamped so that a page past the end starts at the list size: with 45 apps, page 3 is
        // items 40 to 44 and page 4 is empty. A page below 1 gives a negative start, which subList
        // rejects.
        int from = Math.min((page - 1) * PAGE_SIZE, list.size());
        // Copied into a new list, so callers can change the page without touching the cache.
        return new ArrayList<>(list.subList(from, Math.min(from + PAGE_SIZE, list.size())));
    }

    public static String decryptString(String s) {
        return AppListFragment.stringDecrypt(s, 19);
    }
}

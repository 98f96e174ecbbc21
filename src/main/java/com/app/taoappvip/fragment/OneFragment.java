/*
 * Holds one static list of recommended apps, shared process-wide, and removes its duplicates in
 * place.
 */
package com.app.taoappvip.fragment;

import com.app.taoappvip.service.domain.AppDetailsEntity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class OneFragment {
    // the home tab's recommendations
    public static final ArrayList<AppDetailsEntity> appList = new ArrayList<>();

    // keeps the first entry of each app (url)
    public static void refreshAppRecommend() {
        // LinkedHashMap keeps first-seen order: with urls a, b, a the list becomes the first a,
        // then b. A null url also counts as one key.
        Map<String, AppDetailsEntity> byUrl = new LinkedHashMap<>();
        for (AppDetailsEntity entity : appList) {
            byUrl.putIfAbsent(entity.getUrl(), entity);
        }
        appList.clear();
        appList.addAll(byUrl.values());
    }
}

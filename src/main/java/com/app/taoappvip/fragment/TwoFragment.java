package com.app.taoappvip.fragment;

import com.app.taoappvip.service.domain.AppDetailsEntity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class TwoFragment {
    /**
     * The apps of a parsed JSON list; none where there is no list.
     */
    public static ArrayList<AppDetailsEntity> parseAppDetails(Object list) {
        ArrayList<AppDetailsEntity> apps = new Gson().fromJson(new Gson().toJson(list), new TypeToken<ArrayList<AppDetailsEntity>>() {
        }.getType());
        return apps == null ? new ArrayList<>() : apps;
    }
}

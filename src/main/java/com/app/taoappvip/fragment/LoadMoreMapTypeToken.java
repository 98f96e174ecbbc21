package com.app.taoappvip.fragment;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

/**
 * Gson type for a string-keyed map.
 */
class LoadMoreMapTypeToken extends TypeToken<HashMap<String, Object>> {
    public LoadMoreMapTypeToken() {}
}

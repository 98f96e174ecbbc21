package com.app.taoappvip.fragment;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

/**
 * Gson type for a string-keyed map.
 */
class ReplyMapTypeToken extends TypeToken<HashMap<String, Object>> {
    public ReplyMapTypeToken() {}
}

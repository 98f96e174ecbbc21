/*
 * Reads the raw resource app_config as JSON into a string-keyed map on the first getTwoKey call
 * and answers every later lookup from that map.
 */
package com.app.taoappvip;

import com.app.taoappvip.application.Application;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import config.TwoFieldKey;

/**
 * The app's config: res/raw/app_config.json, read once.
 */
public class AppConfig {
    /**
     * Null until the first lookup; code in this package may replace it, and setting it to null
     * makes the next lookup read the resource again.
     */
    static Map<String, Object> config;

    public static Object getTwoKey(TwoFieldKey key) {
        if (config == null) {
            try (Reader reader = new InputStreamReader(Application.instance.getResources().openRawResource(R.raw.app_config), StandardCharsets.UTF_8)) {
                config = new Gson().fromJson(reader, new TypeToken<Map<String, Object>>() {
                }.getType());
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        // The enum constant's name is the JSON key, so TWO_LIST looks up "TWO_LIST"; an absent key
        // gives null.
        return config.get(key.name());
    }
}

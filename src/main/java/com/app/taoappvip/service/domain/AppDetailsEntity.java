/*
 * Carries one app entry as Gson fills it from the list JSON. Field names, underscores included,
 * are the JSON keys, so renaming a field breaks the mapping.
 */
package com.app.taoappvip.service.domain;

public class AppDetailsEntity {
    /**
     * Every field is a String, so Gson reads a JSON number or boolean here as its text.
     */
    private String name_all;
    private String id;
    private String ico;
    private String size;
    private String time;
    private String url;
    /**
     * There is a getter but no setter, so only Gson fills this field, from the key lCreateTime
     * spelled exactly so.
     */
    private String lCreateTime;
    private String position;
    private String cacheData;
    private String str;

    public String getName_all() {
        return name_all;
    }

    public void setName_all(String name_all) {
        this.name_all = name_all;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIco(String ico) {
        this.ico = ico;
    }

    public String getSize() {
        return size;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLCreateTime() {
        return lCreateTime;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public void setCacheData(String cacheData) {
        this.cacheData = cacheData;
    }

    public void setStr(String str) {
        this.str = str;
    }
}

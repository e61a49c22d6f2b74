/*
 * Holds one named playback address; toString returns the name, so list adapters that print items
 * show the label.
 */
package com.mimerio.basicres.weigst.audio;

/**
 * 播放地址 (名称, 地址)
 */
public class SwitchVideoModel {
    private final String name;
    private final String url;

    public SwitchVideoModel(String name, String url) {
        this.name = name;
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public String toString() {
        return name;
    }
}

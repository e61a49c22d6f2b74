/*
 * Event holding one string key, set once by the constructor and only read back through getKey.
 */
package com.mimerio.basiclib.weigst.bus;

/**
 * EventBus事件
 */
public class MessageEvent {
    private String key;

    public MessageEvent(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}

/*
 * Event for RxBus with a name and an optional value; the one-argument constructor leaves value
 * null.
 */
package com.mimerio.basiclib.weigst.bus;

/**
 * RxBus事件: 名称和可选的值
 */
public class RxEvent {
    private String name;
    private Object value;

    public RxEvent(String name) {
        this.name = name;
    }

    public RxEvent(String name, Object value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public Object getValue() {
        return value;
    }
}

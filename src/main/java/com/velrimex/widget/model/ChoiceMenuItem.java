/*
 * Immutable pair of a display name and a value; the single-choice dialog shows the name and
 * matches the selection by value.
 */
package com.velrimex.widget.model;

/**
 * 单选菜单的一项：显示名称和对应的值
 */
public class ChoiceMenuItem<T> {

    private final String name;
    private final T value;

    public ChoiceMenuItem(String name, T value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public T getValue() {
        return value;
    }
}

package com.badlogic.gdx.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for libGDX's growable array: size and get.
 */
public class Array<T> {

    public int size;
    /**
     * Private list, unlike libGDX's public items array.
     */
    private final List<T> items = new ArrayList<T>();

    public void add(T item) {
        items.add(item);
        size = items.size();
    }

    public T get(int index) {
        if (index >= size) {
            throw new IndexOutOfBoundsException("index can't be >= size: " + index + " >= " + size);
        }
        return items.get(index);
    }
}

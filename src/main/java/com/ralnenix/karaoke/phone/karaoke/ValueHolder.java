/*
 * Mutable box holding one public value of type T.
 */
package com.ralnenix.karaoke.phone.karaoke;


public class ValueHolder<T> {
    public T value;

    public void setValue(T value) {
        this.value = value;
    }
}

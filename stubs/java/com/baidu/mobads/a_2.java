package com.baidu.mobads;

/**
 * Stand-in for a Baidu ad SDK switch (shortened name as the app calls it); it changes nothing.
 */
public class a_2 {

    public static void a(boolean value) {
    }
}

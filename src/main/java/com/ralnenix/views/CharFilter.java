package com.ralnenix.views;

/**
 * Marks an input that refuses the characters of its filter string.
 */
public interface CharFilter {
}

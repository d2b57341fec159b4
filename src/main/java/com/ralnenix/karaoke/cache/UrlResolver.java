/*
 * Declares a single mapping from one URL string to another.
 */
package com.ralnenix.karaoke.cache;

public interface UrlResolver {
    public String resolve(String url);

}

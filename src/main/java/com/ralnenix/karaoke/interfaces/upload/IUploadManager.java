/*
 * Declares an empty interface with no methods.
 */
package com.ralnenix.karaoke.interfaces.upload;

public interface IUploadManager {
}

/*
 * Declares an empty listener interface with no methods.
 */
package com.ralnenix.karaoke.interfaces.download.external;

public interface IExternalPulloutListener {

}

/*
 * Empty marker interface; it declares no methods or constants.
 */
package com.ralnenix.karaoke.phone.activity.view;

public interface ActivityViewMarker {
}

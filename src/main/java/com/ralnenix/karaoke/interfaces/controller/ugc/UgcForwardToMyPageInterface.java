/*
 * Declares a marker interface with no methods.
 */
package com.ralnenix.karaoke.interfaces.controller.ugc;

public interface UgcForwardToMyPageInterface {

}

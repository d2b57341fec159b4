/*
 * Empty listener type with no callbacks, so implementing it requires nothing.
 */
package com.ralnenix.karaoke.interfaces.provider;

public interface IInputProviderListener {
}

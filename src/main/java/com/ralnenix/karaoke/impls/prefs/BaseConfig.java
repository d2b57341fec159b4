/*
 * Empty base class; AppConfig extends it without inheriting any members.
 */
package com.ralnenix.karaoke.impls.prefs;

public class BaseConfig {
}

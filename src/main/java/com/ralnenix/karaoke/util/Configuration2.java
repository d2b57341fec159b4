/*
 * Carries a Banner's on-screen time and can be made only through ToastSettingsBuilder; Banner.show
 * removes its strip once durationMs has passed.
 */
package com.ralnenix.karaoke.util;

/**
 * How long a Banner stays on screen.
 */
public class Configuration2 {

    final int durationMs;

    private Configuration2(int durationMs) {
        this.durationMs = durationMs;
    }

    public static class ToastSettingsBuilder {
        /**
         * Used when setDuration is never called.
         */
        private int durationMs = 3000;

        public ToastSettingsBuilder setDuration(int durationMs) {
            this.durationMs = durationMs;
            return this;
        }

        public Configuration2 build() {
            return new Configuration2(durationMs);
        }
    }
}

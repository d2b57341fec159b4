/*
 * The immutable look of a Banner, copied field by field from a Builder whose values all start at
 * 0. An unset color is therefore fully transparent, and an unset height makes Banner wrap the
 * text.
 */
package com.ralnenix.karaoke.util;

/**
 * A Banner's look: background color, height and margins, all in pixels.
 */
public class Style {

    final int backgroundColor;
    /**
     * At 0 or below, Banner.show uses WRAP_CONTENT instead of a fixed pixel height.
     */
    final int height;
    /**
     * The four margins go straight into the FrameLayout params that place the strip at the bottom
     * of its parent.
     */
    final int leftMargin;
    final int topMargin;
    final int rightMargin;
    final int bottomMargin;

    private Style(Builder b) {
        backgroundColor = b.backgroundColor;
        height = b.height;
        leftMargin = b.leftMargin;
        topMargin = b.topMargin;
        rightMargin = b.rightMargin;
        bottomMargin = b.bottomMargin;
    }

    public static class Builder {
        private int backgroundColor;
        private int height;
        private int leftMargin;
        private int topMargin;
        private int rightMargin;
        private int bottomMargin;

        public Builder setBackgroundColor(int color) {
            backgroundColor = color;
            return this;
        }

        public Builder setHeight(int px) {
            height = px;
            return this;
        }

        public Builder setLeftMargin(int px) {
            leftMargin = px;
            return this;
        }

        public Builder setTopMargin(int px) {
            topMargin = px;
            return this;
        }

        public Builder setRightMargin(int px) {
            rightMargin = px;
            return this;
        }

        public Builder setBottomMargin(int px) {
            bottomMargin = px;
            return this;
        }

        public Style build() {
            return new Style(this);
        }
    }
}

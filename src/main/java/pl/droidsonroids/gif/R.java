package pl.droidsonroids.gif;

public final class R {

    private R() {
    }

    public static final class styleable {
        public static final int[] GifTextureView = {
                0x7f0300b9, 0x7f0300d0
        };
        public static final int GifTextureView_gifSource = 0;
        public static final int GifTextureView_isOpaque = 1;
        public static final int[] GifView = {
                0x7f0300b7
        };
        public static final int GifView_freezesAnimation = 0;

        private styleable() {
        }
    }

    public static final class attr {
        public static final int freezesAnimation = 0x7f0300b7;
        public static final int gifSource = 0x7f0300b9;
        public static final int isOpaque = 0x7f0300d0;

        private attr() {
        }
    }
}

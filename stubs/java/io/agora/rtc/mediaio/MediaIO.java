package io.agora.rtc.mediaio;

/** Stand-in for the Agora SDK: the codes of the pixel formats and buffer kinds of pushed frames. */
public class MediaIO {

    public enum PixelFormat {
        I420(1), NV21(3), RGBA(4);

        private final int value;

        PixelFormat(int value) {
            this.value = value;
        }

        public int intValue() {
            return value;
        }
    }

    public enum BufferType {
        BYTE_BUFFER(1), BYTE_ARRAY(2), TEXTURE(3);

        private final int value;

        BufferType(int value) {
            this.value = value;
        }

        public int intValue() {
            return value;
        }
    }
}

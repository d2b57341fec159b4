package com.ralnenix.karaoke.impls.ui.widget;

/**
 * Layout of up to five round pictures stacked in one square (a group's avatar): one fills the
 * square; more sit on a ring touching its edge, each overlapping the next by about 15% of its
 * width, clockwise from the left (or top left).
 */
public class StackLayoutHelper {
    private static final int MAX_COUNT = 5;
    private static final float OVERLAP = 0.15f;

    public static int getMaxCount() {
        return MAX_COUNT;
    }

    private static float[] angle(int count) {
        float[] angles = new float[count];
        double start = -Math.PI / 2 - Math.PI / count;
        for (int i = 0; i < count; i++) {
            angles[i] = (float) (start + 2 * Math.PI * i / count);
        }
        return angles;
    }

    /**
     * sizes[0]: each picture's width over the square's.
     */
    public static float[] getSizes(int count) {
        if (count <= 1) {
            return new float[]{1f};
        }
        double sin = Math.sin(Math.PI / count);
        return new float[]{(float) (sin / (1 - OVERLAP + sin))};
    }

    /**
     * Left and top of picture index of count in a square of side boundBoxSize.
     */
    public static float[] getOffset(int count, int index, int boundBoxSize, float[] sizes) {
        float d = boundBoxSize * sizes[0];
        if (count <= 1) {
            return new float[]{0f, 0f};
        }
        float r = (boundBoxSize - d) / 2;
        float a = angle(count)[index];
        float cx = boundBoxSize / 2f + r * (float) Math.cos(a);
        float cy = boundBoxSize / 2f + r * (float) Math.sin(a);
        return new float[]{cx - d / 2, cy - d / 2};
    }

    /**
     * For each picture the direction, in degrees clockwise, in which the next one covers it;
     * 360 where nothing does.
     */
    public static float[] getRotations(int count) {
        float[] rotations = new float[count];
        if (count <= 1) {
            if (count == 1) {
                rotations[0] = 360;
            }
            return rotations;
        }
        float[] angles = angle(count);
        for (int i = 0; i < count; i++) {
            double a = angles[i];
            double b = angles[(i + 1) % count];
            double dx = Math.cos(b) - Math.cos(a);
            double dy = Math.sin(b) - Math.sin(a);
            rotations[i] = (float) Math.toDegrees(Math.atan2(dy, dx));
        }
        return rotations;
    }
}

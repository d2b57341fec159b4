/*
 * Maps each audio effect mode to a fixed int code read by getEffect; codes run 0 to 14 in
 * declaration order.
 */
package com.ralnenix.libs;

public enum EffectMode {
    NONE(0),
    KTV(1),
    BAR(2),
    OPERA(3),
    CONCERT(4),
    STUDIO(5),
    VALLEY(6),
    BOY(7),
    PHONOGRAPH(8),
    MUSICHALL(9),
    CUSTOM(10),
    CUSTOM_MANAGER(11),
    CUSTOM_ITEM(12),
    CUSTOM_SYSTEM_ITEM(13),
    GIRL(14);

    private int mEffect;
    private EffectMode(int effect) {
        mEffect = effect;
    }

    public int getEffect() {
        return mEffect;
    }

}

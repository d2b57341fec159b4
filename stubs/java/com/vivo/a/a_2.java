package com.vivo.a;

import android.content.Context;

/**
 * Plain stand-in of vivo's karaoke audio device (its SDK and hardware are not here), under the
 * names VivoAudioManager calls. The device says it is not supported (a()) and not open (d());
 * it keeps the settings it is given and gives them back: the five EQ bands (set by a..e, read by
 * h..l), the mode (l / e), the variant (h / f) and the level (g / g). The other settings (voice
 * and music levels, effect, switches, headset and speaker routing) are kept and have no effect.
 */
public class a_2 {
    private final int[] bands = new int[5];
    private int mode, variant, level;
    private final int[] other = new int[128];
    private boolean open;

    public a_2(Context context) {
    }

    /** Whether the phone has the karaoke device. */
    public boolean a() {
        return false;
    }

    /** Opens the device. */
    public void b() {
        open = true;
    }

    /** Closes it. */
    public void c() {
        open = false;
    }

    /** Whether it is open. */
    public boolean d() {
        return open;
    }

    public void a(int v) {
        bands[0] = v;
    }

    public void b(int v) {
        bands[1] = v;
    }

    public void c(int v) {
        bands[2] = v;
    }

    public void d(int v) {
        bands[3] = v;
    }

    public void e(int v) {
        bands[4] = v;
    }

    public int e() {
        return mode;
    }

    public int f() {
        return variant;
    }

    public int g() {
        return level;
    }

    public int h() {
        return bands[0];
    }

    public int i() {
        return bands[1];
    }

    public int j() {
        return bands[2];
    }

    public int k() {
        return bands[3];
    }

    public int l() {
        return bands[4];
    }

    public void g(int v) {
        level = v;
    }

    public void h(int v) {
        variant = v;
    }

    public void l(int v) {
        mode = v;
    }

    public void f(int v) {
        other['f'] = v;
    }

    public void i(int v) {
        other['i'] = v;
    }

    public void j(int v) {
        other['j'] = v;
    }

    public void k(int v) {
        other['k'] = v;
    }

    public void m(int v) {
        other['m'] = v;
    }

    public void n(int v) {
        other['n'] = v;
    }

    public void o(int v) {
        other['o'] = v;
    }

    public void p(int v) {
        other['p'] = v;
    }

    public void q(int v) {
        other['q'] = v;
    }
}

/*
 * GLSurfaceView subclass with no added behaviour; both constructors delegate to the superclass,
 * for creation in code or from a layout.
 */
package com.ralnenix.karaoke.impls.play.live.agora;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

public class TlkgGLSurfaceView extends GLSurfaceView{
    public TlkgGLSurfaceView(Context context) {
        super(context);
    }

    public TlkgGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

/*
 * Shows lyrics drawn by a TrcRenderer. applyText loads a file into the renderer, setProgress
 * stores a position and requests a redraw, and onDraw asks the renderer to draw the stored
 * position onto the canvas.
 */
package com.ralnenix.karaoke.impls.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import com.ralnenix.log.Logger;

public class TrcNormalView extends View {

	TrcRenderer renderer;
	int progress;

	public TrcNormalView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initRenderer();
	}

	public TrcNormalView(Context context) {
		super(context);
		initRenderer();
	}
	private void initRenderer(){
	    // A transparent background lets the content behind show through the lyrics.
	    setBackgroundColor(Color.TRANSPARENT);
	    renderer = new TrcRenderer(getContext());
	}

	public void setProgress(int progress){
		this.progress = progress;
	     // postInvalidate lets progress updates come from threads other than the UI thread.
	     postInvalidate();
	}
	public boolean applyText(String trcPath){
	    if(renderer!=null){
	        // Returns the renderer's own load result.
	        return renderer.loadTrc( trcPath);
	    }else{
	        return false;
	    }
	}
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if(renderer!=null){
			Logger.log("trcview ","new trcview ondraw");
			renderer.draw(progress, canvas);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	public void setFontSize(int fontSize){
	    if(renderer!=null){
	        renderer.setFontSize(fontSize);
        }
	}
}

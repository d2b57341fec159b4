/*
 * Draws a scrolling pitch chart on a TextureView from a render thread that redraws about every 40
 * ms while the surface exists. Each frame shifts the reference melody's bars by the current play
 * position, places the sung-pitch indicator, and judges whether it lines up with the bar crossing
 * the guide line. A match spawns flying note drawables that the main thread animates. The render
 * thread walks these notes through two concurrent queues. onMeasure must run before drawing
 * because it fills every layout rect, and setBasePitch fills the pitch range that drawScore scales
 * by.
 */
package com.ralnenix.karaoke.impls.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.AttributeSet;
import android.util.Log;
import android.view.TextureView;
import android.view.animation.AccelerateInterpolator;

import com.ralnenix.kalaok.R;
import com.tallazo.singscore.MI;
import com.tallazo.singscore.SingMI;
import com.ralnenix.karaoke.phone.util.AppHelper;
import com.ralnenix.karaoke.util.MainThreadDispatcher;
import com.ralnenix.log.Logger;
import me.lxw.dtl.scale.ScreenAdapter;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Callers feed in state (base pitch, sung pitch, play position, volume) from any thread. The
 * render HandlerThread reads it once per frame, so a new value shows on the next 40 ms tick.
 */
public class ScoreView extends TextureView implements TextureView.SurfaceTextureListener {

	float scale;
	/**
	 * Time offset of the "now" line inside the visible window; 1200 of 4096 puts it at about 29%
	 * of the width, e.g. x=300 on a 1024-wide view.
	 */
	private final int pitchOffsetX=1200;// 6*200;
	/**
	 * Visible time window in the same units as MI.Start/End; one pitchRange maps to the full
	 * content width.
	 */
	private final int pitchRange=4096;
	private final int volumeBarHeight = 15;
	private final int volumeBarGap = 10;
	RectF contentRect, viewRect,barRect,indicatorRect,clipRect;
	private int pitchMargin = 25;
	private Paint shadowPaint = new Paint();
	private int vPadding = 0;
	private int unusedOffset = 0;
	private int barHeight = 21;
	private Drawable barDrawable;
	private Drawable shadeDrawable;
	private MI basePitch = null;
	private SingMI singPitch = null;
	private Paint linePaint = new Paint();
	private Paint guidePaint=new Paint();
	/**
	 * These start at opposite extremes so the first pitch replaces both. They are reset on each
	 * setBasePitch call, so the range covers only the current melody.
	 */
	private short maxPitch = Short.MIN_VALUE, minPitch = Short.MAX_VALUE;
	/**
	 * Divisor for vertical scaling; setBasePitch keeps it at least 1.
	 */
	private int pitchSpan = Short.MAX_VALUE;

	HandlerThread scoreThread;

	private long playPosition = 0;
	volatile boolean running;
	Note currentNote;
	int score=0;
	/**
	 * Concurrent because the render thread iterates activeNotes while main-thread animation
	 * callbacks move finished notes into recycledNotes for reuse.
	 */
	ConcurrentLinkedQueue<Note> activeNotes = new ConcurrentLinkedQueue<Note>();
	ConcurrentLinkedQueue<Note> recycledNotes = new ConcurrentLinkedQueue<Note>();
	Context context;
	private Drawable perfectDrawable;
	private Drawable normalDrawable;
	private Drawable defaultDrawable;
	Drawable lineDrawable;
	int perfectTop;
	boolean isPerfect;
	/**
	 * This constructor alone sets the shadow paint and pitchMargin and calls initBar, so barHeight
	 * is taken from the ShapeDrawable bounds here. The other constructors keep the field default
	 * of 21.
	 */
	public ScoreView(Context context) {
		super(context);
		perfectDrawable=getResources().getDrawable(R.drawable.k40_kg_pf_gx_dj);
		normalDrawable=getResources().getDrawable(R.drawable.k40_kg_pf_gx_wdj);
		defaultDrawable=getResources().getDrawable(R.drawable.k40_kg_pf_gx_wdj);
		contentRect = new RectF();
		viewRect = new RectF();
		barRect = new RectF();
		indicatorRect=new RectF();
		clipRect=new RectF();
		guideRect=new RectF();
		 shadowRect=new RectF();
		shadowPaint.setColor(Color.argb(128, 0, 0, 0));
		shadowPaint.setStyle(Paint.Style.FILL);
		pitchMargin = 25;
		initBar();
		barHeight = barDrawable.getBounds().height();
		scale= AppHelper.getScreenDensity(context);
		this.context = context;
		initPaints();
	  lineDrawable=getContext().getResources().getDrawable(R.drawable.k40_kg_pf_jx);
	}

	public ScoreView(Context context, AttributeSet attrs) {
		super(context, attrs);
		perfectDrawable=getResources().getDrawable(R.drawable.k40_kg_pf_gx_dj);
		normalDrawable=getResources().getDrawable(R.drawable.k40_kg_pf_gx_wdj);
		defaultDrawable=getResources().getDrawable(R.drawable.k40_kg_pf_gx_wdj);
		contentRect = new RectF();
		viewRect = new RectF();
		barRect = new RectF();
		indicatorRect=new RectF();
		clipRect=new RectF();
		guideRect=new RectF();
		shadowRect=new RectF();

		scale= AppHelper.getScreenDensity(context);
		this.context = context;
		initPaints();
        lineDrawable=getContext().getResources().getDrawable(R.drawable.k40_kg_pf_jx);
	}

	/**
	 * scale is not set here and stays 0, so updateIndicator takes its smaller perfect band (scale
	 * <= 2).
	 */
	public ScoreView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		perfectDrawable=getResources().getDrawable(R.drawable.k40_kg_pf_gx_dj);
		normalDrawable=getResources().getDrawable(R.drawable.k40_kg_pf_gx_wdj);
		defaultDrawable=getResources().getDrawable(R.drawable.k40_kg_pf_gx_wdj);
		contentRect = new RectF();
		viewRect = new RectF();
		barRect = new RectF();
		indicatorRect=new RectF();
		clipRect=new RectF();
		guideRect=new RectF();
		shadowRect=new RectF();

		this.context = context;
		initPaints();
      lineDrawable=getContext().getResources().getDrawable(R.drawable.k40_kg_pf_jx);
	}

	private void initPaints() {
		linePaint.setColor(2131238699);
		guidePaint.setColor(getResources().getColor(R.color.gesture_guide_line_color));
		setSurfaceTextureListener(this);
	}

	/**
	 * Does nothing until onSurfaceTextureAvailable has created renderHandler.
	 */
	private void postDraw() {
		if (renderHandler != null)
			renderHandler.post(drawTask);
	}

	/**
	 * Lazily creates a white-tinted bar shape once; drawScore calls this each frame because two
	 * constructors never do.
	 */
	public void initBar() {
		if (barDrawable != null)
			return;

		barDrawable = new ShapeDrawable();
		barDrawable.setBounds(0,0,20,12);
		barDrawable.setColorFilter(Color.rgb(255, 255, 255), PorterDuff.Mode.SRC_IN);
	}
   int topOffset = 120, bottomOffset = 5;
   boolean isLand;
   boolean firstFrame = true;
   int barX=0;
   boolean hitFlag=false;

    RectF shadowRect;
	/**
	 * Runs on the render thread inside drawTask's lock. It dims the frame, draws the melody bars,
	 * then the indicator, perfect line, volume and notes.
	 */
	protected void drawScore(Canvas canvas) {
		canvas.drawARGB(128, 0, 0, 0);
		canvas.drawRect(shadowRect, guidePaint);
		canvas.drawRect(clipRect,linePaint);
		// Copying the field to a local keeps this frame consistent if setBasePitch or clearPitch
		// runs meanwhile.
		MI basePitchRef = basePitch;
		if (basePitchRef == null)
			return;

		MI basePitchNote = null;
		int i;

		try {
			basePitchNote = basePitchRef.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
			return;
		}
		if (basePitchNote.pitch == null || basePitchNote.Start == null
				|| basePitchNote.End == null)
			return;
		barRect.set(contentRect.left+contentRect.width()/2,contentRect.top, contentRect.left+contentRect.width()/2+1f, contentRect.bottom);
		initBar();
		initShade();
		float indicatorTop=-1;
		// Iterates notes in order; fixedStart/fixedEnd are times relative to the play position.
		for (i = 0; basePitchNote != null && i < basePitchNote.pitch.length; ++i) {
			long fixedStart = basePitchNote.Start[i] - playPosition;
			long fixedEnd = basePitchNote.End[i] - playPosition;

			// Left edge is derived from the first note and then accumulated by start-time deltas.
			// It must be updated for every note, including skipped ones. With width 1024 and
			// fixedStart 0, left = 1024*1200/4096 = 300, right on the now line.
			if (i == 0)
				barRect.left = (contentRect.left+contentRect.width()* pitchOffsetX
						/ pitchRange)
						+ (contentRect.width() * fixedStart / pitchRange);
			else
				barRect.left += (contentRect.width() * (basePitchNote.Start[i] - basePitchNote.Start[i - 1]))/pitchRange;
			// Notes that ended more than pitchOffsetX before now lie entirely left of the view and
			// are skipped.
			if (fixedEnd >= -pitchOffsetX) {
				// Notes are assumed in start order, so the first one starting beyond the window
				// ends the loop.
				if (fixedStart > pitchRange)
					break;
				// Maps pitch linearly into the padded content height, lowest pitch at the bottom.
				// The result is then clamped so the bar stays within vPadding of the edges.
				// Example: bottom 520, vPadding 12, barHeight 12, usable height 364: minPitch
				// gives 508, clamped to 496; maxPitch gives 144.
				barRect.top = contentRect.bottom - vPadding
						- (contentRect.height() - vPadding * 2 - barHeight)
						* (basePitchNote.pitch[i] - minPitch)/pitchSpan;
				barRect.top = barRect.top < vPadding ? vPadding : barRect.top;
				barRect.top = barRect.top > contentRect.bottom-vPadding-barHeight ? contentRect.bottom-vPadding-barHeight : barRect.top;
				barRect.bottom = barRect.top+barHeight;
				barRect.right= barRect.left+(contentRect.width()*(basePitchNote.End[i]-basePitchNote.Start[i]))/pitchRange;
				barX=(int) barRect.left;
				// hitFlag marks that at least one visible bar starts right of the clip area this
				// frame; updateIndicator requires it for a perfect.
				if(!hitFlag&&barX>clipRect.left&&barX<viewRect.right)
					hitFlag=true;
				// The bar is drawn 8 px tall whatever barHeight is; barHeight only affects the
				// clamp.
				barDrawable.setBounds(barX, (int) barRect.top, (int) barRect.right, (int)barRect.top+8);

				// The bar currently crossing the guide line supplies indicatorTop, the target
				// height used for perfect matching.
				if(barRect.left<guideRect.left&&barRect.right>guideRect.left)
					indicatorTop=barRect.top;
				int color=Color.WHITE;
				// Bars already entirely past the guide are greyed; the shade covers only the
				// played part of a crossing bar.
				if(barRect.right<guideRect.left)
					color=Color.rgb(122,122,122);
				barDrawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
				barDrawable.draw(canvas);
				if(barRect.left<guideRect.left&&barRect.right>guideRect.left){
					shadeDrawable.setBounds(barX, (int) barRect.top, (int) guideRect.left, (int)barRect.top+8);
					shadeDrawable.draw(canvas);
				}
			}
		}
		SingMI singPitchRef = singPitch;
		if (singPitchRef != null) {
			barRect.set(contentRect.left+contentRect.width()/2,contentRect.top, contentRect.left+contentRect.width()/2+1, contentRect.bottom);
			barRect.left =contentRect.width()/2-20;
			barRect.top = contentRect.bottom - vPadding
					- (contentRect.height() - vPadding * 2 - 15)
					* (singPitchRef.pitch - minPitch)/pitchSpan;
			// A sung pitch is accepted only when positive and its mapped top falls within the
			// view. Otherwise the indicator keeps its last position, except on the very first
			// frame, which centres it.
			if(singPitchRef.pitch>0&& barRect.top <= topOffset+contentRect.height()-15&&barRect.top>=0)
				indicatorRect.set(barRect);
			else if(firstFrame){
				firstFrame=false;
				barRect.left =contentRect.width()/2-20;
				barRect.top = topOffset+(contentRect.height()-15)/2;
				indicatorRect.set(barRect);
			}
		}else{
			// With no sung pitch the indicator is centred and indicatorTop is reset to -1, so no
			// perfect can be scored.
			barRect.left =contentRect.width()/2-15;
			barRect.top = topOffset+(contentRect.height()-15)/2;
			indicatorRect.set(barRect);
			indicatorTop=-1;
		}
		updateIndicator(indicatorTop);
		if(indicator!=null) {
			indicator.draw(canvas);
		}
		if(isPerfect) {
			Logger.debug("ScoreView", "pitch_action ipitch_actions Perfect draw line");
			lineDrawable.draw(canvas);
		}
		// Cleared so the next frame must find a visible bar again.
		hitFlag=false;
		if(volumeLevel>0)
			drawVolume(canvas);
		drawNotes(canvas);
	}
    RectF guideRect;
	Drawable indicator;

    /**
     * Picks normal or perfect indicator art and positions it from indicatorRect. On a perfect it
     * also places the perfect line and may launch a note.
     */
    private void updateIndicator(float barTop){
		indicator=normalDrawable;
		isPerfect=false;
		int range=0;
		// Band half-height is 13 px at density up to 2 and 25 px above. With indicatorRect.top 200
		// and scale 2, perfectTop is 187 and perfectBottom 213.
		if (scale <= 2) {
			perfectTop=(int)indicatorRect.top-13;
			perfectBottom=(int)indicatorRect.top+13;
			range=10;
		}
		else {
			perfectTop=(int)indicatorRect.top-25;
			perfectBottom=(int)indicatorRect.top+25;
			range=20;
		}
		this.perfectRange=range;
		if(perfectTop<0)perfectTop=0;


		Logger.debug("ScoreView ", "score view is isPerfict top is "+perfectTop+", nowPithTopPostion is"+barTop);
		// the sung pitch counts as perfect when it lies within 5px of the current base note
		if(hitFlag&&barTop>0&&(perfectTop+indicator.getIntrinsicHeight()/2-(barTop+10))>-5&&(perfectTop+indicator.getIntrinsicHeight()/2-(barTop+10))<5){
			isPerfect=true;
			indicator=perfectDrawable;
		}
		if(perfectBottom>getHeight()){
			perfectBottom=getHeight();
		}
		if(isPerfect&&hitFlag){
			if(lineDrawable!=null&&indicator!=null){
				indicator.setBounds((int) guideRect.left + 70 - indicator.getIntrinsicWidth(), perfectTop  - indicator.getIntrinsicHeight() / 2 + normalDrawable.getIntrinsicHeight() / 2, (int) guideRect.left + 70,(int) perfectTop + indicator.getIntrinsicHeight() / 2 + normalDrawable.getIntrinsicHeight() / 2);
				lineDrawable.setBounds((int) guideRect.left, perfectTop, (int) guideRect.left + lineDrawable.getIntrinsicWidth(), perfectTop + lineDrawable.getIntrinsicHeight());
				long now = System.currentTimeMillis();
				// Notes are spawned at most once per 300 ms; lastNoteTime starting at -1 lets the
				// first perfect spawn at once.
				if( now - lastNoteTime> 300) {
					Logger.debug("ScoreView", "pitch_action isPerfict left:" + activeNotes.size() + "::"+guideRect.left+",top:"+perfectTop);
					lastNoteTime = now;
					try {
						// Reuses a finished note when one is queued, otherwise allocates a new one
						// at the guide line.
						currentNote = recycledNotes.poll();
						if(currentNote == null) {
							currentNote = new Note((int) guideRect.left , perfectTop);
						} else {
							currentNote.setPoints((int) guideRect.left, perfectTop);
						}
					} catch(Exception e) {
						currentNote = new Note((int) guideRect.left, perfectTop);
					}
					activeNotes.add(currentNote);
					// The animation is started through MainThreadDispatcher, not on the render
					// thread. The Runnable reads the currentNote field when it runs.
					MainThreadDispatcher.postTask(new Runnable() {
						@Override
						public void run() {
							currentNote.startAnimation(4000, true);
						}
					});
				}
			}
		}else if(indicator!=null){
				// Normal state: the indicator sits just left of the guide line, spanning the
				// perfect band.
				indicator.setBounds((int) guideRect.left - indicator.getIntrinsicWidth(), perfectTop, (int)guideRect.left  , perfectBottom);
		}
	}

    int perfectBottom;
    int perfectRange;
	void drawNotes(Canvas canvas) {
		for (Note note : activeNotes) {
			note.draw(canvas);
		}
	}
	public void initShade() {
		if (shadeDrawable != null)
			return;

		shadeDrawable = getResources().getDrawable(R.drawable.k40_kg_pf_zhezhao);
	}

	public void clearPitch(){
		 basePitch = null;
		 singPitch = null;
	}

	int volumeLevel = 0;
	LinearGradient gradient = null;
	Paint bluePaint;
	Paint gradientPaint;

	/**
	 * Paints and gradient are created on first use. The gradient height is fixed to the view
	 * height at that moment.
	 */
	void drawVolume(Canvas canvas) {
		if (gradient == null) {
			int[] colors = new int[2];
			colors[0] = Color.YELLOW;
			colors[1] = 0xff2fb8fc;
			float[] positions = new float[2];
			positions[0] = 0;
			positions[1] = 1;
			gradient = new LinearGradient(0, 0, 0, getHeight(), colors,
					positions, Shader.TileMode.MIRROR);
		}

		if (bluePaint == null) {
			bluePaint = new Paint();
			bluePaint.setColor(Color.BLUE);
			bluePaint.setStyle(Paint.Style.FILL);
		}
		if (gradientPaint == null) {
			gradientPaint = new Paint();
			gradientPaint.setColor(Color.BLUE);
			gradientPaint.setStyle(Paint.Style.FILL);
			gradientPaint.setShader(gradient);
		}

		// Bars stack upward from the bottom, each 15 px tall with 10 px gaps and 90 px wide. Bar 0
		// spans height-15..height and bar 1 spans height-40..height-25.
		for (int i = 0; i < volumeLevel; i++) {
			canvas.drawRect(0, getHeight() - ((i + 1) * 15) - i * 10, 90,
					getHeight() - (i * 15) - i * 10, gradientPaint);
		}

	}

	/**
	 * topOffset and bottomOffset are reset for the current orientation before the rects are
	 * computed.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Offsets are recomputed for the current orientation before the rects below use them.
		isLand = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
		if(isLand) {
			topOffset = 0;
			bottomOffset = 0;
		} else {
			topOffset = 120;
			bottomOffset = 5;
		}
		viewRect.set(0, 0, MeasureSpec.getSize(widthMeasureSpec),
				MeasureSpec.getSize(heightMeasureSpec));
		contentRect.set(0, topOffset, MeasureSpec.getSize(widthMeasureSpec),
				MeasureSpec.getSize(heightMeasureSpec) - 80 - bottomOffset);
		// The clip area runs from the left edge to 4.5 dp before the now line. The shadow is a 2
		// px strip at its right edge, stretched past topOffset and bottomOffset.
		clipRect.set(0,0,(viewRect.width())*pitchOffsetX/pitchRange-(int)(getResources().getDisplayMetrics().density*9f/2f),viewRect.height());
		shadowRect.set(clipRect.right,clipRect.top-topOffset,clipRect.right+2,clipRect.bottom+bottomOffset);
		// Guide line is 9 dp wide, centred on the now line. With width 1024 and density 2 it spans
		// 291..309.
		guideRect.set((viewRect.width())*pitchOffsetX/pitchRange-(int)(getResources().getDisplayMetrics().density*9f/2f),topOffset,(viewRect.width())*pitchOffsetX/pitchRange+(int)(getResources().getDisplayMetrics().density*9f/2f),viewRect.height()-bottomOffset);
		// Example: content height 403 and margin 25 give (3 + 25) / 2 = 14 px padding.
		vPadding = (int) ((contentRect.height() % pitchMargin + pitchMargin) / 2.f);
	}

	@Override
	public void onSurfaceTextureAvailable(SurfaceTexture surface, int width,
			int height) {

		// Each surface gets a fresh render thread and handler. playPosition restarts at 0 and the
		// first frame is posted.
		if (scoreThread != null && !scoreThread.isAlive()) {
			scoreThread.quit();
			scoreThread = null;
		}

		scoreThread = new HandlerThread("scoreViewThread");
		scoreThread.start();
		renderHandler = new Handler(scoreThread.getLooper());
		running = true;
		playPosition = 0;

		postDraw();


	}

	@Override
	public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
		if (scoreThread != null) {
			scoreThread.quit();
			scoreThread = null;
		}

		// Holding drawTask's lock makes any frame in progress finish before running drops and the
		// handler is cleared, so drawTask stops reposting itself.
		synchronized (drawTask) {
			running = false;
			renderHandler= null;
		}
		return true;
	}

	@Override
	public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width,
			int height) {

	}

	@Override
	public void onSurfaceTextureUpdated(SurfaceTexture surface) {

	}

	/**
	 * Mismatched or missing arrays clear both base and sung pitch. Valid input rescans the min and
	 * max pitch over the whole melody.
	 */
	void setBasePitch(MI basePitch) {
		if (basePitch != null && basePitch.pitch != null
				&& basePitch.Start != null && basePitch.End != null) {
			if (basePitch.pitch.length != basePitch.Start.length
					|| basePitch.pitch.length != basePitch.End.length) {
				this.basePitch = null;
				this.singPitch = null;

			} else {
				this.basePitch = basePitch;

				int i;
				minPitch = Short.MAX_VALUE;
				maxPitch = Short.MIN_VALUE;
				for (i = 0; i < this.basePitch.pitch.length; ++i) {
					if (minPitch > this.basePitch.pitch[i])
						minPitch = this.basePitch.pitch[i];
					if (maxPitch < this.basePitch.pitch[i])
						maxPitch = this.basePitch.pitch[i];
				}

				// Prevents division by zero when all notes share one pitch.
				pitchSpan = Math.max(1, maxPitch - minPitch);
			}
		} else {
			this.basePitch = null;
			this.singPitch = null;
		}
	}

	Rect dstRect = null;
	Rect srcRect = null;
	Bitmap mainBg;
	public void setMainBg(Bitmap bitmap) {
		mainBg = bitmap;
	}
	
	public void setPlayPos(long playpos) {		
		Logger.info("onScoreInited", "onScoreInited"+(System.currentTimeMillis()-lastTime));
		lastTime=System.currentTimeMillis();
		playPosition = playpos;
	}

	Handler renderHandler = null;
	long lastTime = System.currentTimeMillis();
	public void setScore(int score) {
		this.score = score;
		Logger.debug("ScoreView", "scoreview set score"+score);
	}

	/**
	 * Null is ignored, so the last sung pitch stays until clearPitch or an invalid setBasePitch.
	 */
	public void setSingPitch(SingMI singPitch) {
		if (singPitch != null) {
			this.singPitch = singPitch;
			Logger.debug("ScoreView", "scoreView setSingPitch=" + (int) singPitch.pitch);
		}
	}



	/**
	 * Ten volume units per bar, e.g. 57 gives 5 bars; values below 10 draw nothing.
	 */
	public void setVolume(int volume) {
		this.volumeLevel = volume / 10;
	}

	Paint clearPaint = new Paint();
	PorterDuffXfermode clearMode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
	PorterDuffXfermode srcMode = new PorterDuffXfermode(PorterDuff.Mode.SRC);

	Runnable drawTask = new Runnable() {
		@Override
		public void run() {
			// Inside this Runnable, this is drawTask itself, the same lock
			// onSurfaceTextureDestroyed takes.
			synchronized (this) {
			if (running) {
				Canvas canvas = lockCanvas();
				if (canvas == null)
					return;
				// Clears the whole surface to transparent, then restores SRC mode on the paint.
				clearPaint.setXfermode(clearMode);
				canvas.drawPaint(clearPaint);
				clearPaint.setXfermode(srcMode);
				canvas.clipRect(viewRect);
				// In portrait the background bitmap is drawn shifted up by a scaled 810, with its
				// destination rect computed once.
				if(!isLand&&mainBg!=null){
					if (srcRect == null)
						srcRect = new Rect(0, 0, mainBg.getWidth(), mainBg.getHeight());
					if (dstRect == null) {
						int topHeight = ScreenAdapter.scale(810);
						int bottom = ScreenAdapter.getPortraitHeight() - topHeight;
						Logger.debug("ScoreView", "scroe view topHeight:" + topHeight + ",bottom=" + bottom + ", relx =" + (getHeight() + 300));
						dstRect = new Rect(0, 0 - topHeight, getWidth(), bottom);
					}
					canvas.drawBitmap(mainBg, srcRect, dstRect, null);
				}
				drawScore(canvas);
				unlockCanvasAndPost(canvas);
				// Reposts itself every 40 ms; the chain stops once running is false or the handler
				// is gone.
				if(renderHandler != null) {
					renderHandler.postDelayed(this, 40);
				}
			}
			}

		}
	};

	/**
	 * Sets the same offsets as onMeasure, but the rects keep their old values until the next
	 * measure.
	 */
	public void setisLand(boolean isLand) {
		this.isLand = isLand;
		if(this.isLand){
			topOffset=0;
			bottomOffset=0;
		}else{
			topOffset=120;
			bottomOffset=5;
		}
	}

	/**
	 * Floating note sprite that runs from the guide line to the top. posX/posY hold the current
	 * animated position that draw uses.
	 */
	class Note extends Drawable {
		Drawable noteDrawable;
		int noteWidth;
		int noteHeight;
		private Point startPoint;
		private Point endPoint;
		int posX;
		int posY;
		AnimatorSet animatorSet;
		public Note(int x, int y) {
			setPoints(x, y);
			noteWidth = ScreenAdapter.scale(35);
			noteHeight = ScreenAdapter.scale(40);
			this.posX = x;
			this.posY = y;
			noteDrawable = getContext().getResources().getDrawable(R.drawable.k40_yinfu);
		}
		
		public void recycle() {
			activeNotes.remove(this);
			recycledNotes.add(this);
		}

		/**
		 * The end point is at the top (y 0), shifted sideways by up to 1000 px, left when y is
		 * even and right when it is odd.
		 */
		public void setPoints(int x,int y) {
			int dx;
			dx = (int) (y % 2 == 0 ? (-(Math.random() * 1000)) :Math.random()* 1000);
			startPoint = new Point(x, y);
			endPoint = new Point(x + dx,0);
		}
		public void startAnimation(int duration, boolean blEffect) {
			Log.d("startAnimation", duration+"+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++");
			if (startPoint == null || endPoint == null) {
				throw new IllegalArgumentException("mStartPoint is not null or mEndPoint is not null");
			}
			// Middle point x is a random 660..860 passed through ScreenAdapter.scale, at half the
			// height between start and end.
			int newX = (int) (660 + Math.random() * 200);
			Point middlePoint = new Point(ScreenAdapter.scale(newX), (startPoint.y + endPoint.y) / 2);
			PointEvaluator pointEvaluator = new PointEvaluator(middlePoint);

			ObjectAnimator scale = ObjectAnimator.ofFloat(this, "scaleX", 0f, 1f);
			this.posX = startPoint.x;
			this.posY = startPoint.y;
			scale.setDuration(500);
			scale.setInterpolator(new AccelerateInterpolator());
			ValueAnimator moveAnimator = ValueAnimator.ofObject(pointEvaluator, startPoint,
					endPoint);
			moveAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					// Alpha falls from 1 at the start height to 0 at the top, since it is the
					// current y over the start y.
					Point currentPoint = (Point) animation.getAnimatedValue();
					posX = currentPoint.x;
					posY = currentPoint.y;
					Logger.debug("ScoreView", "scoreview onAnimationUpdate x="+posX+",y="+posY+" ,"+this);
					// fade out as the note rises towards the top
					float alpha = ((float)currentPoint.y) * 1 / startPoint.y;
					setAlpha((int) (alpha*255));
				}
			});
			moveAnimator.setDuration(duration);
			moveAnimator.addListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					super.onAnimationEnd(animation);
					// On finish the note is hidden and moved to recycledNotes for reuse by
					// updateIndicator.
					setAlpha(0);
					recycle();
				}

				@Override
				public void onAnimationStart(Animator animation) {
					super.onAnimationStart(animation);
				}
			});
			moveAnimator.setInterpolator(new AccelerateInterpolator());

			animatorSet = new AnimatorSet();
			animatorSet.play(moveAnimator).with(scale);
			animatorSet.start();
		}
		@Override
		public void draw(Canvas canvas) {
			// Bounds are rebuilt each frame from the animated position and the scaled 35×40 size.
			noteDrawable.setBounds(posX, posY, posX + noteWidth,
					posY + noteHeight);
			noteDrawable.draw(canvas);
		}

		@Override
		public int getOpacity() {
			return 0;
		}
		@Override
		public void setAlpha(int alpha) {
			if (noteDrawable != null) {
				noteDrawable.setAlpha(alpha);
			}
		}

		@Override
		public void setColorFilter(ColorFilter cf) {
		}

		
	}
	long lastNoteTime = -1;

}

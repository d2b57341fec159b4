/*
 * Draws the overlay on top of the camera preview, using the framing rectangle from the
 * CameraManager passed in through setCameraManager; until that manager is set or it gives a
 * rectangle, nothing is drawn. Each pass darkens everything outside the frame. When a result
 * bitmap is present, that bitmap is drawn over the frame and no further redraw is scheduled.
 * Otherwise the pass draws corner bitmaps, a scan line moving down the frame, a hint below it, and
 * candidate result points, then asks for the frame area to be redrawn after 10 ms. Between frames
 * the scan line position carries over, and each frame's point list becomes the next frame's faded
 * points.
 */
package cn.galnenor.android.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;

import cn.galnenor.android.scanner.camera.CameraManager;

import com.ralnenix.kalaok.R;
import com.google.zxing.ResultPoint;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * This view is overlaid on top of the camera preview. It adds the viewfinder
 * rectangle and partial transparency outside it, as well as the scan line
 * animation and result points.
 */
public final class ViewfinderView extends View {
	/**
	 * These are static, so every instance shares them and each constructor overwrites them with
	 * its own display's values.
	 */
	private static int scanLineHeight;
	private static int scanInset;
	private int cornerOffset;

	private static float density; // 当前手机分辨率的密度

	/**
	 * Cleared on the first scan-line draw, which is the only time the frame's top and bottom are
	 * captured.
	 */
	boolean isFirst = true;

	private final int maskColor;
	private final int resultColor;
	private final int pointColor;
	private Paint paint;
	private Bitmap resultBitmap;
	private CameraManager cameraManager;
	private List<ResultPoint> possiblePoints;
	private List<ResultPoint> lastPoints;
	private int scanBottom;
	private int scanY;

	// This constructor is used when the class is built from an XML resource.
	public ViewfinderView(Context context, AttributeSet attrs) {
		super(context, attrs);

		density = context.getResources().getDisplayMetrics().density;
		// 0dp always gives 0, so the corner bitmaps sit flush with the frame's edges.
		cornerOffset = dpToPx(context, 0);
		scanInset = dpToPx(context, 20);
		scanLineHeight = dpToPx(context, 3);

		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		Resources resources = getResources();
		maskColor = resources.getColor(R.color.viewfinder_conver);
		resultColor = resources.getColor(R.color.result_view);

		pointColor = resources.getColor(R.color.possible_result_points);
		possiblePoints = new ArrayList<ResultPoint>(5);
		lastPoints = null;
	}
	

	/**
	 * 描绘扫描线
	 * 
	 * @param canvas
	 * @param frame
	 */
	private void drawScanLine(Canvas canvas, Rect frame) {
		// scanBottom is captured once, so a framing rectangle that changes later still wraps the
		// line at the first frame's bottom.
		if (isFirst) {
			isFirst = false;
			scanY = frame.top;
			scanBottom = frame.bottom;
		}

		// The line moves 10 px per pass. With a frame from 100 to 400 it steps 110, 120 and on to
		// 390; the step to 400 sends it back to 100.
		scanY += 10;

		if (scanY >= scanBottom) {
			scanY = frame.top;
		}

		Rect lineRect = new Rect();
		// The line is inset 20dp from each side and is 3dp tall, and the whole bitmap is stretched
		// into that rectangle.
		lineRect.left = frame.left + scanInset;
		lineRect.right = frame.right - scanInset;

		lineRect.top = scanY;
		lineRect.bottom = lineRect.top + scanLineHeight;
		BitmapDrawable smxBd = (BitmapDrawable) getResources().getDrawable(
				R.drawable.k40_sys_smx);
		Bitmap smxBitmap = smxBd.getBitmap();
		canvas.drawBitmap(smxBitmap, null, lineRect, paint);
	}

	private void drawMask(Canvas canvas, Rect frame) {

		int width = canvas.getWidth();
		int height = canvas.getHeight();

		// Draw the exterior (i.e. outside the framing rect) darkened
		paint.setColor(resultBitmap != null ? resultColor : maskColor);
		// The strips cover top, left, right and bottom. The right and bottom strips begin one
		// pixel past the frame edges, so the frame's own right and bottom pixels are left
		// uncovered.
		canvas.drawRect(0, 0, width, frame.top, paint);
		canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, paint);
		canvas.drawRect(frame.right + 1, frame.top, width, frame.bottom + 1,
				paint);
		canvas.drawRect(0, frame.bottom + 1, width, height, paint);
	}

	private void drawCorners(Canvas canvas, Rect frame) {

		paint.setColor(0xFFFFFFFF);
		// Bitmap drawing uses the paint's alpha, which an earlier pass may have left at 0x40 or
		// 127, so it is reset to fully opaque here.
		paint.setAlpha(0xFF);

		Resources resource = this.getResources();

		// All four corner bitmaps are decoded on each draw and recycled after use below.
		Bitmap topLeftBitmap = BitmapFactory.decodeResource(resource,
				R.drawable.k40_sys_smk_topleft);
		Bitmap topRightBitmap = BitmapFactory.decodeResource(resource,
				R.drawable.k40_sys_smk_topright);
		Bitmap bottomLeftBitmap = BitmapFactory.decodeResource(resource,
				R.drawable.k40_sys_smk_bottomleft);
		Bitmap bottomRightBitmap = BitmapFactory.decodeResource(resource,
				R.drawable.k40_sys_smk_bottomright);

		canvas.drawBitmap(topLeftBitmap, frame.left + cornerOffset, frame.top
				+ cornerOffset, paint);
		canvas.drawBitmap(topRightBitmap, frame.right - cornerOffset
				- topRightBitmap.getWidth(), frame.top + cornerOffset, paint);
		// The bottom corners are drawn 2 pixels lower than a flush fit.
		canvas.drawBitmap(bottomLeftBitmap, frame.left + cornerOffset, frame.bottom
				- cornerOffset - bottomLeftBitmap.getHeight() + 2, paint);
		canvas.drawBitmap(bottomRightBitmap, frame.right - cornerOffset
				- bottomRightBitmap.getWidth(), frame.bottom - cornerOffset
				- bottomRightBitmap.getHeight() + 2, paint);

		topLeftBitmap.recycle();
		topRightBitmap.recycle();
		bottomLeftBitmap.recycle();
		bottomRightBitmap.recycle();
	}

	public int dpToPx(Context context, float dp) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Rounds to the nearest pixel: 3dp at density 1.5 gives 4.5 + 0.5 = 5, and 20dp gives
		// 30.5, truncated to 30.
		return (int) (dp * scale + 0.5f);
	}

	@Override
	public void onDraw(Canvas canvas) {
		// The draw works from a local copy of the manager field.
		CameraManager cache = cameraManager;
		if (cache == null)
			return;

		Rect frame = cache.getFramingRect();
		if (frame == null) {
			return;
		}

		drawMask(canvas, frame);

		if (resultBitmap != null) {
			// Draw the result bitmap over the scanning rectangle
			paint.setAlpha(0xA0);
			canvas.drawBitmap(resultBitmap, null, frame, paint);
		} else {
			// Draw the corners
			drawCorners(canvas, frame);

			drawScanLine(canvas, frame);

			paint.setColor(0xffffffff);
			// The hint is 16 units times the density, drawn at alpha 0x40 from the frame's left
			// edge, 30 density units below its bottom.
			paint.setTextSize(16.f * density);
			paint.setAlpha(0x40);
			paint.setTypeface(Typeface.create("System", Typeface.BOLD));
			canvas.drawText(
					getResources().getString(R.string.viewfinder_info1),
					frame.left, frame.bottom + 30.0f * density, paint);

			List<ResultPoint> currentPossible = possiblePoints;
			Collection<ResultPoint> currentLast = lastPoints;
			// Point coordinates are relative to the frame. The current list moves into lastPoints
			// and a fresh list takes its place. Its points are drawn opaque at radius 6, then the
			// previous frame's points are drawn at radius 3 and half alpha; an empty list clears
			// lastPoints.
			if (currentPossible.isEmpty()) {
				lastPoints = null;
			} else {
				possiblePoints = new ArrayList<ResultPoint>(5);
				lastPoints = currentPossible;
				paint.setAlpha(0xFF);
				paint.setColor(pointColor);
				for (ResultPoint point : currentPossible) {
					canvas.drawCircle(frame.left + point.getX(), frame.top
							+ point.getY(), 6.0f, paint);
				}
			}
			if (currentLast != null) {
				paint.setAlpha(127);
				paint.setColor(pointColor);
				for (ResultPoint point : currentLast) {
					canvas.drawCircle(frame.left + point.getX(), frame.top
							+ point.getY(), 3.0f, paint);
				}
			}

			// Request another update at the animation interval, but only repaint
			// the framing rectangle, not the entire viewfinder mask.
			postInvalidateDelayed((long) 10, frame.left, frame.top, frame.right,
					frame.bottom);

		}
	}

	/**
	 * 设置CameraManager
	 */
	public void setCameraManager(CameraManager cameraManager) {
		// Must be set before the view draws anything.
		this.cameraManager = cameraManager;
	}

}

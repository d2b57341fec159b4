/*
 * Inflates a lyric-play layout into this relative layout, keeps references to its three indicator
 * images, its linear container and its four text views, and gives every text view the same white
 * shadow. A line number kept here starts at -1 and can be read back, and a private helper turns it
 * into an odd-or-even flag; the selected flag and offset are public fields left to callers.
 */
package cn.galnenor.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnenix.karaoke.impls.ui.base.DensityUtil;
import com.ralnenix.kalaok.R;

import me.lxw.dtl.scale.ScreenAdapter;

/**
 * 歌词播放视图
 */
public class CustomTrcPlayView extends RelativeLayout {

	public boolean selected = false;

	/**
	 * Starts at -1 before any line is set; the parity helper treats -1 as odd.
	 */
	private int lineNumber = -1;
	private boolean oddLine = true;

	boolean dirty = false;

	public int offset = 0;

	public CustomTrcPlayView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	private ImageView indicator1;

	private ImageView indicator2;
	private ImageView indicator3;
	private LinearLayout container;

	private TextView frontText;
	private TextView frontTextAlt;
	private TextView backText;
	private TextView backTextAlt;

	private void initViews() {
		// The layout is inflated with no parent and then attached with addView, and only after
		// that do the findViewById lookups below find its children.
		View view = ScreenAdapter.inflateView(R.layout.trc_play_view, (ViewGroup) null);
		addView(view);
		indicator1 = (ImageView) findViewById(R.id.p1);
		indicator2 = (ImageView) findViewById(R.id.p2);
		indicator3 = (ImageView) findViewById(R.id.p3);
		container = (LinearLayout) findViewById(R.id.ppp);
		frontText = (TextView) findViewById(R.id.text_f);
		frontTextAlt = (TextView) findViewById(R.id.text_f_1);
		backText = (TextView) findViewById(R.id.text_b);
		backTextAlt = (TextView) findViewById(R.id.text_b_1);

		// Shadow radius and x and y offsets are each 1dp converted to pixels, in opaque white; the
		// same shadow is applied to all four text views.
		frontText.setShadowLayer(DensityUtil.dpToPx(getContext(), 1),
				DensityUtil.dpToPx(getContext(), 1),
				DensityUtil.dpToPx(getContext(), 1),
				0xffffffff);

		frontTextAlt.setShadowLayer(DensityUtil.dpToPx(getContext(), 1),
				DensityUtil.dpToPx(getContext(), 1),
				DensityUtil.dpToPx(getContext(), 1),
				0xffffffff);

		backText.setShadowLayer(DensityUtil.dpToPx(getContext(), 1),
				DensityUtil.dpToPx(getContext(), 1),
				DensityUtil.dpToPx(getContext(), 1),
				0xffffffff);

		backTextAlt.setShadowLayer(DensityUtil.dpToPx(getContext(), 1),
				DensityUtil.dpToPx(getContext(), 1),
				DensityUtil.dpToPx(getContext(), 1),
				0xffffffff);
	}

	public void setTextSize(int size) {
	}

	// 记录当前行号是否为奇数
	private void getIndex() {
		// Java's remainder keeps the sign of the dividend, so -1 % 2 is -1 and counts as odd,
		// while 4 % 2 is 0 and counts as even.
		oddLine = lineNumber % 2 != 0;
	}

	public int getLineNumber() {
		return lineNumber;
	}

}

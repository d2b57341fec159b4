/*
 * Shows a karaoke lyric track as two rows of text, with a countdown of three dots before the first
 * line. Each row stacks a coloured highlight copy of the text over a base copy, and the highlight
 * is widened as time passes to show progress. hasTrack or isInPlaylist parses a lyric file into
 * TrcLine entries. play resets to the start, and repeated seekTo calls then pick the playing line,
 * swap which row holds it and resize its highlight. The rows alternate: the playing line sits in
 * one row and the upcoming line in the other.
 */
package com.ralnenix.karaoke.impls.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.ViewGroup.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.impls.ui.base.UIImageView;
import com.ralnenix.karaoke.impls.ui.base.UILinearLayout;
import com.ralnenix.karaoke.impls.ui.base.UIRelativeLayout;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.interfaces.ui.widget.ITrcPlayView;
import com.ralnenix.libs.KaraokeTrc;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Vector;

/**
 *
 * 视图组建:[显示歌词区域]
 */

public class TrcPlayView extends UIRelativeLayout implements ITrcPlayView {

	/**
	 * Last playback time passed to seekTo plus the public offset, in milliseconds; it is compared
	 * with line start times and word end times.
	 */
	private int position;
	/**
	 * Line read by getCurrentPosition: the first line after play or clearLyrics, then the line
	 * after the playing one once refreshLyricText runs, or null at the last line.
	 */
	private TrcLine currentLine;

    /**
     * Each row has a base view and a highlight view with the same text and size, so the highlight
     * covers the base exactly up to its own width.
     */
    private UITextView lineOneBase;
    private UITextView lineOneHighlight;
    private UITextView lineTwoBase;
    private UITextView lineTwoHighlight;


	UIRelativeLayout lyricRow;
	UIRelativeLayout lyricRowTwo;
    private UILinearLayout countdownView;
	private UIImageView dotFirst;
	private UIImageView dotSecond;
	private UIImageView dotThird;

	/**
	 * Parsed track; hasTrack replaces it with a new list on each load, even when parsing later
	 * fails.
	 */
	private ArrayList<TrcLine> lines;
	private int currentIndex = -1;// index of the playing line
	/**
	 * True when the playing line is in the first row and the upcoming line in the second.
	 */
	private boolean oddIndex = true;
	UIRelativeLayout topLayout;

	public boolean ended = false;
	private Context context;


	/**
	 * Builds the view tree once: a bottom-anchored container holding the dot row, then the first
	 * lyric row below it, indented from the left, then the second row below that, aligned to the
	 * right.
	 */
	public TrcPlayView(Context context) {
		super(context);
		this.context = context;

		topLayout = new UIRelativeLayout(context);
		topLayout.setLayoutSize(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		topLayout.setMargins(0, 0, 0, 60);
		addView(topLayout, RelativeLayout.ALIGN_PARENT_BOTTOM);

        // the three dots

		countdownView = new UILinearLayout(context);
		countdownView.setLayoutSize(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		countdownView.setMarginLeft(60);
		countdownView.setVertical(false);

		topLayout.addView(countdownView);
		// Value 4 is View.INVISIBLE, so the dots keep their space while hidden and the rows below
		// do not shift.
		countdownView.setVisibility(4);

		dotFirst = new UIImageView(context);
		dotFirst.setLayoutSize(40, 40);
		dotFirst.setImageResource(R.drawable.red_ponit);
		countdownView.addView(dotFirst);

		dotSecond = new UIImageView(context);
		dotSecond.setLayoutSize(40, 40);
		dotSecond.setMarginLeft(10);
		dotSecond.setMarginRight(10);
		dotSecond.setImageResource(R.drawable.red_ponit);
		countdownView.addView(dotSecond);

		dotThird = new UIImageView(context);
		dotThird.setLayoutSize(40, 40);
		dotThird.setImageResource(R.drawable.red_ponit);
		countdownView.addView(dotThird);

		// top lyric row
		lyricRow = new UIRelativeLayout(context);
		lyricRow.setLayoutSize(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		lyricRow.setMarginLeft(60);
		topLayout.addView(lyricRow, -1, RelativeLayout.BELOW, countdownView.getId());
		// one line of lyrics

		lineOneBase = new UITextView(context);
		lineOneBase.setLayoutSize(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		lineOneBase.setTextStyle(60, -1);
		lineOneBase.setShadow(1.0F, 1.0F, 1.0F, Color.BLACK);
		lyricRow.addView(lineOneBase);

		lineOneHighlight = new UITextView(context);
		// Highlight starts at zero width, so nothing is coloured until setHighlightWidth widens
		// it.
		lineOneHighlight.setLayoutSize(0, LayoutParams.WRAP_CONTENT);
		lineOneHighlight.setBackgroundColor(getContext().getResources().getColor(
				R.color.transparent));
		lineOneHighlight.setShadow(1.0F, 1.0F, 1.0F, getContext().getResources().getColor(R.color.color_000000));
		lineOneHighlight.setSingleLine();
		// Single line with no ellipsis, so narrowing the view cuts the text off instead of adding
		// an ellipsis.
		lineOneHighlight.setEllipsize((TextUtils.TruncateAt) null);
		lineOneHighlight.setTextStyle(60, getContext().getResources().getColor(R.color.color_53e1ff));
		lyricRow.addView(lineOneHighlight);
		//second row
		lyricRowTwo = new UIRelativeLayout(context);
		lyricRowTwo.setLayoutSize(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lyricRowTwo.setMarginRight(60);
		topLayout.addView(lyricRowTwo, RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.BELOW,
				lyricRow.getId());
		//second line of lyrics
		lineTwoBase = new UITextView(context);
		lineTwoBase.setLayoutSize(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lineTwoBase.setTextStyle(60, -1);
		lineTwoBase.setShadow(1.0F, 1.0F, 1.0F, getContext().getResources().getColor(R.color.color_000000));
		lyricRowTwo.addView(lineTwoBase);

		lineTwoHighlight = new UITextView(context);
		lineTwoHighlight.setLayoutSize(1, LayoutParams.WRAP_CONTENT);
		lineTwoHighlight.setBackgroundColor(getContext().getResources().getColor(
				R.color.transparent));
		lineTwoHighlight.setEllipsize((TextUtils.TruncateAt) null);
		lineTwoHighlight.setShadow(1.0F, 1.0F, 1.0F, getContext().getResources().getColor(R.color.color_000000));
		lineTwoHighlight.setSingleLine();
		lineTwoHighlight.setTextStyle(60, getContext().getResources().getColor(R.color.color_53e1ff));
		lyricRowTwo.addView(lineTwoHighlight);

    }

	/**
	 * Needs currentIndex to be 0 or more, which seekTo ensures by calling this only after a valid
	 * key. At the last line the other row keeps its old text.
	 */
	private void refreshLyricText() {
		if (lines != null && lines.size() > (0)) {
            // currentLine is the upcoming line. At the last line it is null and only the playing
            // row is updated.
            currentLine = currentIndex < lines.size() - 1 ? lines
                    .get(currentIndex + 1) : null;//如果位置小于歌词行数-1歌词行号就等于当前行号+1
			if (oddIndex) { // the playing line goes to the first row, the next one to the second

				if (currentLine != null) {
					lineTwoBase.setText(currentLine.getText());
					lineTwoHighlight.setText(currentLine.getText());
				}
				lineOneBase.setText(lines.get(currentIndex).getText());
				lineOneHighlight.setText(lines.get(currentIndex).getText());
			} else { // the playing line goes to the second row, the next one to the first
				if (currentLine != null) {
					lineOneBase.setText(currentLine.getText());
					lineOneHighlight.setText(currentLine.getText());
				}
				lineTwoBase.setText(lines.get(currentIndex).getText());
				lineTwoHighlight.setText(lines.get(currentIndex).getText());

			}
		}
	}

	/**
	 * Java's % keeps the sign, so -1 % 2 is -1 and currentIndex -1 gives true; 0 gives false and 1
	 * gives true.
	 */
	private void updateOddIndex() {
		oddIndex = currentIndex % 2 == 0 ? false : true;//奇数返回true 偶数返回false
	}

	/**
	 * In lrc mode the whole line lights at once: the highlight is set to the full measured width
	 * of the playing line's lyric.
	 */
	void adjustLineHighlight() {
		if (lines != null && lines.size() > 0) {
			// Both highlight views use the same text size, so the first row's paint measures text
			// for either row.
			final TextPaint tvPaint = ((TextView) lineOneHighlight.getView())
					.getPaint();
			int width = (int) tvPaint.measureText(lines.get(currentIndex).lyric);
			if (tvPaint != null) {
				setHighlightWidth(oddIndex ? lineOneHighlight
						: lineTwoHighlight, width);
			}
		}
	}

	/**
	 * 歌词移动
	 */
	void adjustWordHighlight() {
		// Highlight width is the width of the words already finished plus the elapsed share of the
		// current word.
		if (lines != null && lines.size() > 0) {
			final TextPaint tvPaint = ((TextView) lineOneHighlight
					.getView()).getPaint();
			TrcLine line = lines.get(currentIndex);
			// A line without lyric text has no word to highlight.
			if (line.getWords().isEmpty())
				return;
			// 比较时间 如果大于或等于最后一个字的时间整行停止在最后一个字
			int i = 0;
			String s = "";
			// The first word whose end time is at or after the position is the current one; every
			// word before it is added to s.
			for (int n = 0; n < line.wordEndTimes.length; n++) {
				if (position <= line.wordEndTimes[n]) {
					i = n;
					break;
				} else {
					s = s + line.getWords().get(n);
				}
			}
			float width1 = tvPaint.measureText(s);
			String string = (String) line.getWords().get(i);  //获取当前进行移动的字
			float width2 = tvPaint.measureText(string);  //获取当前进行移动的字的宽度

			// Example: finished words 100 px wide, current word 40 px, end time 5000 ms, duration
			// 400 ms, position 4700 ms. The remaining 300 ms gives 30 px still unlit, so the width
			// is 100 + 40 - 30 = 110.
			float width3 = line.wordEndTimes[i] - position;

			float width5 = width2 * width3 / line.wordDurations[i];  //获取比率后当前字的移动宽度
			float width4 = width1 + width2;

			float width6 = (width4 - width5);  //预计移动距离减去当前移动距离(移动距离最终接收哦把进行移动的宽度值  currentWidth)
			int currentWidth = (int) (width6);

			if (tvPaint != null) {
				// On the second-to-last line, once the finished words cover all but one character,
				// 50 px is added to the width.
				if (currentIndex == lines.size() - 2
						&& s.length() == (line.getText().length() - 1)) {
					currentWidth = currentWidth + 50;
				}
				setHighlightWidth(oddIndex ? lineOneHighlight
						: lineTwoHighlight, currentWidth);
			}
		}
	}

	@Override
	public void setPosition(int position) {
        // The argument is used as a gravity value for all four text views, so the base and
        // highlight text stay lined up.
        lineOneBase.setGravity(position);
        lineTwoBase.setGravity(position);
        lineOneHighlight.setGravity(position);
        lineTwoHighlight.setGravity(position);
	}

	// dynamically adjust the width of the highlight textview
	void setHighlightWidth(UITextView destHighlightTV, int newWidth) {
		// Moves the view's right edge directly through layout() without changing its layout
		// params, keeping left, top and bottom.
		destHighlightTV.getView().layout(destHighlightTV.getView().getLeft(),
				destHighlightTV.getView().getTop(), destHighlightTV.getView().getLeft() + newWidth,
				destHighlightTV.getBottom());
	}

	/**
	 * Example: "01:02.345" becomes "01@02@345", giving (1*60 + 2)*1000 + 345 = 62345 ms plus the
	 * offset. The third field is added as it stands, so "01:02.34" gives 62034. A tag with fewer
	 * than three fields throws, and hasTrack catches that.
	 */
	void parseLineTime(String s, TrcLine line, int offset) {
		line.timeTag = s;
		s = s.replace(":", ".");
		s = s.replace(".", "@");
		String[] baseTimes = s.split("@");
		int d = (Integer.parseInt(baseTimes[0]) * 60 + Integer.parseInt(baseTimes[1])) * 1000 + Integer.parseInt(baseTimes[2]) + offset;
		line.startTime = d;

	}

	/**
	 * totalDuration is the sum of every comma-separated duration, even ones beyond the word count.
	 */
	void parseWordTimes(String lineWord, String times, TrcLine line) {
		line.wordTimesText = times;
		String[] ss = times.split(",");
		int sum = 0;
		for(int i = 0;i<ss.length;i++)
			sum += Integer.valueOf(ss[i]);
		line.totalDuration = sum;
		Vector<String> words = new Vector<String>();
		int num = 0;
		// Any character other than a letter, digit or apostrophe ends a word and stays in it, as
		// does the last character. "Hi you" gives "Hi " and "you", and each CJK character becomes
		// its own word. num always equals words.size() before add, so every token is kept.
		for (int i = 0, j = 0; i < lineWord.length(); i++) {
			int ch = i + 1;
			String s1 = lineWord.substring(i, ch);
			if (!s1.matches("[a-zA-Z0-9']") || i == lineWord.length() - 1) {
				s1 = lineWord.substring(j, ch);
				if (num <= words.size()) {
					words.add(s1);
					num++;
				}
				j = ch;
			}
		}
		line.setWords(words);
        int[] nums = new int[words.size()];

		line.wordEndTimes = new int[words.size()];

		line.wordDurations = new int[words.size()];

        // End times build up from the line start. Start 1000 ms with durations "200,300" gives end
        // times 1200 and 1500.
        int cumTime = line.startTime;
		for (int i = 0; i < words.size(); i++) {
            if(i < ss.length) {
                nums[i] = Integer.valueOf(ss[i]);
                line.wordDurations[i] = nums[i];
                line.wordEndTimes[i] += cumTime + line.wordDurations[i];
                cumTime = line.wordEndTimes[i];
            }else{
                // Words with no duration left get end time 0 and duration 0, so
                // adjustWordHighlight counts them as already finished.
                nums[i] = 0;
                line.wordEndTimes[i] = 0;
            }
		}

		line.wordTimes = nums;
	}

	/**
	 * seekTo and updateCountdown show the dots only while this flag is set.
	 */
	public void setCountdownEnabled(boolean countdownEnabled) {
		this.countdownEnabled = countdownEnabled;
        countdownView.setVisible(countdownEnabled ? true
                : false);
	}

    @Override
    public boolean hasTrack(String pathName) {
		// Loads pathName as lrc when lineMode is set, or as trc otherwise; an "arc" file is always
		// read as trc after decryption. Returns false on any exception, leaving lines holding
		// whatever was parsed before the failure.
		this.lines = new ArrayList<TrcLine>();
		File file = new File(pathName);
		FileInputStream fos = null;
		InputStreamReader reader = null;
		BufferedReader bufferedReader = null;
		try {
			fos = new FileInputStream(file);
			reader = new InputStreamReader(fos, "UTF-8");
			bufferedReader = new BufferedReader(reader);
			boolean isArc = false;
			// The extension check is case-sensitive. A path with no dot compares the whole path.
			String end = pathName.substring(pathName
					.lastIndexOf(".") + 1);
			if (end.equals("arc")) {
				isArc = true;
			}
			if (!isArc) {
				String lineStr = "";
				int offset = 0;
				while ((lineStr = bufferedReader.readLine()) != null) {
					if(lineStr.indexOf("[offset:")!=-1){
						// "[offset:N]" shifts the start times only of lines read after it.
						offset = Integer.valueOf(lineStr.substring(lineStr.indexOf(":")+1,lineStr.indexOf("]")));
					}else{
						TrcLine line = new TrcLine();
						lineStr = lineStr.replace("[", "");
						lineStr = lineStr.replace("]", "@");
						// A trc line "[time][durations]text" splits into three fields, and an lrc
						// line "[time]text" into two. A line without ']' gives one field and is
						// skipped. A trc line with only two fields gets empty lyric text.
						String[] strIn = lineStr.split("@");
						if (!lineMode && strIn.length > 1) { // trc track: every word
							// carries its own timing
							parseLineTime(strIn[0], line, offset);
							line.lyric = strIn.length > 2 ? strIn[2] : "";

							parseWordTimes(line.lyric, strIn[1], line);
							lines.add(line);
						} else if (lineMode && strIn.length > 1) { // lrc track,
							// use the whole line as the minimal
							// synchronization unit
							parseLineTime(strIn[0], line, offset);
							line.lyric = strIn[1];
							lines.add(line);
						}
					}
				}
			} else {
				int offset = 0;
				StringBuilder tempStr = new StringBuilder("");
				String lineStr = "";
				while ((lineStr = bufferedReader.readLine()) != null) {
					tempStr.append(lineStr);
				}
				// The file's lines are joined with no separators before decryption, and the result
				// is split on CRLF.
				String s1 = KaraokeTrc.decrypt(tempStr.toString());// 解秘
				String[] s2 = s1.split("\\r\\n");
				for (String line:s2) {
					if(line.indexOf("[offset:")!=-1){
						offset = Integer.valueOf(line.substring(line.indexOf(":")+1,line.indexOf("]")));
					}else{
						TrcLine line1 = new TrcLine();

						line = line.replace("[", "");
						line = line.replace("]", "@");
						String[] strIn = line.split("@");
						if (strIn.length > 1) { // trc track: every word
							// carries its own timing
							parseLineTime(strIn[0], line1, offset);
							line1.lyric = strIn.length > 2 ? strIn[2] : "";

							parseWordTimes(line1.lyric, strIn[1], line1);
							lines.add(line1);
						}
					}
				}
			}
		} catch (Exception e1) {
			e1.printStackTrace();
			return false;
		} finally {
			// Each close has its own try, so a failed close, including one on a reader that was
			// never opened, does not skip the others.
			try {
				bufferedReader.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				reader.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				fos.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return true;
	}

	@Override
	public void seekTo(int position) {
		// A backward jump of more than 2000 ms resets currentIndex, so the line search starts
		// again from the first line.
		int key = -1;
		if (lines != null && lines.size() > (0)) {// 歌词的行数大于0行
			// determine the playing row according to the current playing time
			if (this.position - position > 2000) {
				currentIndex = -1;
			}

			// The public offset shifts every seek; the file's offset has already shifted the line
			// start times.
			this.position = position + offset;
			// current playing line is scoped between the first and the last
			if (this.position >= lines.get(0).startTime) {
				// Past 10000 ms after the last line's start, the rows are cleared instead of
				// picking a line.
				if ((this.position - lines.get(lines.size() - 1).startTime) <= 10000) {
					if (this.position >= lines.get(lines.size() - 1).startTime) {
						key = lines.size() - 1;
					} else {
						// The search resumes from the current line, since forward playback never
						// goes back to earlier lines.
						for (int i = currentIndex < 0 ? 0 : currentIndex, j = lines
								.size() - 1; i < j; i++) {
							int currentTime = lines.get(i).startTime;
							int nextTime = lines.get(i + 1).startTime;
							if (this.position >= currentTime
									&& this.position < nextTime) {
								key = i;
								break;
							}
						}
					}
				} else {
					clearLyrics();
				}
			}

			if (key != -1 && currentIndex != key) { // index from one row to
				// another
				updateOddIndex();
				currentIndex = key;
				refreshLyricText();
			}

			if (currentIndex < 0) { // countdown

				if (countdownEnabled) {
					countdownView.setVisible(true);
					updateCountdown(this.position);
				}
				lineOneBase.setText(lines.get(0).getText());
				lineOneHighlight.setText(lines.get(0).getText());
				// The second row is filled only when a second line exists.
				if (lines.size() > 1) {
					lineTwoBase.setText(lines.get(1).getText());
					lineTwoHighlight.setText(lines.get(1).getText());
				}

			} else { // the countdown ends, adjust the highlight widths
				countdownView.setVisible(false);
				if (!lineMode) // adjust the highlight width of the playing
					// word
					adjustWordHighlight();
				else
					// adjust the highlight width of the playing line
					adjustLineHighlight();
			}
		}
	}

    @Override
    public boolean isInPlaylist(String pathName) {
       // Nothing in this class sets lineMode back to false, so later hasTrack calls also parse as
       // lrc.
       lineMode = true;
        return hasTrack(pathName);
    }

    @Override
    public int getCurrentPosition() {
        // Reads only currentLine, so the result depends on which line the last refreshLyricText,
        // play or clearLyrics stored; it is 0 when there is none.
        return currentLine == null?0:currentLine.getStartTime() + currentLine.getDuration();
    }

    @Override
    public void pause() {
        // Resets to the start, then seeks to 0 so the rows show the first lines, and turns all
        // dots red again.
        play();
        seekTo(0);
		countdownView.setVisible(true);
		dotFirst.setImageResource(R.drawable.red_ponit);
		dotSecond.setImageResource(R.drawable.red_ponit);
		dotThird.setImageResource(R.drawable.red_ponit);
    }

	void updateCountdown(int position) {
		if (lines != null && lines.size() > (0)) {
		// With d the time left before the first line: d under 600 hides the dots, under 1600
		// lights the first, under 2600 the second, under 3600 the third, and under 6000 resets all
		// three to red. The dots therefore light right to left, and each stays blue from earlier
		// calls.
		if (lines.get(0).startTime - position < 600) {
			countdownView.setVisibility(4);
		} else if (lines.get(0).startTime - position < 1600) {
			dotFirst.setImageResource(R.drawable.blue_ponit);
		} else if (lines.get(0).startTime - position < 2600) {
			dotSecond.setImageResource(R.drawable.blue_ponit);
		} else if (lines.get(0).startTime - position < 3600) {
			dotThird.setImageResource(R.drawable.blue_ponit);
		} else if (lines.get(0).startTime - position < 6000) {
			if (countdownEnabled) {
				countdownView.setVisible(true);
			}
			dotFirst.setImageResource(R.drawable.red_ponit);
			dotSecond.setImageResource(R.drawable.red_ponit);
			dotThird.setImageResource(R.drawable.red_ponit);
		}
		}
	}

	@Override
	public void play() {
		// With currentIndex -1, the next seekTo runs the countdown branch until the first line
		// starts.
		oddIndex = false;
		if (lines != null && lines.size() > (0)) {
			currentLine = lines.get(0);
			currentIndex = -1;
		}
	}

	@Override
	public void stop() {
		// Only sets the public ended flag; the rows and highlights are left as they are.
		ended = true;
	}

	/*
	 * lineMode: true = lrc
	 */

	boolean lineMode = false;
	/**
	 * Added to every position passed to seekTo, in milliseconds.
	 */
	public int offset = 0;

	public void resetHighlightWidths() {
		// Gives the highlight views the same -1 colour as the base views, so the progress overlay
		// no longer stands out; applyHighlightColor brings the colour back.
		lineOneBase.setTextStyle(60, -1);
		lineTwoBase.setTextStyle(60, -1);
		lineOneHighlight.setTextStyle(60, -1);
		lineTwoHighlight.setTextStyle(60, -1);
	}

	public void applyHighlightColor() {
        lineOneHighlight.setTextStyle(60, getContext().getResources().getColor(R.color.color_53e1ff));
        lineTwoHighlight.setTextStyle(60,getContext().getResources().getColor(R.color.color_53e1ff));
	}

	boolean countdownEnabled = true;

    public void clearLyrics() {
        if (lines != null && lines.size() > (0)) {// 歌词的行数大于0行
            // getCurrentPosition reads the first line again after a clear.
            currentLine = lines.get(0);
        }
        lineOneBase.setText("");
        lineOneHighlight.setText("");
        lineTwoBase.setText("");
        lineTwoHighlight.setText("");

    }

	@Override
	public void setTextSize(int size) {
		// All four views get the same size so each highlight keeps covering its base text.
		lineOneBase.setTextSize(size);
		lineOneHighlight.setTextSize(size);
		lineTwoBase.setTextSize(size);
		lineTwoHighlight.setTextSize(size);
	}
}

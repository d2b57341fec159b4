/*
 * Holds the settings for one red packet input row, set once through the seven-argument constructor
 * and read back through getters.
 */
package com.ralnenix.karaoke.dialog.widget;

/**
 * 红包配置文件
 */
public class RedPacketConfig {
	String enabled;
	String title;
	String hint;
	boolean enabledFlag;
	int minCount;
	int maxLength;
	int maxCount;

	/**
	 * This form leaves the strings null, the numbers 0 and the flag false.
	 */
	public RedPacketConfig() {

	}

	/**
	 * @param enabled
	 *            标题文字
	 * @param title
	 *            单位文字
	 * @param hint
	 *            显示的hint
	 * @param maxLength
	 *            输入框能输入的最大位数
	 * @param maxCount
	 *            允许输入的最大的数量或者金额
	 * @param minCount
	 *            允许输入的最小的数量或者金额
	 * @param enabledFlag
	 *            开关标记
	 */
	public RedPacketConfig(String enabled, String title, String hint, int maxLength, int maxCount, int minCount,
			boolean enabledFlag) {
		this.enabled = enabled;
		this.title = title;
		this.hint = hint;
		this.maxLength = maxLength;
		this.maxCount = maxCount;
		this.minCount = minCount;
		this.enabledFlag = enabledFlag;
	}

	public boolean isEnabled() {
		return enabledFlag;
	}

	/**
	 * Returns the first constructor argument, stored in the field named enabled.
	 */
	public String getTitle() {
		return enabled;
	}

	/**
	 * Returns the second constructor argument, stored in the field named title.
	 */
	public String getSubtitle() {
		return title;
	}

	public int getMinCount() {
		return minCount;
	}

	public int getMaxLength() {
		return maxLength;
	}

	public int getMaxCount() {
		return maxCount;
	}

	public String getHint() {
		return hint;
	}

}

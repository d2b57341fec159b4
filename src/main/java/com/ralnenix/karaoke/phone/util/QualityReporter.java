/*
 * Collects quality data for a room, either live or playback, and uploads it in one form post. The
 * constructor starts a sampler that reposts itself every second while stopped is false. Each tick
 * appends this app's download and upload speed in KB to comma-separated strings. recordEvent
 * either stores common request parameters or appends timestamped event entries to a JSON array.
 * reportQuality sends the parameters, the speed strings and the entries from a background
 * executor. The sampler's append, recordEvent and the report body all lock on the instance.
 */
package com.ralnenix.karaoke.phone.util;

import android.content.Context;
import android.net.TrafficStats;
import android.os.Handler;

import com.ralnenix.karaoke.impls.business.base.BaseBusiness;
import com.ralnenix.karaoke.impls.json.RequestParams;
import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.util.DeviceInfo;
import com.ralnenix.karaoke.util.TaskExecutor;
import com.ralnenix.log.Logger;

import java.net.InetAddress;
import java.net.URI;
import java.net.UnknownHostException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;

public class QualityReporter extends BaseBusiness implements BaseBusiness.CommonParamsProvider {

	/**
	 * Sent as the "id" parameter of the upload.
	 */
	int roomId;
	boolean isPlayback;
	boolean stopped;
	RequestParams firstLoadParams;
	RequestParams playParams;
	RequestParams playErrorParams;
	RequestParams pushParams;

	/**
	 * Event entries appended by recordEvent and sent as the "content" field. Nothing here clears
	 * it, so each report sends every entry recorded so far.
	 */
	JSONArray logs = new JSONArray();
	/**
	 * Set on the first sampler tick and sent with the speeds.
	 */
	String startTime;
	/**
	 * Speeds in KB, one per tick, each followed by a comma, for example "0,1.5,200,".
	 */
	StringBuilder downSpeeds, upSpeeds;
	/**
	 * The upload parameters; null until startSampling creates them, and filled by common events.
	 */
	RequestParams params;
	/**
	 * Created without a Looper argument, so the sampler runs on the looper of the thread that
	 * builds this object.
	 */
	Handler handler = new Handler();

	public QualityReporter(Context context, int roomId, boolean isPlayback) {
		super(context);
		setCommonParamsListener(this);
		this.roomId = roomId;
		this.isPlayback = isPlayback;
		startSampling(isPlayback);
	}


	public enum ReportEvent {
		common,
		firstloadtime,
		play,
		playerror,
		push,
	}


	public enum ReportType {
		reportinfo,
	}


	/**
	 * Creates params before the first tick, so common events recorded after construction have
	 * somewhere to go.
	 */
	private void startSampling(boolean isPlayback) {
		params = new RequestParams();
		handler.post(speedSampler);
	}

	// Records this app's download and upload speed in KB once per second until stopped.
	Runnable speedSampler = new Runnable() {
		@Override
		public void run() {
			int uid = context.getApplicationInfo().uid;
			// On the first tick the baseline is taken from the current counter, so the first
			// recorded speed is 0.
			if (lastRxBytes == 0) {
				lastRxBytes = TrafficStats.getUidRxBytes(uid);
			}
			// Example: 204800 bytes since the last tick gives 204800, which is appended as "200".
			long rx = TrafficStats.getUidRxBytes(uid) - lastRxBytes;
			lastRxBytes = TrafficStats.getUidRxBytes(uid);

			if (lastTxBytes == 0) {
				lastTxBytes = TrafficStats.getUidTxBytes(uid);
			}
			long tx = TrafficStats.getUidTxBytes(uid) - lastTxBytes;
			lastTxBytes = TrafficStats.getUidTxBytes(uid);

			// Locking here keeps reportQuality from reading the builders while a tick is appending
			// to them.
			synchronized (QualityReporter.this) {
			if (downSpeeds == null) {
				startTime = currentTime();
				downSpeeds = new StringBuilder();
			}

			if (upSpeeds == null) {
				upSpeeds = new StringBuilder();
			}

			// For example, a 1536-byte delta becomes 1.5f and appends "1.5,".
			downSpeeds.append(formatSpeed(rx / 1024f)).append(",");
			upSpeeds.append(formatSpeed(tx / 1024f)).append(",");
			}
			if(!stopped) {
				handler.postDelayed(speedSampler, 1000L);
			}
		}
	};

	DecimalFormat decimalFormat = null;

	public String formatSpeed(float size) {
		if (decimalFormat == null) {
			decimalFormat = new DecimalFormat("#.##");
		}
		// Zero or negative deltas give "0". Positive values keep at most two decimals, for example
		// 1.2345 becomes "1.23".
		if (size > 0) {
			return decimalFormat.format(size);
		} else {
			return "0";
		}
	}

	/**
	 * The counter values from the previous tick; 0 means no tick has run yet.
	 */
	long lastTxBytes = 0;
	long lastRxBytes = 0;

	public void reportQuality() {
		TaskExecutor.executor.execute(new Runnable() {
			@Override
			public void run() {
				// The instance lock is held while the upload is built and posted.
				synchronized (QualityReporter.this) {
				try {
					params.put("id", roomId);
					// "2" means playback and "1" means live.
					params.put("type", isPlayback ? "2" : "1");
					// nodeIp is filled later by the resolver thread after a "url" common event, so
					// it may still be null here.
					if(nodeIp != null && !nodeIp.trim().equals("")) {
						params.put("nodeIp", nodeIp);
					}
					RequestParams netspeed = new RequestParams();
					netspeed.put("startTime", startTime);
					// Both builders stay null if no sampler tick has run yet.
					netspeed.put("up", upSpeeds);
					netspeed.put("down", downSpeeds);
					Logger.debug("reportInfo",params.toString()+"**********"+logs.toString()+ "*********"+netspeed.toString());
					com.squareup.okhttp.FormEncodingBuilder fp = new com.squareup.okhttp.FormEncodingBuilder()
							.add("speed", netspeed.toString())
							.add("content", logs.toString());
					com.squareup.okhttp.RequestBody formBody = fp.build();
					// The request code is the ordinal of reportinfo, which is 0; onLoadComplete
					// ignores the response.
					post("/tian/clientLog/roomQualityUpLog.action", params, formBody, ReportType.reportinfo.ordinal());
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
				}
			}
		});
	}

	public void recordEvent(ReportEvent type, final String key, final String value) {
		synchronized (this) {
		try {
			// Common events become top-level upload parameters and are dropped while params is
			// null. A "url" value is also resolved to an IP on a new thread.
			if (type == ReportEvent.common) {
				if (params != null) {
					params.put(key, value);
					if ("url".equals(key)) {
						new Thread() {
							@Override
							public void run() {
								nodeIp = resolveHost(value);
							}
						}.start();
					}
				}
			} else {
				// Event types 1 to 4 each append a new entry holding the type and ip. For
				// recordEvent(playerror, "code", "500") the entry is {type:3, ip, code:"500",
				// now:time}. When the key is "now", only the timestamp is stored under "now" and
				// the value is ignored.
				if (type == ReportEvent.firstloadtime) {
					firstLoadParams = new RequestParams();
					firstLoadParams.put("type", 1);
					firstLoadParams.put("ip", ip);
					if (!"now".equals(key)) {
						firstLoadParams.put(key, value);
						firstLoadParams.put("now", currentTime());
					} else {
						firstLoadParams.put(key, currentTime());
					}
					logs.put(firstLoadParams);
				} else if (type == ReportEvent.play) {
					playParams = new RequestParams();
					playParams.put("type", 2);
					playParams.put("ip", ip);
					if (!"now".equals(key)) {
						playParams.put(key, value);
						playParams.put("now", currentTime());
					} else {
						playParams.put(key, currentTime());
					}
					logs.put(playParams);
				} else if (type == ReportEvent.playerror) {
					playErrorParams = new RequestParams();
					playErrorParams.put("type", 3);
					playErrorParams.put("ip", ip);
					if (!"now".equals(key)) {
						playErrorParams.put(key, value);
						playErrorParams.put("now", currentTime());
					} else {
						playErrorParams.put(key, currentTime());
					}
					logs.put(playErrorParams);
				} else if (type == ReportEvent.push) {
					pushParams = new RequestParams();
					pushParams.put("type", 4);
					pushParams.put("ip", ip);
					if (!"now".equals(key)) {
						pushParams.put(key, value);
						pushParams.put("now", currentTime());
					} else {
						pushParams.put(key, currentTime());
					}
					logs.put(pushParams);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		}
	}

	/**
	 * Written by the resolver thread outside the instance lock.
	 */
	public String nodeIp;
	String ipv4Pattern = "(/^((25[0-5]|2[0-4]\\d|[01]?\\d\\d?)($|(?!\\.$)\\.)){4}$/)";
	String hostIpPattern = "^(([0-9]|[1-9][0-9]|1[0-9]{2}|2[0-4][0-9]|25[0-5])\\.){3}([0-9]|[1-9][0-9]|1[0-9]{2}|2[0-4][0-9]|25[0-5])$";

	// Returns the IP address of the node behind an address or URL, or null if it cannot be resolved.
	private String resolveHost(String url) {
		if (url.matches(ipv4Pattern))
			return url;
		String ipaddr = null;
		try {
			// A malformed URL makes URI.create throw, which is caught below, so the method returns
			// null. A string without a scheme has no host, so the whole string is passed to the
			// DNS lookup.
			URI uri = URI.create(url);
			if (uri != null && uri.getHost() != null && uri.getHost().matches(hostIpPattern)) {
				ipaddr= uri.getHost();
			} else {
				String host = uri != null && uri.getHost() != null ? uri.getHost() : url;
				ipaddr= InetAddress.getByName(host).getHostAddress();
			}

		} catch (UnknownHostException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ipaddr;
	}

	/**
	 * Attached to every event entry; empty until setIp is called.
	 */
	String ip = "";

	public void setIp(String ip) {
		this.ip = ip;
	}

	@Override
	protected void onLoadComplete(IJson json) {

	}

	@Override
	public String getCommonParams() {
		return DeviceInfo.buildRequestJson();
	}

	SimpleDateFormat dateFormat;

	/**
	 * Returns an empty string if formatting fails.
	 */
	public String currentTime() {
		try {
			if (dateFormat == null) {
				dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			}
			return dateFormat.format(new Date());
		} catch (Exception e) {
		}
		return "";
	}

}

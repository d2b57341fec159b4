/*
 * Static helpers for the chat screens. They build outgoing private text messages locally, record
 * them through MessageManager and announce them with a chatMessage broadcast. They turn message
 * time strings into relative labels, open links in a browser app and show animated images in a
 * WebView. They also upload chat images and voice files, then rewrite the message content with the
 * returned server URLs. They convert raw incoming message JSON into the local message layout.
 * State shared across calls is the set of static SimpleDateFormat instances and the one-entry
 * browser intent cache; the upload flows pass the message cid as the request tag so their
 * callbacks can find the pending message again.
 */
package com.ralnenix.karaoke.phone.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.KaraokeApplication;
import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.impls.business.upimage.UpImageResult;
import com.ralnenix.karaoke.impls.business.upload2.UploadFileResult;
import com.ralnenix.karaoke.impls.chatdb.ChatDatabase;
import com.ralnenix.karaoke.impls.chatdb.ChatMessageCallback;
import com.ralnenix.karaoke.impls.json.RequestParams;
import com.ralnenix.karaoke.impls.model.LetterModel;
import com.ralnenix.karaoke.impls.model.im.ChatMessage;
import com.ralnenix.karaoke.impls.model.im.ChatMessageModel;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.business.upload.IUploadBusiness;
import com.ralnenix.karaoke.interfaces.business.upload.IUploadFileResult;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.IChatInfoModel;
import com.ralnenix.karaoke.interfaces.model.ICommunityUserModel;
import com.ralnenix.karaoke.interfaces.model.ILetterModel;
import com.ralnenix.karaoke.interfaces.model.im.IBaseHeader;
import com.ralnenix.karaoke.interfaces.model.im.IIMMessageModel;
import com.ralnenix.karaoke.phone.notification.MessageManager;
import com.ralnenix.log.Logger;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatHelper {
    /**
     * Every time method below parses and formats through these shared instances, so all of them
     * use the device's default locale and time zone; fullDateTimeFormat fixes the yyyy-MM-dd
     * HH:mm:ss form that incoming time strings must have.
     */
    static SimpleDateFormat fullDateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    static SimpleDateFormat amPmTimeFormat = new SimpleDateFormat("a HH:mm");
    static SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
    static SimpleDateFormat monthDayTimeFormat = new SimpleDateFormat("MM-dd HH:mm");
    static SimpleDateFormat monthDayFormat = new SimpleDateFormat("MM-dd");
    /**
     * Compared as strings to decide whether two instants fall in the same minute.
     */
    static SimpleDateFormat minuteFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    /**
     * Formatting and then reparsing with this pattern cuts a time down to local midnight, which is
     * how the day counts below are computed.
     */
    static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    static SimpleDateFormat shortDateFormat = new SimpleDateFormat("yy-MM-dd");
    static SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy");
    /**
     * Null until the first matched browser starts successfully; after that it holds that one
     * intent under the key browser for the life of the process, and openUrlInBrowser skips its
     * package scan.
     */
    static HashMap<String, Intent> browserIntentCache;

    /**
     * Returns a fresh object holding only type and toview; when the input has no toview key the
     * result is empty. The toview type string maps to 50, 51 or 52, and any other value falls back
     * to 50.
     */
    public static IJson normalizeMessageJson(IJson json) {
        IJson result = new RequestParams();
        if (json.has("toview")) {
            IJson toviewJson = json.getJson("toview");
            String type = toviewJson.getString("type");
            // map the toview type to the local message type
            if ("M_ZDY_GYQ".equals(type)) {
                result.put("type", 50);
            } else if ("M_SD_NEW".equals(type)) {
                result.put("type", 51);
            } else if ("M_BQ_NEW".equals(type)) {
                result.put("type", 52);
            } else {
                result.put("type", 50);
            }
            if (json.has("toview")) {
                try {
                    // toview is reread as a string and parsed so it nests as a JSONObject; if
                    // parsing fails the result keeps only its type.
                    result.put("toview", new JSONObject(json.getString("toview")));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * Builds an outgoing private text (chattype 1, type 34) to userId, stores it as a letter in
     * MessageManager already marked read, and broadcasts it; no network call is made here. The
     * returned cid is a fresh random UUID string carried in the JSON and the broadcast, so callers
     * can match later updates to this message.
     */
    public static String sendPrivateText(int userId, String senderName, String senderImg, String txt) {
        String cid = UUID.randomUUID().toString();
        ChatMessageModel messageModel = new ChatMessageModel();
        IJson json = new RequestParams();
        // userid is always the logged-in user, and chatid is the recipient.
        json.put("userid", KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getUserId());
        json.put("cid", cid);
        json.put("chatid", userId);
        json.put("chattype", 1);
        json.put("type", 34);
        json.put("content", txt);

        messageModel.chatType = IIMMessageModel.ChatType.PRIVATE;
        messageModel.chatId = userId;
        // time is stamped before setJson so the letter parsed from the model's JSON carries it.
        json.put("time", KaraokeFactory.getInstance().getUtilsFactory().getDateUtils().formatDate("yyyy-MM-dd HH:mm:ss"));
        messageModel.setJson(json);
        messageModel.setCmdType(IBaseHeader.CmdType.SEND_LEAVE_WORD);
        ILetterModel tempLetter = new LetterModel();
        // The letter takes its fields from the message JSON; chat type, name and image are set
        // afterwards because the JSON carries no name or image.
        tempLetter.parseJson(messageModel.getJson());
        tempLetter.setChatType(1);
        tempLetter.setName(senderName);
        tempLetter.setImg(senderImg);

        MessageManager.getInstance().addLetter(tempLetter);
        MessageManager.getInstance().setMessageRead(messageModel, true);
        // Receivers registered for the chatMessage action get the session id and the whole message
        // JSON as a string.
        Intent intent = new Intent();
        intent.setAction("chatMessage");
        intent.putExtra("groupID", messageModel.getSessionId());
        intent.putExtra("json", messageModel.getJson().toString());
        KaraokeApplication.getAppContext().sendBroadcast(intent);
        return cid;
    }

    /**
     * Same flow as sendPrivateText, with recipient id, name and image taken from model, plus a
     * sender description built from the model's id, name, image and decoration fields.
     */
    public static String sendPrivateTextToUser(ICommunityUserModel model, String txt) {
        String cid = UUID.randomUUID().toString();
        ChatMessageModel messageModel = new ChatMessageModel();
        IJson json = new RequestParams();
        json.put("userid", KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getUserId());
        json.put("cid", cid);
        json.put("chatid", model.getId());
        json.put("chattype", 1);
        json.put("type", 34);
        json.put("content", txt);

        messageModel.chatType = IIMMessageModel.ChatType.PRIVATE;
        messageModel.chatId = model.getId();
        json.put("time", KaraokeFactory.getInstance().getUtilsFactory().getDateUtils().formatDate("yyyy-MM-dd HH:mm:ss"));
        messageModel.setJson(json);
        messageModel.setCmdType(IBaseHeader.CmdType.SEND_LEAVE_WORD);

        ILetterModel tempLetter = new LetterModel();
        tempLetter.parseJson(messageModel.getJson());
        tempLetter.setChatType(1);
        tempLetter.setName(model.getName());
        tempLetter.setImg(model.getImage());
        IJson sernder=new RequestParams();
        sernder.put("id",model.getId());
        // A JSONException here leaves decorate holding only the keys put before the failure.
        JSONObject decorateJson = new JSONObject();
        try {
            decorateJson.put("userid",model.getId());
            decorateJson.put("nickNameColor",model.getNickNameColor());
            decorateJson.put("headPendantUrl",model.getHeadPendantUrl());
            decorateJson.put("badgeUrl",model.getBadgeUrl());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sernder.put("decorate",decorateJson);
        sernder.put("nickname",model.getName());
        sernder.put("headImage",model.getImage());
        // The sender string is attached only when ChatDatabase has no letter for this user yet,
        // that is on the first message to them; later letters go out without it.
        if(!ChatDatabase.hasLetter(model.getId())) {
            tempLetter.setSendStr(sernder.toString());
        }
        MessageManager.getInstance().addLetter(tempLetter);
        MessageManager.getInstance().setMessageRead(messageModel, true);
        Intent intent = new Intent();
        intent.setAction("chatMessage");
        intent.putExtra("groupID", messageModel.getSessionId());
        intent.putExtra("json", messageModel.getJson().toString());
        KaraokeApplication.getAppContext().sendBroadcast(intent);
        return cid;
    }

    /**
     * 设置消息相对当前时间
     */
    public static void setRelativeTimeText(Context context, TextView textView, String sendTiem) {
        // Writes a short label for sendTiem: HH:mm for today, the yesterday or
        // day-before-yesterday string, otherwise a date. Only ParseException is caught; on it
        // sendTime stays 0 and the label is built from the epoch instant in local time, while a
        // null string is not caught at all.
        Date date = new Date(System.currentTimeMillis());
        long sendTime = 0;
        try {
            sendTime = fullDateTimeFormat.parse(sendTiem).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        long cDate = 0;
        try {
            cDate = fullDateTimeFormat.parse(fullDateTimeFormat.format(date)).getTime();// 当前时间
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Date pDate = new Date(sendTime);

        String sendTimeStr = dateFormat.format(pDate);
        String cDateStr = dateFormat.format(date);
        String sendYearStr = yearFormat.format(pDate);
        String yearStr = yearFormat.format(date);
        long sendTimeLong = 0;
        try {
            // Both dates are cut to local midnight before subtracting, so days counts calendar
            // days rather than elapsed 24-hour spans: sent at 23:50 and shown at 00:10 gives days
            // 1 after only 20 minutes.
            sendTimeLong = dateFormat.parse(sendTimeStr).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        long cDateLong = 0;
        try {
            cDateLong = dateFormat.parse(cDateStr).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        long days = (cDateLong - sendTimeLong) / (1000 * 60 * 60 * 24);

        String result = "";
        // Any day gap other than 1 or 2, including a negative one for a send date after today,
        // falls through to the date format.
        if (!sendTimeStr.equals(cDateStr)) {
            if (days == 1) {
                result = context.getResources().getString(R.string.yesterday);
            } else if (days == 2) {
                result = context.getResources().getString(R.string.the_day_before_yesterday);
            } else {
                SimpleDateFormat sformat;
                // Only year numbers are compared: a message from the last days of the previous
                // year shown early this year gets yy-MM-dd once it is more than two days old,
                // while anything from the current year gets MM-dd.
                if (Integer.valueOf(yearStr).intValue() - Integer.valueOf(sendYearStr).intValue() >= 1) {
                    sformat = shortDateFormat;
                } else {
                    sformat = monthDayFormat;
                }
                result = sformat.format(pDate);
            }
        } else {
            result = timeFormat.format(pDate);
        }
        textView.setText(result);
    }


    /**
     * Same day arithmetic as setRelativeTimeText, but for yesterday and the day before it appends
     * the send time after a space, for example the yesterday string then 21:05, and writes through
     * setTextValue.
     */
    public static void setRelativeTimeLabel(Context context, UITextView textView, String sendTiem) {
        Date date = new Date(System.currentTimeMillis());
        long sendTime = 0;
        try {
            sendTime = fullDateTimeFormat.parse(sendTiem).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        long cdate = 0;
        try {
            cdate = fullDateTimeFormat.parse(fullDateTimeFormat.format(date)).getTime();// 当前时间
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Date pDate = new Date(sendTime);

        String sendTimeStr = dateFormat.format(pDate);
        String cDateStr = dateFormat.format(date);
        String sendYearStr = yearFormat.format(pDate);
        String yearStr = yearFormat.format(date);
        long sendTimeLong = 0;
        try {
            sendTimeLong = dateFormat.parse(sendTimeStr).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        long cDateLong = 0;
        try {
            cDateLong = dateFormat.parse(cDateStr).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        long days = (cDateLong - sendTimeLong) / (1000 * 60 * 60 * 24);

        String result = "";
        if (!sendTimeStr.equals(cDateStr)) {
            if (days == 1) {
                String timeString = timeFormat.format(pDate);
                result = context.getResources().getString(R.string.yesterday) + " " + timeString;
            } else if (days == 2) {
                String timeString = timeFormat.format(pDate);
                result = context.getResources().getString(R.string.the_day_before_yesterday) + " " + timeString;
            } else {
                SimpleDateFormat sformat;
                if (Integer.valueOf(yearStr).intValue() - Integer.valueOf(sendYearStr).intValue() >= 1) {
                    sformat = shortDateFormat;
                } else {
                    sformat = monthDayFormat;
                }
                result = sformat.format(pDate);
            }
        } else {
            //今天
            result = timeFormat.format(pDate);
        }
        textView.setTextValue(result);
    }

    /**
     * 聊天会话
     */
    public static void setConversationTime(Context context, UITextView textView, String lastTime, String sendTiem, boolean isMem) {
        // Picks the label from the calendar day of lastTime relative to today. When sendTiem and
        // lastTime fall in the same minute (yyyy-MM-dd HH:mm), the label is hidden and its text
        // left untouched; the only exception is today's branch with isMem true. Both strings must
        // use the full date-time pattern, and a parse failure leaves that time at the epoch.
        Date date = new Date(System.currentTimeMillis());
        long sendTime = 0;
        try {
            sendTime = fullDateTimeFormat.parse(sendTiem).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        long maxTime = 0;
        try {
            maxTime = fullDateTimeFormat.parse(fullDateTimeFormat.format(date)).getTime();// 当前时间
        } catch (ParseException e) {
            e.printStackTrace();
        }
        long cdate = 0;
        try {
            cdate = fullDateTimeFormat.parse(lastTime).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        Date sDate = new Date(sendTime);//发送或者收到的消息日期
        Date cDate2 = new Date(cdate);
        String sendTimeStr = dateFormat.format(sDate);
        String cDateStr = dateFormat.format(date);
        String cDateStr2 = dateFormat.format(cDate2);
        String sendYearStr = yearFormat.format(sDate);
        String yearStr = yearFormat.format(date);
        String yearStr2 = yearFormat.format(cDate2);
        long cDateLong = 0;
        try {
            cDateLong = dateFormat.parse(cDateStr).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        long sendTimeLong = 0;
        try {
            sendTimeLong = dateFormat.parse(sendTimeStr).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        long cTimeLong = 0;
        try {
            cTimeLong = dateFormat.parse(cDateStr2).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The branches below switch on days, the calendar-day gap from lastTime to today.
        long days = (cDateLong - cTimeLong) / (1000 * 60 * 60 * 24);
        long cdays = (cDateLong - sendTimeLong) / (1000 * 60 * 60 * 24);
        long cdays2 = (cTimeLong - sendTimeLong) / (1000 * 60 * 60 * 24);

        String sMinute = minuteFormat.format(date);
        String sMinute2 = minuteFormat.format(sDate);
        String sMinute3 = minuteFormat.format(cDate2);
        String result = "";
        // On a day other than today the branch is chosen by lastTime's day, but the text comes
        // from sendTiem. For example, lastTime yesterday and sendTiem yesterday at 21:05 in a
        // different minute gives the yesterday string followed by 21:05.
        if (!cDateStr2.equals(cDateStr)) {
            if (days == 1) {
                if (sMinute2.equals(sMinute3)) {
                    textView.setViewVisibility(View.GONE);
                    return;
                } else {
                    textView.setViewVisibility(View.VISIBLE);
                    String timeString = timeFormat.format(sDate);
                    result = context.getResources().getString(R.string.yesterday) + " " + timeString;
                }
            } else if (days == 2) {
                if (sMinute2.equals(sMinute3)) {
                    textView.setViewVisibility(View.GONE);
                    return;
                } else {
                    textView.setViewVisibility(View.VISIBLE);
                    String timeString = timeFormat.format(sDate);
                    result = context.getResources().getString(R.string.the_day_before_yesterday) + " " + timeString;
                }
            } else {
                SimpleDateFormat sformat;
                // The year test compares today's year with sendTiem's year, not lastTime's.
                if (Integer.valueOf(yearStr).intValue() - Integer.valueOf(sendYearStr).intValue() >= 1) {
                    if (sMinute2.equals(sMinute3)) {
                        textView.setViewVisibility(View.GONE);
                        return;
                    }
                    textView.setViewVisibility(View.VISIBLE);
                    sformat = shortDateFormat;
                } else {
                    if (sMinute2.equals(sMinute3)) {
                        textView.setViewVisibility(View.GONE);
                        return;
                    }
                    textView.setViewVisibility(View.VISIBLE);
                    sformat = monthDayFormat;
                }
                result = sformat.format(sDate);
            }
        } else {
            // For today, isMem true forces the label to show even in the same minute, and the text
            // is lastTime's HH:mm rather than sendTiem's.
            if (!isMem && sMinute2.equals(sMinute3)) {
                textView.setViewVisibility(View.GONE);
                return;
            }
            textView.setViewVisibility(View.VISIBLE);
            result = timeFormat.format(cDate2);
        }
        textView.setTextValue(result);
    }


    /**
     * 聊天会话界面
     */
    public static void setSessionTime(Context context, UITextView textView, String sendTiem, boolean isMem) {
        // Labels a message from sendTiem alone; older days always show, with the time appended for
        // yesterday and the day before. For today with isMem false, a message in the current
        // minute gets no label: sent at 14:03:10 and drawn at 14:03:50 it is hidden, drawn at
        // 14:04:01 it shows 14:03.
        Date date = new Date(System.currentTimeMillis());
        long sendTime = 0;
        try {
            sendTime = fullDateTimeFormat.parse(sendTiem).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        long cdate = 0;
        try {
            cdate = fullDateTimeFormat.parse(fullDateTimeFormat.format(date)).getTime();// 当前时间
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Date pDate = new Date(sendTime);

        String sendTimeStr = dateFormat.format(pDate);
        String cDateStr = dateFormat.format(date);
        String sendYearStr = yearFormat.format(pDate);
        String yearStr = yearFormat.format(date);
        long sendTimeLong = 0;
        try {
            sendTimeLong = dateFormat.parse(sendTimeStr).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        long cDateLong = 0;
        try {
            cDateLong = dateFormat.parse(cDateStr).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        long days = (cDateLong - sendTimeLong) / (1000 * 60 * 60 * 24);

        String sMinute = minuteFormat.format(date);
        String sMinute2 = minuteFormat.format(pDate);
        String result = "";
        if (!sendTimeStr.equals(cDateStr)) {
            if (days == 1) {
                textView.setViewVisibility(View.VISIBLE);
                String timeString = timeFormat.format(pDate);
                result = context.getResources().getString(R.string.yesterday) + " " + timeString;
            } else if (days == 2) {
                textView.setViewVisibility(View.VISIBLE);
                String timeString = timeFormat.format(pDate);
                result = context.getResources().getString(R.string.the_day_before_yesterday) + " " + timeString;
            } else {
                SimpleDateFormat sformat;
                if (Integer.valueOf(yearStr).intValue() - Integer.valueOf(sendYearStr).intValue() >= 1) {
                    textView.setViewVisibility(View.VISIBLE);
                    sformat = shortDateFormat;
                } else {
                    textView.setViewVisibility(View.VISIBLE);
                    sformat = monthDayFormat;
                }
                result = sformat.format(pDate);
            }
        } else {
            if (!isMem) {
                if (sMinute.equals(sMinute2)) {
                    textView.setViewVisibility(View.GONE);
                    return;
                } else {
                    textView.setViewVisibility(View.VISIBLE);
                }
            } else {
                textView.setViewVisibility(View.VISIBLE);
            }
            result = timeFormat.format(pDate);
        }
        textView.setTextValue(result);
    }


    /**
     * Opens url, preferring an installed app whose package name passes the browser test below. The
     * first one that starts without throwing is cached and reused on later calls.
     */
    public static void openUrlInBrowser(Context context, String url) {
        try {
            Intent intent = null;
            if (browserIntentCache == null) {
                PackageManager packageManager = context.getPackageManager();
                // Packages are tried in the order the package manager returns them; only those
                // with a launch intent are candidates, and that launch intent itself is turned
                // into a view intent for the url.
                List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
                boolean isset = false;
                for (int i = 0; i < pinfo.size(); ++i) {
                    String packageName = pinfo.get(i).packageName;
                    intent = packageManager.getLaunchIntentForPackage(packageName);
                    if (intent != null) {
                        // browsers other than the Baidu and Maxthon ones, plus UC and QQ browser
                        boolean isBrowser = (packageName.indexOf("browser") != -1
                                && !packageName.equals("com.baidu.browser.apps")
                                && !packageName.equals("com.mx.browser"))
                                || packageName.indexOf("com.ucmobile") != -1
                                || packageName.indexOf("com.tencent.mtt") != -1;
                        // A name containing browser qualifies unless it equals one of the two
                        // excluded names; names containing either of the two other prefixes
                        // qualify regardless.
                        if (!isBrowser) {
                            continue;
                        }
                        try {
                            Uri uri = Uri.parse(url);
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.setData(uri);
                            // Starting the activity is the test: if it throws, the empty catch
                            // moves on to the next package and nothing is cached.
                            context.startActivity(intent);
                            if (browserIntentCache == null) {
                                browserIntentCache = new HashMap();
                            }
                            // The intent object itself is cached and changed by later calls, so
                            // only the latest url and type remain on it.
                            browserIntentCache.put("browser", intent);
                            isset = true;
                        } catch (Exception e) {
                            // try the next browser
                        }
                        if (isset) {
                            break;
                        }
                    }
                }
                if (isset) {
                    return;
                }
                // No candidate started, so fall back to an implicit view intent typed text/html in
                // the browsable category, started at the end of the try.
                intent = new Intent();
                Uri uri = Uri.parse(url);
                intent.setAction(Intent.ACTION_VIEW);
                intent.setDataAndType(uri, "text/html");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
            } else {
                // Later calls skip the scan and reuse the cached intent with new data and type; if
                // starting it fails, the catch below retries with a plain view intent.
                intent = browserIntentCache.get("browser");
                Uri uri = Uri.parse(url);
                intent.setAction(Intent.ACTION_VIEW);
                intent.setDataAndType(uri, "text/html");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
            }
            context.startActivity(intent);
        } catch (Exception e) {
            // Last resort: a plain ACTION_VIEW on the uri with no type. An empty url skips it, and
            // an exception thrown here propagates to the caller.
            if (!TextUtils.isEmpty(url)) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(uri);
                context.startActivity(intent);
            }
        }
    }


    /**
     * Shows imgSrc at once, then preloads imgUrl in a script Image object and swaps it in when it
     * loads. Sizes are divided by display density, reduced by 10 and truncated: 300 px at density
     * 2.0 gives 140, and 15 px at density 2.0 gives -2.
     */
    public static void loadGifImage(WebView view, String imgSrc, String imgUrl, int imgWidth, int imgHeight) {
        DisplayMetrics metrics = view.getContext().getResources().getDisplayMetrics();
        float density = metrics.density;
        imgWidth = (int) ((float) imgWidth / density - 10);
        imgHeight = (int) ((float) imgHeight / density - 10);
        // imgUrl lands inside a double-quoted script string and is escaped by escapeJsString;
        // imgSrc lands in an HTML attribute and is htmlEncoded, and String.valueOf turns a null
        // imgSrc into the text null.
        String htmlData = "<html><head><meta name=\"viewport\" content=\"width=device-width,user-scalable=no\"/>"
                + " <style>html,body{background:transparent;margin:0;padding:0;} </style>"
                + "<script type=\"text/javascript\">var imgUrl = \""
                + escapeJsString(imgUrl)
                + "\";var objImage = new Image();function gifOnLoad() {objImage.onload = function() {document.gagImg.style.width='"
                + imgWidth + "px';document.gagImg.style.height='"
                + imgHeight + "px';" // 重新设置图片的宽高
                + "document.gagImg.src = imgUrl;};objImage.src = imgUrl;"
                + "};</script></head><body onload=\"gifOnLoad();\">"
                + "<table style=\"width: 100%; height:100%;\"><tr style=\"width: 100%;\"><td valign=\"middle\" align=\"center\" style=\"width: 100%;\">"
                + "<img name=\"gagImg\" width=" + imgWidth + " height=" + imgHeight // onLoad加载前的图片,直接引用的GIF资源
                + " src=\"" + TextUtils.htmlEncode(String.valueOf(imgSrc)) + "\" /></td></tr></table></body></html>";
        // about:blank as base URL means relative paths in imgSrc or imgUrl do not resolve against
        // any site; the empty last argument is the history URL.
        view.loadDataWithBaseURL("about:blank", htmlData, "text/html", "utf-8",
                "");
    }

    private static String escapeJsString(String value) {
        String s = String.valueOf(value);
        StringBuilder sb = new StringBuilder(s.length() + 16);
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c < 0x20 || c == '"' || c == '\'' || c == '\\' || c == '<' || c == '>'
                    || c == '&' || c == '\u2028' || c == '\u2029') {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Sends an image message based on the content's file field. A value starting with http is
     * already remote, so the message is rebuilt and passed to updateMessage under the chat's cid;
     * any other value names a local file that is uploaded first. The value needs at least four
     * characters, and at least six on the local path.
     */
    public static void uploadChatImage(final IChatInfoModel chatInfo) {
        String content = chatInfo.getContent();
        IJson json = new RequestParams(content);
        String file = json.getString("file");
        // Only the first four characters are checked, so https values also take the remote path.
        String protocol = file.substring(0, 4);
        if ("http".equals(protocol)) {
            IIMMessageModel message = chatInfo.parseToMessageModel();
            MessageManager.getInstance().updateMessage(message, chatInfo.getCid());
        } else {
            // Local values carry a six-character prefix that is dropped to get the file path.
            String pic = file.substring(6, file.length());
            File file1 = new File(pic);
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("m_fileName", file1.getName());
            params.put("uType", "image");
            params.put("imagetype", "chatInterface");
            // The cid is passed as the request tag, and every callback reads it back through
            // tag.toString() to find the pending message.
            KaraokeFactory.getInstance().getBusinessFactory().getUploadBusiness().upload(params, file1, new IBusinessListener() {
                @Override
                public void onLoadComplete(Object data, Object tag) {
                    onUploadSuccess((IUploadFileResult) data, tag);
                }

                @Override
                public void onLoadFailed(IDataSourceError error, Object tag) {
                    // On failure the pending message is removed through the registered callback,
                    // identified by chat id, cid and chat type; with no callback registered
                    // nothing happens.
                    ChatMessage chatMessage = new ChatMessage();
                    chatMessage.setChatId(chatInfo.getChatid());
                    chatMessage.setCid(tag.toString());

                    chatMessage.chatType = chatInfo.getChattype();
                    ChatMessageCallback connection = MessageManager.getInstance().getMessageCallback();
                    if (connection != null) {
                        connection.onMessageRemoved(chatMessage);
                    }
                }

                @Override
                public void onLoading(Object process) {

                }

                // Called only from onLoadComplete, which casts the upload data to
                // IUploadFileResult. The content keeps its other fields; file is replaced with the
                // album image URL and smallimage is added before the message is updated under the
                // tag cid.
                public void onUploadSuccess(IUploadFileResult result, Object tag) {
                    UpImageResult imageResult = new UpImageResult();
                    imageResult.parseJson(result.getJson());
                    RequestParams sendContent = new RequestParams(chatInfo.getContent());
                    sendContent.put("file", imageResult.getAlbumImage());
                    sendContent.put("smallimage", imageResult.getAlbumSmall());
                    IIMMessageModel message = chatInfo.parseToMessageModel();
                    message.getJson().put("content", sendContent.toString());
                    message.setChatType(IIMMessageModel.ChatType.forValue(chatInfo.getChattype()));
                    MessageManager.getInstance().updateMessage(message, tag.toString());
                }

            }, chatInfo.getCid());
        }
    }

    /**
     * Six frames of 100 ms each, looping, so one cycle lasts 600 ms; every call builds a new
     * drawable.
     */
    public static AnimationDrawable createLoadingAnimation(Context context) {
        AnimationDrawable animationDrawable = new AnimationDrawable();

        animationDrawable.addFrame(context.getResources().getDrawable(R.drawable.k40_tongyong_load_1), 100);
        animationDrawable.addFrame(context.getResources().getDrawable(R.drawable.k40_tongyong_load_2), 100);
        animationDrawable.addFrame(context.getResources().getDrawable(R.drawable.k40_tongyong_load_3), 100);
        animationDrawable.addFrame(context.getResources().getDrawable(R.drawable.k40_tongyong_load_4), 100);
        animationDrawable.addFrame(context.getResources().getDrawable(R.drawable.k40_tongyong_load_5), 100);
        animationDrawable.addFrame(context.getResources().getDrawable(R.drawable.k40_tongyong_load_6), 100);
        animationDrawable.setOneShot(false);
        return animationDrawable;
    }

    /**
     * Four looping frames of 100 ms each, a 400 ms cycle, starting from the k40_sx_fsyy_mr image.
     */
    public static AnimationDrawable createFsyyAnimation(Context context) {
        AnimationDrawable animationDrawable = new AnimationDrawable();

        animationDrawable.addFrame(context.getResources().getDrawable(R.drawable.k40_sx_fsyy_mr), 100);
        animationDrawable.addFrame(context.getResources().getDrawable(R.drawable.k40_sx_fsyy_bf1), 100);
        animationDrawable.addFrame(context.getResources().getDrawable(R.drawable.k40_sx_fsyy_bf2), 100);
        animationDrawable.addFrame(context.getResources().getDrawable(R.drawable.k40_sx_fsyy_bf3), 100);
        animationDrawable.setOneShot(false);
        return animationDrawable;
    }

    /**
     * Same four-frame, 400 ms looping pattern as createFsyyAnimation, using the jsyy images.
     */
    public static AnimationDrawable createJsyyAnimation(Context context) {
        AnimationDrawable animationDrawable = new AnimationDrawable();
        animationDrawable.addFrame(context.getResources().getDrawable(R.drawable.k40_sx_jsyy_mr), 100);
        animationDrawable.addFrame(context.getResources().getDrawable(R.drawable.k40_sx_jsyy_bf1), 100);
        animationDrawable.addFrame(context.getResources().getDrawable(R.drawable.k40_sx_jsyy_bf2), 100);
        animationDrawable.addFrame(context.getResources().getDrawable(R.drawable.k40_sx_jsyy_bf3), 100);
        animationDrawable.setOneShot(false);
        return animationDrawable;
    }




    /**
     * Maps a raw incoming message to the local layout: msgId becomes id, senderId becomes chatid,
     * sender and group fields nest into senduser and group objects, and the type is normalized
     * into rawType.
     */
    public static IJson convertRawMessageJson(IJson rawMessage) {
        IJson out = new RequestParams();
        // Content that reads as an object is copied as a nested JSONObject; otherwise it is copied
        // as a plain string.
        if(rawMessage.getJson("content")!=null){
            try {
                out.put("content", new JSONObject(rawMessage.getJson("content").toString()));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else{
            out.put("content",rawMessage.getString("content"));
        }

        if (rawMessage.has("msgId")) {
            out.put("id", rawMessage.getInt("msgId"));
        }
        if (rawMessage.has("senderId")) {
            out.put("chatid", rawMessage.getInt("senderId"));
        }
        int type;
        // rawType wins over type when both are present; either way the result is written under
        // rawType.
        if (rawMessage.has("rawType")) {
            type = rawMessage.getInt("rawType");
            Logger.i("alexchen-->","1 type----" + type);
            // Types 30 and 19 are refined by contenttype: 0 gives 30, 2 gives 31, 3 gives 32, 5
            // gives 33 and 6 gives 34, so type 19 with contenttype 5 becomes 33. Any other
            // contenttype leaves the type as read, so 19 can pass through unchanged.
            if (type == 30 || type == 19) {
                int contenttype = rawMessage.getInt("contenttype");
                switch (contenttype) {
                    case 0:
                        type = 30;
                        break;
                    case 2:
                        type = 31;
                        break;
                    case 3:
                        type = 32;
                        break;
                    case 5:
                        type = 33;
                        break;
                    case 6:
                        type = 34;
                        break;
                }

            }
            out.put("rawType", type);
            Logger.i("alexchen-->","2 type----" + type);
        } else if (rawMessage.has("type")) {
            type = rawMessage.getInt("type");
            Logger.i("alexchen-->","1 type----" + type);
            if (type == 30 || type == 19) {
                int contenttype = rawMessage.getInt("contenttype");
                switch (contenttype) {
                    case 0:
                        type = 30;
                        break;
                    case 2:
                        type = 31;
                        break;
                    case 3:
                        type = 32;
                        break;
                    case 5:
                        type = 33;
                        break;
                    case 6:
                        type = 34;
                        break;
                }

            }
            out.put("rawType", type);
            Logger.i("alexchen-->","2 type----" + type);
        }
        if (rawMessage.has("time")) {
            out.put("time", rawMessage.getString("time"));
        }

        // Equal senderId and groupId mark a private chat (chattype 1) and leave chatid as the
        // sender. Otherwise chattype is 2 and chatid is overwritten with groupId, so senderId 7
        // with groupId 99 gives chatid 99.
        if (rawMessage.getInt("senderId") == rawMessage.getInt("groupId")) {
            out.put("chattype", 1);
        } else {
            out.put("chattype", 2);
            if (rawMessage.has("groupId")) {
                out.put("chatid", rawMessage.getInt("groupId"));
            }
        }
        if (rawMessage.has("toview")) {
            try {
                out.put("toview", new JSONObject(rawMessage.getString("toview")));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (rawMessage.has("rawContent")) {
            out.put("rawContent", rawMessage.getString("rawContent"));
            Logger.i("alexchen-->",""+rawMessage.getString("rawContent"));
        }
        IJson sender = new RequestParams();
        if (rawMessage.has("senderId")) {
            sender.put("id", rawMessage.getInt("senderId"));
        }
        if (rawMessage.has("sender")) {
            sender.put("nickname", rawMessage.getString("sender"));
        }
        if (rawMessage.has("senderImg")) {
            sender.put("headImage", rawMessage.getString("senderImg"));
        }
        if(rawMessage.has("attest")){
            sender.put("attest",rawMessage.getString("attest"));
        }
        // attest_url is renamed attestUrl inside senduser.
        if(rawMessage.has("attest_url")){
            sender.put("attestUrl",rawMessage.getString("attest_url"));
        }
        try {
            // Rebuilding from the string turns the RequestParams into a JSONObject so senduser
            // nests as an object; on a JSONException the key is left out.
            out.put("senduser", new JSONObject(sender.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        IJson group = new RequestParams();
        if (rawMessage.has("groupId")) {
            // The group id is stored under Id with a capital I.
            group.put("Id", rawMessage.getInt("groupId"));
        }
        if (rawMessage.has("groupImg")) {
            group.put("image", rawMessage.getString("groupImg"));
        }
        if (rawMessage.has("groupName")) {
            group.put("name", rawMessage.getString("groupName"));
        }

        try {
            out.put("group", new JSONObject(group.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return out;
    }


    /**
     * Uploads the voice file named by the content's file field, used as a path as is. A missing
     * file removes the pending message at once through the callback, without a chat type, and no
     * upload starts.
     */
    public static void uploadChatAudio(final IChatInfoModel chatInfoModel) {
        String content = chatInfoModel.getContent();
        IJson json = new RequestParams(content);
        String file = json.getString("file");
        File audio = new File(file);
        if (!audio.exists()) {
            ChatMessage chatMessage = new ChatMessage();
            chatMessage.setChatId(chatInfoModel.getChatid());
            chatMessage.setCid(chatInfoModel.getCid());
            ChatMessageCallback connection = MessageManager.getInstance().getMessageCallback();
            if (connection != null) {
                connection.onMessageRemoved(chatMessage);
            }
            return;
        }
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("m_fileName", audio.getName());
        params.put("uType", "audio");
        // Uploaded with the AUDIO type and the cid as tag, which the callbacks read back through
        // tag.toString().
        KaraokeFactory.getInstance().getBusinessFactory().getUploadBusiness().uploadWithType(params, audio, IUploadBusiness.UploadType.AUDIO, new IBusinessListener() {
            @Override
            public void onLoadComplete(Object data, Object tag) {
                onUploadSuccess((IUploadFileResult) data, tag);
            }

            @Override
            public void onLoadFailed(IDataSourceError error, Object tag) {

                ChatMessage chatMessage = new ChatMessage();
                chatMessage.setChatId(chatInfoModel.getChatid());
                chatMessage.setCid(tag.toString());
                chatMessage.chatType = chatInfoModel.getChattype();
                ChatMessageCallback connection = MessageManager.getInstance().getMessageCallback();
                if (connection != null) {
                    connection.onMessageRemoved(chatMessage);
                }
            }

            @Override
            public void onLoading(Object process) {
            }

            // The content's file becomes the mv_url from the upload result JSON; the rest of the
            // content is kept and the message is updated under the tag cid.
            public void onUploadSuccess(IUploadFileResult result, Object tag) {
                UploadFileResult fileResult = new UploadFileResult();
                fileResult.parseJson(result.getJson());
                IJson sensContent = new RequestParams(chatInfoModel.getContent());
                sensContent.put("file", fileResult.getJson().getString("mv_url"));
                IIMMessageModel message = chatInfoModel.parseToMessageModel();
                message.getJson().put("content", sensContent.toString());
                message.setChatType(IIMMessageModel.ChatType.forValue(chatInfoModel.getChattype()));
                MessageManager.getInstance().updateMessage(message, tag.toString());
            }


        }, chatInfoModel.getCid());
    }

}

/*
 * Keeps a JSON object of regular expressions in the private file sensitiveWord.txt and checks text
 * against it. loadSensitiveWords sends the stored version to the live business layer. On a
 * response with the expected code, it writes the returned string to that file and saves the new
 * version. matchSensitiveWord reads and parses the file on every call, so it finds nothing until a
 * list has been written. The sensitiveWordMap field is replaced by both paths and is shared
 * through the singleton.
 */
package com.ralnenix.karaoke.impls.prefs;

import android.content.Context;

import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.impls.business.live.model.SensitiveWordsListResult;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.ralnenix.karaoke.util.Toasts;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SensitiveWordFilter {
    private static SensitiveWordFilter instance = null;
    private Map<String, String> sensitiveWordMap;

    private SensitiveWordFilter() {
    }

    public static SensitiveWordFilter getInstance() {
        if(instance == null) {
            synchronized (SensitiveWordFilter.class) {
                if(instance == null) {
                    instance = new SensitiveWordFilter();
                }
            }
        }
        return instance;
    }

    /**
     * Returns null when the file is missing, parses to null, or no pattern matches. Otherwise the
     * first key, in map order, whose pattern finds a match in the stripped text decides the
     * result. A pattern with no capture groups gives an empty string on a match, not null.
     */
    public String matchSensitiveWord(Context context, String text) {
        String content = readWordsFile(context);
        if(content != null) {
            Gson gson = new Gson();
            sensitiveWordMap = gson.fromJson(content, Map.class);
            if(sensitiveWordMap == null) {
                return null;
            }
            Set set = sensitiveWordMap.keySet();
            String key;
            Pattern pattern;
            Matcher matcher;
            String sourceStr;
            Iterator iterator = set.iterator();
            while (iterator.hasNext()) {
                key = (String) iterator.next();
                // Each value is compiled again on every call, so an invalid expression in the file
                // throws PatternSyntaxException here.
                pattern = Pattern.compile(sensitiveWordMap.get(key));
                // 先去掉空白和常见符号再匹配
                sourceStr = text.replaceAll("[\\s]", "").replaceAll("[~`$%!@^&*()_+=,'<>/_\"\\\\]", "");
                if (pattern != null) {
                    matcher = pattern.matcher(sourceStr);
                    if (matcher.find()) {
                        // 返回所有捕获组拼接的结果
                        int groupCount = matcher.groupCount();
                        StringBuilder result = new StringBuilder();
                        String group;
                        // Group 0, the whole match, is left out, and groups that took no part in
                        // the match are null and skipped: (a)(x)?(c) on "ac" yields "ac".
                        for (int i = 1; i < groupCount + 1; i++) {
                            group = matcher.group(i);
                            if (group != null) {
                                result.append(group);
                            }
                        }
                        return result.toString();
                    }
                }
            }
        }
        return null;
    }


    public Map loadSensitiveWords(final Context context) {
        // Version 0 is sent when no list has been stored yet.
        int version = PreferenceUtils.getInstance(context).getInt("sensitiveWordsVerision", 0);
        KaraokeFactory.getInstance().getBusinessFactory().getLiveBusiness().sensitiveWords(version, new IBusinessListener() {
            @Override
            public void onLoadComplete(Object object, Object from) {
                SensitiveWordsListResult result = (SensitiveWordsListResult) object;
                // Only this code stores the list: the map goes to the field, the raw string to the
                // file that matchSensitiveWord reads, and the map text and new version to
                // preferences. Code "0" shows the result's message instead.
                if("10000019".equals(result.getErrorCode())) {
                    sensitiveWordMap = result.getSensitiveWordsMap();
                    String wordsString = result.getSensitiveWordsString();
                    writeWordsFile(context, wordsString);
                    PreferenceUtils.getInstance(context).putString("sensitiveWords", sensitiveWordMap.toString());
                    PreferenceUtils.getInstance(context).putInt("sensitiveWordsVerision", result.getVersion());
                }else if("0".equals(result.getErrorCode())) {
                    Toasts.showToast(context, result.getMsgInfo());
                }
            }

            @Override
            public void onLoading(Object from) {
            }

            @Override
            public void onLoadFailed(IDataSourceError error, Object from) {
            }
        }, "");
        // Returns the field as it stands when sensitiveWords returns; it is replaced only inside
        // onLoadComplete, so it may still be null or an older list.
        return sensitiveWordMap;
    }

    public String readWordsFile(Context context) {
        try {
            FileInputStream inputStream = context.openFileInput("sensitiveWord.txt");
            byte[] buffer = new byte[1024];
            int length = -1;
            // 先收集全部字节再解码，避免多字节字符被缓冲区截断
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            while ((length = inputStream.read(buffer)) != -1) {
                output.write(buffer, 0, length);
            }
            inputStream.close();
            // Decodes with the platform default charset, which matches getBytes in writeWordsFile;
            // a missing file throws and yields null.
            return output.toString();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    public void writeWordsFile(Context context, String text) {
        if(text == null) {
            return;
        }
        try {
            FileOutputStream outputStream = context.openFileOutput("sensitiveWord.txt", Context.MODE_PRIVATE);
            outputStream.write(text.getBytes());
            outputStream.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}

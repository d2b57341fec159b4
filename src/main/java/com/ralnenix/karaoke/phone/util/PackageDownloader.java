/*
 * Downloads a zip package from a configured URL into a save directory and unpacks it there,
 * reporting start, success and failure to a listener. configure sets the URL, directory and base
 * file name, and must run before start, which launches a background task. The task wipes and
 * recreates the save directory, streams the response to saveDir/fileName.zip, and checks the file
 * size against the reported content length. It then extracts the entries beside the archive.
 * Results travel as message codes through a Handler, so listener callbacks run on the thread whose
 * looper the Handler is bound to, not on the worker thread.
 */
package com.ralnenix.karaoke.phone.util;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.ralnenix.log.Logger;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class PackageDownloader {
    Context context;
    String url;
    String saveDir;
    String fileName;
    Handler handler;
    /**
     * Message codes posted by the download task and mapped to listener callbacks in the handler's
     * switch.
     */
    private final int msgSuccess = 1;
    private final int msgFailure = 2;
    private final int msgStart = 3;
    /**
     * Single listener, which may be null; when it is, the handler drops each message silently.
     */
    DownloadListener listener;
    public interface DownloadListener {
        void onStart();
        void onComplete(boolean success);
    }
    public PackageDownloader(Context context) {
        this.context = context;
        // The no-argument Handler binds to the looper of the constructing thread, so this object
        // must be built on a thread with a looper, where the callbacks then run.
        handler = new Handler() {
            @Override
            public void dispatchMessage(Message msg) {
                super.dispatchMessage(msg);
                switch (msg.what) {
                    case msgSuccess:
                        if(listener == null) return;
                        listener.onComplete(true);
                        break;
                    case msgFailure:
                        if(listener == null) return;
                        listener.onComplete(false);
                        break;
                    case msgStart:
                        if(listener == null) return;
                        listener.onStart();
                        break;
                }
            }
        };
    }

    //处理压缩包中文名乱码(按GB2312重新解码)
    private File resolveFile(String root, String fileName) {
        // Every segment before the last is a directory: for "docs/img/a.png" under root R this
        // builds R/docs/img, creates it if missing, then returns R/docs/img/a.png.
        String[] chars = fileName.split("/");
        File ret = new File(root);
        //有子文件夹,则再分级创建File
        if (chars.length > 1) {
            for (int i = 0; i < chars.length-1; i++) {
                String item = chars[i];
                try {
                    // Takes the segment's ISO-8859-1 bytes and reads them again as GB2312; if
                    // either charset is unsupported, the segment keeps its original text.
                    item = new String(item.getBytes("8859_1"),"GB2312");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                ret = new File(ret, item);
            }
            if (!ret.exists()) {
                ret.mkdirs();
            }
        }
        if (chars.length > 0) {
            fileName = chars[chars.length - 1];

            try {
                fileName = new String(fileName.getBytes("8859_1"),"GB2312");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            ret = new File(ret, fileName);
        }
        return ret;
    }


    /**
     * True when any slash- or backslash-separated segment is exactly "..", so "a/../b" is rejected
     * while "a..b" is kept.
     */
    private boolean hasParentSegment(String entryName) {
        for (String part : entryName.split("[/\\\\]")) {
            if ("..".equals(part)) {
                return true;
            }
        }
        return false;
    }

    private boolean isInsideDir(String dir, File file) throws IOException {
        String base = new File(dir).getCanonicalPath();
        String path = file.getCanonicalPath();
        // Canonical paths resolve links and dot segments; the trailing separator stops a sibling
        // such as /data/pkg2 from passing as inside /data/pkg.
        return path.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
    }

    public void start() {
        // Each call starts a fresh task on AsyncTask's default executor, and the task reads the
        // fields only when it runs, so configure must come first.
        new DownloadTask().execute();
    }

    public void configure(Context context, String url, String saveDir, String fileName) {
        this.context = context;
        this.saveDir = saveDir;
        this.fileName = fileName;
        this.url = url;
    }

    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }

    private class DownloadTask extends AsyncTask<Void, Integer, Boolean> {

        @Override
        protected Boolean doInBackground(Void... voids) {
            // The archive is saved inside saveDir, which the next steps delete and recreate, so
            // each run begins from an empty directory.
            File file = new File(saveDir+File.separator+fileName+".zip");
            try {
                handler.sendEmptyMessage(msgStart);
                File f = new File(saveDir);
                if (f.exists()) {
                    deleteRecursive(f);
                    Logger.log("xing==", "删除成功");
                }
                // mkdir creates only the last level, so the parent of saveDir must already exist;
                // otherwise the FileOutputStream below throws and the task reports failure.
                f.mkdir();
                URL url2 = new URL(url);
                HttpURLConnection conn = (HttpURLConnection) url2.openConnection();
                // Five-second limits on connecting and on each read; a timeout surfaces as an
                // IOException and ends in the failure message.
                conn.setConnectTimeout(5 * 1000);
                conn.setReadTimeout(5 * 1000);
                int total;
                try {
                    conn.connect();
                    InputStream is = conn.getInputStream();
                    try {
                        // Content length is -1 when the server sends none, and that can never
                        // equal the file length below, so such a download counts as failed.
                        total = conn.getContentLength();
                        file.setReadable(true);
                        file.setWritable(true);
                        file.setExecutable(true);
                        FileOutputStream fos = new FileOutputStream(file);
                        try {
                            byte[] buf = new byte[256];
                            int ch = -1;

                            while ((ch = is.read(buf)) != -1) {
                                fos.write(buf, 0, ch);
                            }
                            // 下载完了
                            fos.flush();
                        } finally {
                            fos.close();
                        }
                    } finally {
                        is.close();
                    }
                } finally {
                    conn.disconnect();
                }
                // Unzip runs only when the byte counts match. It passes false, so success is
                // posted once, here. Any unzip IOException jumps to the catch and posts failure
                // instead.
                if(total == file.length()){
                    unzip(file,saveDir,false);
                    handler.sendEmptyMessage(msgSuccess);
                    return true;
                }else{
                    handler.sendEmptyMessage(msgFailure);
                    return false;
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e){
                e.printStackTrace();
            } catch (IOException e){
                e.printStackTrace();
            }
            // Reached only through the catch blocks, so every exit from the task sends exactly one
            // result message.
            handler.sendEmptyMessage(msgFailure);
            return false;
        }



    }

    /**
     * Deletes children before their directory because File.delete removes only empty directories;
     * a null listing falls back to a single delete attempt.
     */
    public void deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isFile())
            fileOrDirectory.delete();
        else if (fileOrDirectory.isDirectory()) {
            File[] files = fileOrDirectory.listFiles();//得到file文件夹中的所有文件
            if (files == null || files.length == 0) {
                fileOrDirectory.delete();
            } else {
                for (File file : files) {
                    deleteRecursive(file);//递归删除子文件夹所有文件
                }
                fileOrDirectory.delete();//最后删除文件夹
            }
        }
    }

    /**
     * Extracts each file entry into outPathString. It skips an entry whose name has a ".."
     * segment, whose resolved path lies outside the output directory, or whose target already
     * exists. Directory entries produce nothing, because resolveFile creates the parent folders of
     * each file. Success is posted only when notifySuccess is true.
     */
    public void unzip(File zipFileString, String outPathString, boolean notifySuccess) throws IOException {
        ZipFile zipFile = new ZipFile(zipFileString);
        try {
            Enumeration<?> emu = zipFile.entries();
            byte b[] = new byte[1024];
            while (emu.hasMoreElements()) {
                ZipEntry entry = (ZipEntry) emu.nextElement();
                //zipfile就是压缩文件包，所以会把包内的文件依次遍历
                //outpath为输出路径，name是文件名字
                if (entry.isDirectory()) {
                    String name = outPathString + entry.getName();
                    name = new String(name.getBytes("8859_1"),"GB2312");
                    File temp = new File(name);
                    continue;
                } else {
                    if (hasParentSegment(entry.getName())) {
                        continue;
                    }
                    File file = resolveFile(outPathString, entry.getName());
                    if (!isInsideDir(outPathString, file)) {
                        continue;
                    }
                    // An existing file is left as is, so when names repeat inside the archive, the
                    // first entry wins.
                    if (file.exists()) {
                        continue;
                    }
                    //如果是文件，开始解压出该文件
                    OutputStream os = new BufferedOutputStream(new FileOutputStream(file));
                    try {
                        InputStream is = new BufferedInputStream(zipFile.getInputStream(entry));
                        try {
                            int readLen = 0;
                            // Copies through the shared 1024-byte buffer. The finally blocks close
                            // both streams even when a read or write fails, and that exception
                            // then ends the whole extraction.
                            while ((readLen = is.read(b, 0, 1024)) != -1) {
                                os.write(b, 0, readLen);
                            }
                        } finally {
                            is.close();
                        }
                    } finally {
                        os.close();
                    }
                }
            }
        } finally {
            zipFile.close();
        }
        if(notifySuccess) handler.sendEmptyMessage(msgSuccess);
    }
}

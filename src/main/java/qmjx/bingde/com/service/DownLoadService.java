/*
 * Runs one download per start request and stops itself with that request's start id when the
 * download ends or fails. Because stopSelf(startId) only stops the service while no later start
 * has arrived, a download that finishes early does not end one started after it.
 */
package qmjx.bingde.com.service;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;
import android.text.TextUtils;

import com.socks.library.KLog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;

import okhttp3.Call;

/**
 * Downloads the file at the "url" extra it is started with (the new APK) into the external
 * storage root, named after the last part of the URL, then stops itself.
 */
public class DownLoadService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is driven through start requests only.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        // The intent can be null here, so it is checked. A missing or empty URL ends this start at
        // once.
        String url = intent == null ? null : intent.getStringExtra("url");
        if (TextUtils.isEmpty(url)) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        String fileName = Uri.parse(url).getLastPathSegment();
        if (TextUtils.isEmpty(fileName)) {
            fileName = "download.apk";
        }
        // The request runs asynchronously, so onStartCommand returns right away and the callbacks
        // below do the stopping.
        OkHttpUtils
                .get()
                .url(url)
                .build()
                .execute(new FileCallBack(Environment.getExternalStorageDirectory().getAbsolutePath(), fileName) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        KLog.i(e);
                        stopSelf(startId);
                    }

                    @Override
                    public void onResponse(File response, int id) {
                        KLog.i(response.getAbsolutePath());
                        stopSelf(startId);
                    }
                });
        // If the process is killed mid-download, the system does not restart the service, and that
        // download is lost.
        return START_NOT_STICKY;
    }
}

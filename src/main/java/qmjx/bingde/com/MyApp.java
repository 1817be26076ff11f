package qmjx.bingde.com;

import android.app.Application;
import android.content.Context;

/**
 * The application. getContext hands out the application context to code that has no activity at
 * hand (adapters, utils, callbacks that must not hold an activity).
 */
public class MyApp extends Application {

    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}

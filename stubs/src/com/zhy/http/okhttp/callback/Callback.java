// Stand-in for okhttputils (com.zhy.http.okhttp.callback.Callback): result hooks; parseNetworkResponse runs off the main thread, the rest on it.
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Response;

public abstract class Callback<T> {

    /** Download progress as a 0..1 fraction of total bytes. */
    public void inProgress(float progress, long total, int id) {
    }

    /** Turns a 2xx response into the result; an exception thrown here goes to onError. */
    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);
}

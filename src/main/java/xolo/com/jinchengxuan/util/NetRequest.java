/*
 * Builds a form POST from a map, runs it asynchronously on a shared OkHttp client, and posts its
 * outcome to the main thread through a Handler. A network failure goes to requestFailure. Any
 * response, whatever its HTTP status, has its body read and goes to requestSuccess.
 */
package xolo.com.jinchengxuan.util;

import android.content.Context;
import android.os.Handler;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Posts a form with OkHttp and hands the answer to the callback on the main thread.
 */
public class NetRequest {
    /**
     * One client for every call, so that OkHttp's connection pool and threads are shared.
     */
    private static final OkHttpClient client = new OkHttpClient();

    public interface DataCallBack {
        void requestFailure(Request request, IOException e);

        void requestSuccess(String result) throws Exception;
    }

    public static void postFormRequest(Context context, String url, Map<String, String> params, final DataCallBack callBack) {
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            // A null value is sent as an empty field, e.g. {"a": null} posts a= with nothing after
            // it.
            body.add(param.getKey(), param.getValue() == null ? "" : param.getValue());
        }
        final Request request = new Request.Builder().url(url).post(body.build()).build();
        // The Handler is tied to the main looper rather than the calling thread, so both callbacks
        // run on the main thread even when the request starts elsewhere.
        final Handler handler = new Handler(context.getMainLooper());
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.requestFailure(request, e);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The whole body is read on OkHttp's thread; the status code is not checked, so an
                // error page also reaches requestSuccess.
                final String result = response.body().string();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // An exception thrown by requestSuccess is printed and dropped, so it
                            // never reaches requestFailure.
                            callBack.requestSuccess(result);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }
}

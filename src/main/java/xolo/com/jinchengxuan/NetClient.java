/*
 * Builds the Retrofit service for NetApi once, on first request, and hands the same instance to
 * every caller. Gson turns JSON into beans, and the RxJava adapter lets NetApi methods return
 * Observables as well as Calls.
 */
package xolo.com.jinchengxuan;

import android.content.Context;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import xolo.com.jinchengxuan.util.Constant;

/**
 * The one Retrofit client of the app, on the server that Constant names.
 */
public class NetClient {
    private static NetClient instance;
    private final NetApi netApi;

    private NetClient() {
        netApi = new Retrofit.Builder()
                .baseUrl(Constant.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(NetApi.class);
    }

    /**
     * synchronized, so two threads calling this for the first time cannot build two clients.
     */
    public static synchronized NetClient getNeClientInstance(Context context) {
        if (instance == null) {
            instance = new NetClient();
        }
        return instance;
    }

    public NetApi getNetApi() {
        return netApi;
    }
}

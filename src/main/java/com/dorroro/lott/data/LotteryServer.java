/*
 * Gives the app one shared, lazily created server object that holds a Gson and Retrofit proxies
 * for the Api interface. mShellApi is built against SHELL_URL when the object is made, while
 * mPluginApi starts null and nothing here assigns it. Api calls return raw ResponseBody streams,
 * because no converter is registered. The BeanMapper subclasses are RxJava functions that turn
 * such a body into an EntryBean or UpdateBean through the shared Gson.
 */
package com.dorroro.lott.data;

import com.google.gson.Gson;

import java.io.Reader;

import io.reactivex.Observable;
import io.reactivex.functions.Function;
import okhttp3.ResponseBody;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.http.GET;
import retrofit2.http.Path;

// The servers the app asks: the shell server for its entry, and the platform an entry names
public final class LotteryServer {
    // The shell server: stubs/ serves its stand-in on this machine
    static final String SHELL_URL = "http://127.0.0.1:8080/";

    /**
     * Made on the first getInstance call; the method is synchronized, so concurrent first calls
     * still get a single object.
     */
    private static LotteryServer instance;

    final Gson gson = new Gson();
    /**
     * Public and not final: SplashActivityTest swaps in a proxy for its local server before a
     * splash runs.
     */
    public Api mShellApi = createPluginApi(SHELL_URL);
    public Api mPluginApi;

    public static synchronized LotteryServer getInstance() {
        if (instance == null) instance = new LotteryServer();
        return instance;
    }

    public interface Api {
        @GET("entry/{appId}/{version}/{channel}.json")
        Observable<ResponseBody> getEntryUrl(@Path("appId") String appId, @Path("version") int version, @Path("channel") String channel);

        @GET("update/{appId}/{version}/{channel}.json")
        Observable<ResponseBody> getUpdateInfo(@Path("appId") String appId, @Path("version") int version, @Path("channel") String channel);
    }

    /**
     * Builds a new Retrofit on every call; Retrofit rejects a base URL that does not end in "/".
     */
    public static Api createPluginApi(String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(Api.class);
    }

    // Reads a call's JSON response as a bean
    static class BeanMapper<T> implements Function<ResponseBody, T> {
        final LotteryServer server;
        final Class<T> type;

        BeanMapper(LotteryServer server, Class<T> type) {
            this.server = server;
            this.type = type;
        }

        @Override
        public T apply(ResponseBody body) throws Exception {
            // Closing the reader also closes the body. Gson fills the bean through its no-argument
            // constructor, so fields absent from the JSON keep their initial values, e.g.
            // {"switchFlag":0} leaves UpdateBean.platformIP as "".
            try (Reader reader = body.charStream()) {
                return server.gson.fromJson(reader, type);
            }
        }
    }

    public static class EntryBeanMapper extends BeanMapper<EntryBean> {
        public EntryBeanMapper(LotteryServer server) {
            super(server, EntryBean.class);
        }
    }

    // The platform's entry comes in the same form as the shell server's
    public static final class EntryBeanAltMapper extends EntryBeanMapper {
        public EntryBeanAltMapper(LotteryServer server) {
            super(server);
        }
    }

    public static final class UpdateBeanMapper extends BeanMapper<UpdateBean> {
        public UpdateBeanMapper(LotteryServer server) {
            super(server, UpdateBean.class);
        }
    }
}

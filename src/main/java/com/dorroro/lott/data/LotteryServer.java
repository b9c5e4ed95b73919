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

    public static final Companion companion = new Companion();
    private static LotteryServer instance;

    final Gson gson = new Gson();
    public Api mShellApi = createPluginApi(SHELL_URL);
    public Api mPluginApi;

    public static final class Companion {
        private Companion() {
        }

        public synchronized LotteryServer getInstance2() {
            if (instance == null) instance = new LotteryServer();
            return instance;
        }
    }

    public interface Api {
        @GET("entry/{appId}/{version}/{channel}.json")
        Observable<ResponseBody> getEntryUrl(@Path("appId") String appId, @Path("version") int version, @Path("channel") String channel);

        @GET("update/{appId}/{version}/{channel}.json")
        Observable<ResponseBody> getUpdateInfo(@Path("appId") String appId, @Path("version") int version, @Path("channel") String channel);
    }

    public static Api createPluginApi(String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(Api.class);
    }

    <T> T parse(ResponseBody body, Class<T> type) throws Exception {
        try (Reader reader = body.charStream()) {
            return gson.fromJson(reader, type);
        }
    }

    public static class EntryBeanMapper implements Function<ResponseBody, EntryBean> {
        final LotteryServer server;

        public EntryBeanMapper(LotteryServer server) {
            this.server = server;
        }

        @Override
        public EntryBean apply(ResponseBody body) throws Exception {
            return server.parse(body, EntryBean.class);
        }
    }

    // The platform's entry comes in the same form as the shell server's
    public static final class EntryBeanAltMapper extends EntryBeanMapper {
        public EntryBeanAltMapper(LotteryServer server) {
            super(server);
        }
    }

    public static final class UpdateBeanMapper implements Function<ResponseBody, UpdateBean> {
        final LotteryServer server;

        public UpdateBeanMapper(LotteryServer server) {
            this.server = server;
        }

        @Override
        public UpdateBean apply(ResponseBody body) throws Exception {
            return server.parse(body, UpdateBean.class);
        }
    }
}

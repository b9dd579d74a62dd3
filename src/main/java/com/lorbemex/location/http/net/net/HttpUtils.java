package com.lorbemex.location.http.net.net;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.lorbemex.location.util.PublicUtil;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.sql.Timestamp;
import java.util.Date;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit client for the app's server. Services return ApiResponse/DataResponse directly: the call
 * runs at once on the calling thread, and a failed call gives code -1 with a message.
 */
public class HttpUtils {

    /**
     * Dates travel as epoch milliseconds.
     */
    public static final Gson GSON = new GsonBuilder()
            .registerTypeAdapter(Date.class, new MillisAdapter(false))
            .registerTypeAdapter(Timestamp.class, new MillisAdapter(true))
            .create();

    private static HttpUtils instance;
    private final Retrofit retrofit;

    private HttpUtils() {
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> {
            Request.Builder builder = chain.request().newBuilder();
            String token = CacheUtils.getLoginData().getToken();
            if (!TextUtils.isEmpty(token)) builder.header("token", token);
            return chain.proceed(builder.build());
        }).build();
        retrofit = new Retrofit.Builder()
                .baseUrl(PublicUtil.metadata("SERVER_URL"))
                .client(client)
                .addCallAdapterFactory(new ExecuteCallAdapterFactory())
                .addConverterFactory(GsonConverterFactory.create(GSON))
                .build();
    }

    public static synchronized HttpUtils getInstance() {
        if (instance == null) instance = new HttpUtils();
        return instance;
    }

    public <T> T getService(Class<T> service) {
        return retrofit.create(service);
    }

    private static class ExecuteCallAdapterFactory extends CallAdapter.Factory {
        @Override
        public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
            Class<?> raw = getRawType(returnType);
            if (!ApiResponse.class.isAssignableFrom(raw)) return null;
            return new CallAdapter<Object, Object>() {
                @Override
                public Type responseType() {
                    return returnType;
                }

                @Override
                public Object adapt(Call<Object> call) {
                    try {
                        Response<Object> response = call.execute();
                        if (response.isSuccessful() && response.body() != null) return response.body();
                        return failed(raw, "服务器错误(" + response.code() + ")");
                    } catch (Exception e) {
                        return failed(raw, "网络请求失败");
                    }
                }
            };
        }

        private static ApiResponse failed(Class<?> raw, String message) {
            ApiResponse response = DataResponse.class.isAssignableFrom(raw) ? new DataResponse<>() : new ApiResponse();
            response.code = -1;
            response.message = message;
            return response;
        }
    }

    private static class MillisAdapter extends TypeAdapter<Date> {
        private final boolean timestamp;

        MillisAdapter(boolean timestamp) {
            this.timestamp = timestamp;
        }

        @Override
        public void write(JsonWriter out, Date value) throws IOException {
            if (value == null) out.nullValue();
            else out.value(value.getTime());
        }

        @Override
        public Date read(JsonReader in) throws IOException {
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
                return null;
            }
            long time = in.nextLong();
            return timestamp ? new Timestamp(time) : new Date(time);
        }
    }
}

/*
 * Default Retrofit settings: an empty base URL, a converter factory backed by a lenient Gson, and
 * an interceptor list that starts with one logging interceptor. The fields are public, and callers
 * can replace them or add to the list.
 */
package network;

import java.util.ArrayList;

import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Converter;
import retrofit2.converter.gson.GsonConverterFactory;

import com.google.gson.GsonBuilder;

public final class RetrofitConfig {
    public String baseUrl = "";

    public Converter.Factory converterFactory;

    /**
     * The reference is final, but the list can still be changed, so interceptors are appended to
     * this same list.
     */
    public final ArrayList interceptors;

    public RetrofitConfig() {
        GsonBuilder builder = new GsonBuilder();
        builder.setLenient();
        GsonConverterFactory create = GsonConverterFactory.create(builder.create());
        this.converterFactory = create;
        ArrayList arrayList = new ArrayList();
        this.interceptors = arrayList;
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        // Level NONE means the interceptor logs nothing until its level is raised.
        httpLoggingInterceptor.level(HttpLoggingInterceptor.Level.NONE);
        arrayList.add(httpLoggingInterceptor);
    }
}

/*
 * Builds a Retrofit converter factory backed by a new Gson that has a single custom deserializer
 * registered for the given class. Every call creates a separate Gson instance.
 */
package network;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;

import retrofit2.converter.gson.GsonConverterFactory;

public final class GsonConverterProvider {
    public static final GsonConverterFactory create(Class<?> clazz, JsonDeserializer<?> adapter) {
        GsonBuilder builder = new GsonBuilder();
        builder.registerTypeAdapter(clazz, adapter);
        Gson gson = builder.create();
        GsonConverterFactory gsonConverterFactory = GsonConverterFactory.create(gson);
        return gsonConverterFactory;
    }
}

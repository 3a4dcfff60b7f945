/*
 * Maps a JSON array onto a DownloadResponse holding one DownloadResponse.DownloadUrl per element,
 * in array order. Elements are bound by a new plain Gson instead of the given context, so adapters
 * registered on the calling Gson are not applied to them.
 */
package com.belvirix.flexcilnote.derivedproduct.norrilor.api.deserializer;

import kotlin.jvm.internal.Intrinsics;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;

import java.util.ArrayList;
import java.util.Iterator;

import response.DownloadResponse;

public final class DownloadUrlDeserializer implements JsonDeserializer<DownloadResponse> {
    @Override
    public final DownloadResponse deserialize(JsonElement jsonElement, Type typeOfT, JsonDeserializationContext context) {
        Gson gson = new Gson();
        ArrayList arrayList = new ArrayList();
        // A null element gives an empty list; an object or primitive makes getAsJsonArray throw
        // IllegalStateException.
        JsonArray jsonArray = jsonElement != null ? jsonElement.getAsJsonArray() : null;
        if (jsonArray != null) {
            Iterator<JsonElement> it = jsonArray.iterator();
            while (it.hasNext()) {
                Object downloadUrl = gson.fromJson(it.next(), DownloadResponse.DownloadUrl.class);
                // A JSON null element makes fromJson return null, which this check turns into a
                // NullPointerException.
                Intrinsics.checkNotNullExpressionValue(downloadUrl, "fromJson(...)");
                arrayList.add(downloadUrl);
            }
        }
        return new DownloadResponse(arrayList);
    }
}

/*
 * Deserializes a bare JSON array into an ApiCourseMe whose list holds one ApiCourseMe.Category per
 * element, bound in order by a fresh default Gson rather than the passed context.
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

import response.ApiCourseMe;

public final class MyCourseListDeserializer implements JsonDeserializer<ApiCourseMe> {
    @Override
    public final ApiCourseMe deserialize(JsonElement jsonElement, Type typeOfT, JsonDeserializationContext context) {
        Gson gson = new Gson();
        ArrayList arrayList = new ArrayList();
        // Null input leaves the list empty; any non-array input throws IllegalStateException from
        // getAsJsonArray.
        JsonArray jsonArray = jsonElement != null ? jsonElement.getAsJsonArray() : null;
        if (jsonArray != null) {
            Iterator<JsonElement> it = jsonArray.iterator();
            while (it.hasNext()) {
                Object category = gson.fromJson(it.next(), ApiCourseMe.Category.class);
                // Fails with NullPointerException when an element is JSON null, since fromJson
                // then returns null.
                Intrinsics.checkNotNullExpressionValue(category, "fromJson(...)");
                arrayList.add(category);
            }
        }
        return new ApiCourseMe(arrayList);
    }
}

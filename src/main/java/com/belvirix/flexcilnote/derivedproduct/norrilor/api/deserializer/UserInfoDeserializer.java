/*
 * Builds a UserInfoResponse from a user-info object while tolerating missing fields. The login,
 * email, display name and avatar strings default to "". recent_list becomes a list of items when
 * it is an object, class_progress falls back to a default ClassProgress, and current_date stays
 * null unless it is a primitive. Reads of display_name, avatar, recent_list and class_progress
 * catch exceptions and print them. Reads of login and email don't, so a non-string value there,
 * such as an object, ends the call with an exception.
 */
package com.belvirix.flexcilnote.derivedproduct.norrilor.api.deserializer;

import kotlin.jvm.internal.Intrinsics;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import response.UserInfoResponse;

public final class UserInfoDeserializer implements JsonDeserializer<UserInfoResponse> {
    @Override
    public final UserInfoResponse deserialize(JsonElement jsonElement, Type typeOfT, JsonDeserializationContext context) {
        String userLogin;
        String userEmail;
        String displayName;
        String avatarValue;
        String userAvatar;
        Gson gson = new Gson();
        ArrayList arrayList = new ArrayList();
        // A null element leaves jsonObject null, so every field below takes its default; a
        // non-object element makes getAsJsonObject throw.
        JsonObject jsonObject = jsonElement != null ? jsonElement.getAsJsonObject() : null;
        if (jsonObject != null) {
            JsonElement loginElement = jsonObject.get("user_login");
            if (loginElement != null) {
                userLogin = loginElement.getAsString();
            } else {
                userLogin = null;
            }
        } else {
            userLogin = null;
        }
        if (userLogin == null) {
            userLogin = "";
        }
        if (jsonObject != null) {
            JsonElement emailElement = jsonObject.get("user_email");
            if (emailElement != null) {
                userEmail = emailElement.getAsString();
            } else {
                userEmail = null;
            }
        } else {
            userEmail = null;
        }
        if (userEmail == null) {
            userEmail = "";
        }
        // Preset so displayName holds "" if the try below throws before assigning it.
        displayName = "";
        try {
            if (jsonObject != null) {
                JsonElement displayNameElement = jsonObject.get("display_name");
                if (displayNameElement != null) {
                    displayName = displayNameElement.getAsString();
                } else {
                    displayName = null;
                }
            } else {
                displayName = null;
            }
            if (displayName == null) {
                displayName = "";
            }
            if (jsonObject != null) {
                JsonElement avatarElement = jsonObject.get("user_avatar");
                if (avatarElement != null) {
                    avatarValue = avatarElement.getAsString();
                } else {
                    avatarValue = null;
                }
            } else {
                avatarValue = null;
            }
            if (avatarValue != null) {
                userAvatar = avatarValue;
            } else {
                userAvatar = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Only the avatar is reset here; a display name read before the failure is kept.
            userAvatar = "";
        }
        JsonElement recentListElement = jsonObject != null ? jsonObject.get("recent_list") : null;
        JsonElement classProgressElement = jsonObject != null ? jsonObject.get("class_progress") : null;
        boolean isArray = recentListElement instanceof JsonArray;
        boolean isObject = true;
        if (!(recentListElement instanceof JsonObject)) {
            isObject = false;
        }
        // Only the object form of recent_list is read; each of its values is one item.
        if (!isArray && isObject) {
            try {
                if (recentListElement != null) {
                    // Reuses jsonObject for the inner object; current_date below is read from
                    // jsonElement, not from this variable.
                    jsonObject = recentListElement.getAsJsonObject();
                }
                if (jsonObject != null) {
                    Iterator<Map.Entry<String, JsonElement>> it = jsonObject.entrySet().iterator();
                    while (it.hasNext()) {
                        Map.Entry<String, JsonElement> next = it.next();
                        // Entry names are ignored; only the values become items, in the object's
                        // iteration order.
                        Object item = gson.fromJson(next.getValue(), UserInfoResponse.RecentList.Item.class);
                        Intrinsics.checkNotNullExpressionValue(item, "fromJson(...)");
                        arrayList.add(item);
                    }
                }
            } catch (Exception e) {
                // An item that fails to bind stops the loop, but items added before it stay in the
                // list.
                e.printStackTrace();
            }
        }
        UserInfoResponse.ClassProgress classProgress = null;
        try {
            // fromJson returns null for a missing class_progress, which the check below replaces
            // with a default.
            classProgress = gson.fromJson(classProgressElement, UserInfoResponse.ClassProgress.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (classProgress == null) {
            classProgress = new UserInfoResponse.ClassProgress();
        }
        JsonElement dateElement = jsonElement instanceof JsonObject ? ((JsonObject) jsonElement).get("current_date") : null;
        // Unlike the other strings, a missing or non-primitive date stays null instead of becoming
        // "".
        String currentDate = dateElement != null && dateElement.isJsonPrimitive() ? dateElement.getAsString() : null;
        // For {"user_login":"u1"} the result has login "u1", an empty email, name and avatar, an
        // empty recent list, a default ClassProgress and a null date.
        return new UserInfoResponse(userLogin, userEmail, displayName, userAvatar, new UserInfoResponse.RecentList(arrayList), classProgress, currentDate);
    }
}

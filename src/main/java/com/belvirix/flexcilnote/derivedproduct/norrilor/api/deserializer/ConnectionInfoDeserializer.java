/*
 * Builds a ConnectedUserResponse with its no-argument constructor, so nothing from the payload
 * reaches the result, and a null element still yields a response.
 */
package com.belvirix.flexcilnote.derivedproduct.norrilor.api.deserializer;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;

import response.ConnectedUserResponse;

public final class ConnectionInfoDeserializer implements JsonDeserializer<ConnectedUserResponse> {
    @Override
    public final ConnectedUserResponse deserialize(JsonElement jsonElement, Type typeOfT, JsonDeserializationContext context) {
        // The payload must be an object; none of its fields are read.
        if (jsonElement != null) {
            // Called only for its check: an array or primitive here throws IllegalStateException.
            jsonElement.getAsJsonObject();
        }
        return new ConnectedUserResponse();
    }
}

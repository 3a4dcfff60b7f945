package com.tonyodev.fetch2core;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stands in for Fetch2's com.tonyodev.fetch2core.MutableExtras (the library is not served here):
 * extras that can be filled before they are set on a request.
 */
public class MutableExtras extends Extras {

    public MutableExtras() {
        this(new LinkedHashMap<>());
    }

    public MutableExtras(Map<String, String> data) {
        super(data);
    }

    public void putInt(String key, int value) {
        data.put(key, String.valueOf(value));
    }

    public void putLong(String key, long value) {
        data.put(key, String.valueOf(value));
    }

    public void putBoolean(String key, boolean value) {
        data.put(key, String.valueOf(value));
    }

    public void putString(String key, String value) {
        data.put(key, value);
    }

    public void clear() {
        data.clear();
    }

    public Extras toExtras() {
        return new Extras(new LinkedHashMap<>(data));
    }
}

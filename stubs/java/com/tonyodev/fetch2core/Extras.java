package com.tonyodev.fetch2core;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stands in for Fetch2's com.tonyodev.fetch2core.Extras (the library is not served here): key/value
 * strings carried with a request and its download, read back with typed getters.
 */
public class Extras {
    public static final Extras emptyExtras = new Extras(new LinkedHashMap<>());

    protected final Map<String, String> data;

    public Extras(Map<String, String> data) {
        this.data = data;
    }

    public int getInt(String key, int defaultValue) {
        String value = data.get(key);
        try {
            return value == null ? defaultValue : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public long getLong(String key, long defaultValue) {
        String value = data.get(key);
        try {
            return value == null ? defaultValue : Long.parseLong(value);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        String value = data.get(key);
        return value == null ? defaultValue : Boolean.parseBoolean(value);
    }

    public String getString(String key, String defaultValue) {
        String value = data.get(key);
        return value == null ? defaultValue : value;
    }

    public Map<String, String> getMap() {
        return Collections.unmodifiableMap(data);
    }

    public boolean isEmpty() {
        return data.isEmpty();
    }

    public MutableExtras toMutableExtras() {
        return new MutableExtras(new LinkedHashMap<>(data));
    }

    public Extras copy() {
        return new Extras(new LinkedHashMap<>(data));
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Extras && data.equals(((Extras) other).data);
    }

    @Override
    public int hashCode() {
        return data.hashCode();
    }

    @Override
    public String toString() {
        return data.toString();
    }
}

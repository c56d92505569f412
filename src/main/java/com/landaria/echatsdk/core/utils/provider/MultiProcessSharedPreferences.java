package com.landaria.echatsdk.core.utils.provider;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.Utils;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The SDK's preferences file by name. Every part of the SDK runs in the app's main process (see
 * {@link com.landaria.echatsdk.core.utils.ProcessManager}), so these preferences read and write
 * that process's preferences file of the same name.
 */
public final class MultiProcessSharedPreferences implements SharedPreferences {

    private static final Map<String, MultiProcessSharedPreferences> INSTANCES = new ConcurrentHashMap<>();

    private final SharedPreferences preferences;

    private MultiProcessSharedPreferences(String name) {
        preferences = Utils.getApp().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static MultiProcessSharedPreferences getInstance(String name) {
        MultiProcessSharedPreferences existing = INSTANCES.get(name);
        if (existing == null) {
            INSTANCES.putIfAbsent(name, new MultiProcessSharedPreferences(name));
            existing = INSTANCES.get(name);
        }
        return existing;
    }

    @Override
    public Map<String, ?> getAll() {
        return preferences.getAll();
    }

    @Nullable
    @Override
    public String getString(String key, @Nullable String defValue) {
        return preferences.getString(key, defValue);
    }

    @Nullable
    @Override
    public Set<String> getStringSet(String key, @Nullable Set<String> defValues) {
        return preferences.getStringSet(key, defValues);
    }

    @Override
    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    @Override
    public long getLong(String key, long defValue) {
        return preferences.getLong(key, defValue);
    }

    @Override
    public float getFloat(String key, float defValue) {
        return preferences.getFloat(key, defValue);
    }

    @Override
    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    @Override
    public boolean contains(String key) {
        return preferences.contains(key);
    }

    @Override
    public Editor edit() {
        return preferences.edit();
    }

    @Override
    public void registerOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
        preferences.registerOnSharedPreferenceChangeListener(listener);
    }

    @Override
    public void unregisterOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
        preferences.unregisterOnSharedPreferenceChangeListener(listener);
    }
}

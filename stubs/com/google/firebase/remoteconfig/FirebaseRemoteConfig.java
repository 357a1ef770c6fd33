/*
 * Stand-in for FirebaseRemoteConfig of Firebase Remote Config
 * (com.google.firebase:firebase-config), which is not served. Only what the app calls:
 * getInstance() (behind Firebase.remoteConfig), setConfigSettingsAsync, fetchAndActivate and
 * getString.
 *
 * Where the values come from: a local JSON file instead of the Remote Config backend.
 *   - The system property "remoteconfig.file" names the file (an absolute path), or, when it is
 *     not set, the file "remoteconfig.json" in the files dir of the default FirebaseApp's
 *     context (Context.getFilesDir()).
 *   - The file holds one JSON object whose members are the parameters. A string member is the
 *     parameter's value as it stands; any other member (object, array, number, boolean) gives its
 *     JSON text, so {"some_key": {"a": 1}} reads back as the string {"a":1}. JSON null members are
 *     left out.
 *
 * What it does: fetchAndActivate() reads the file (the fetch) unless the last fetch is younger than
 * the minimum fetch interval of the settings (then that fetch's values are used again), and
 * activates the fetched values; its Task gives true when this call changed the activated values
 * and false when they were already active. A missing or unreadable file, or text that is not a
 * JSON object, fails the Task with that exception and leaves the activated values as they were.
 * getString(key) gives the activated value, or "" when the key has none. All the asynchronous
 * calls run one after the other, in call order, on one background thread.
 */
package com.google.firebase.remoteconfig;

import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class FirebaseRemoteConfig {
    /** System property that names the JSON file holding the parameters. */
    public static final String FILE_PROPERTY = "remoteconfig.file";
    /** File name used in the app's files dir when the property is not set. */
    public static final String DEFAULT_FILE_NAME = "remoteconfig.json";

    private static volatile FirebaseRemoteConfig instance;

    private final ExecutorService executor = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "remote-config");
        thread.setDaemon(true);
        return thread;
    });

    private volatile Map<String, String> activated = Collections.emptyMap();
    // Touched only on the executor thread.
    private Map<String, String> fetched;
    private long lastFetchMillis;
    private FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder().build();

    private FirebaseRemoteConfig() {
    }

    /**
     * Unlike Firebase, this getInstance() needs no FirebaseApp. Firebase's getInstance() throws
     * IllegalStateException when the default FirebaseApp is not initialized. Here the app is
     * looked up only during a fetch, and only when the file property is unset.
     */
    public static FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            synchronized (FirebaseRemoteConfig.class) {
                if (instance == null) {
                    instance = new FirebaseRemoteConfig();
                }
            }
        }
        return instance;
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        return Tasks.call(executor, () -> {
            this.settings = settings;
            return null;
        });
    }

    public Task<Boolean> fetchAndActivate() {
        return Tasks.call(executor, () -> {
            long now = System.currentTimeMillis();
            long interval = settings.getMinimumFetchIntervalInSeconds() * 1000L;
            if (fetched == null || now - lastFetchMillis >= interval) {
                // A missing file or bad JSON fails the Task with the raw IOException or
                // JSONException from this read, where Firebase fails a fetch with a
                // FirebaseRemoteConfigException.
                fetched = readFile(configFile());
                lastFetchMillis = now;
            }
            if (fetched.equals(activated)) {
                return false;
            }
            activated = fetched;
            return true;
        });
    }

    public String getString(String key) {
        String value = activated.get(key);
        return value != null ? value : "";
    }

    private static File configFile() throws IOException {
        String path = System.getProperty(FILE_PROPERTY);
        if (path != null && !path.isEmpty()) {
            return new File(path);
        }
        Context context = appContext();
        if (context == null) {
            throw new IOException("No config file: set the system property " + FILE_PROPERTY
                    + " or initialize the default FirebaseApp");
        }
        return new File(context.getFilesDir(), DEFAULT_FILE_NAME);
    }

    private static Context appContext() {
        try {
            return FirebaseApp.getInstance().getApplicationContext();
        } catch (IllegalStateException e) {
            return null;
        }
    }

    private static Map<String, String> readFile(File file) throws Exception {
        byte[] bytes;
        try (InputStream in = new FileInputStream(file)) {
            bytes = readAll(in);
        }
        JSONObject json = new JSONObject(new String(bytes, StandardCharsets.UTF_8));
        Map<String, String> values = new HashMap<>();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = json.get(key);
            if (value == JSONObject.NULL) {
                continue;
            }
            values.put(key, value instanceof String ? (String) value : String.valueOf(value));
        }
        return Collections.unmodifiableMap(values);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}

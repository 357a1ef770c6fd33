/*
 * Stand-in for RemoteMessage of Firebase Cloud Messaging (com.google.firebase:firebase-messaging),
 * which is not served. A message as it arrives in the service's intent extras: getData() is the
 * data payload (every string extra except the sender "from" and the reserved "google."/"gcm."
 * keys), getFrom() is the sender ("/topics/<name>" for a topic message).
 */
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class RemoteMessage {
    static final String EXTRA_FROM = "from";

    private final Bundle extras;
    private Map<String, String> data;

    public RemoteMessage(Bundle extras) {
        this.extras = extras != null ? new Bundle(extras) : new Bundle();
    }

    public String getFrom() {
        return extras.getString(EXTRA_FROM);
    }

    public synchronized Map<String, String> getData() {
        if (data == null) {
            Map<String, String> map = new HashMap<>();
            for (String key : extras.keySet()) {
                // Only "from" and the google./gcm. prefixes are skipped here. The SDK also leaves
                // "message_type" and "collapse_key" out of the data.
                if (key.equals(EXTRA_FROM) || key.startsWith("google.") || key.startsWith("gcm.")) {
                    continue;
                }
                Object value = extras.get(key);
                if (value instanceof String) {
                    map.put(key, (String) value);
                }
            }
            data = Collections.unmodifiableMap(map);
        }
        return data;
    }
}

/*
 * Stand-in for FirebaseMessaging of Firebase Cloud Messaging
 * (com.google.firebase:firebase-messaging), which is not served. Only what the app calls:
 * getInstance(), getToken(), subscribeToTopic(topic) and unsubscribeFromTopic(topic).
 *
 * There is no messaging backend: the token is made here once (random) and kept, and topic
 * subscriptions are kept here. Both are stored in the SharedPreferences file
 * "firebase_messaging_stand_in" of the default FirebaseApp's context when that app is initialized
 * (so they outlive the process), else in memory only. Messages reach the app through
 * FirebaseMessagingService.deliver / deliverToTopic (see there); a topic message is delivered only
 * while the app is subscribed to its topic.
 */
package com.google.firebase.messaging;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.security.SecureRandom;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Pattern;

public final class FirebaseMessaging {
    static final String PREFS_NAME = "firebase_messaging_stand_in";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_TOPICS = "topics";
    private static final String TOPIC_PREFIX = "/topics/";
    private static final Pattern TOPIC_NAME = Pattern.compile("[a-zA-Z0-9-_.~%]{1,900}");
    private static final char[] TOKEN_CHARS =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_".toCharArray();

    private static volatile FirebaseMessaging instance;

    private final SharedPreferences prefs;
    private String token;
    private final Set<String> topics = new HashSet<>();

    private FirebaseMessaging(SharedPreferences prefs) {
        this.prefs = prefs;
        if (prefs != null) {
            token = prefs.getString(KEY_TOKEN, null);
            topics.addAll(prefs.getStringSet(KEY_TOPICS, new HashSet<>()));
        }
    }

    /**
     * This stub needs no initialized default FirebaseApp, while the SDK's getInstance() throws
     * IllegalStateException in that case. Without one, the token and topics are kept in memory.
     */
    public static FirebaseMessaging getInstance() {
        if (instance == null) {
            synchronized (FirebaseMessaging.class) {
                if (instance == null) {
                    SharedPreferences prefs = null;
                    try {
                        Context context = FirebaseApp.getInstance().getApplicationContext();
                        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
                    } catch (IllegalStateException e) {
                        // No default FirebaseApp: keep token and topics in memory.
                    }
                    instance = new FirebaseMessaging(prefs);
                }
            }
        }
        return instance;
    }

    /** This app's registration token: made on first use and kept from then on. */
    public Task<String> getToken() {
        synchronized (this) {
            if (token == null) {
                SecureRandom random = new SecureRandom();
                StringBuilder value = new StringBuilder(152);
                for (int i = 0; i < 152; i++) {
                    value.append(i == 22 ? ':' : TOKEN_CHARS[random.nextInt(TOKEN_CHARS.length)]);
                }
                token = value.toString();
                if (prefs != null) {
                    prefs.edit().putString(KEY_TOKEN, token).apply();
                }
            }
            return Tasks.forResult(token);
        }
    }

    public Task<Void> subscribeToTopic(String topic) {
        String name = topicName(topic);
        synchronized (this) {
            topics.add(name);
            saveTopics();
        }
        // The task is already complete here, while the SDK's task completes only after the server
        // answers, and it can fail.
        return Tasks.forResult(null);
    }

    public Task<Void> unsubscribeFromTopic(String topic) {
        String name = topicName(topic);
        synchronized (this) {
            topics.remove(name);
            saveTopics();
        }
        return Tasks.forResult(null);
    }

    synchronized boolean isSubscribed(String topic) {
        return topics.contains(topicName(topic));
    }

    private void saveTopics() {
        if (prefs != null) {
            prefs.edit().putStringSet(KEY_TOPICS, new HashSet<>(topics)).apply();
        }
    }

    /** The topic's bare name; a leading "/topics/" is dropped. Invalid names are refused. */
    static String topicName(String topic) {
        String name = topic != null && topic.startsWith(TOPIC_PREFIX) ? topic.substring(TOPIC_PREFIX.length()) : topic;
        if (name == null || !TOPIC_NAME.matcher(name).matches()) {
            throw new IllegalArgumentException("Invalid topic name: " + topic);
        }
        return name;
    }
}

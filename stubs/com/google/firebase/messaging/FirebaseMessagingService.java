/*
 * Stand-in for FirebaseMessagingService of Firebase Cloud Messaging
 * (com.google.firebase:firebase-messaging), which is not served. An app service extends it and
 * overrides onMessageReceived(RemoteMessage); the service is declared in the manifest with an
 * intent filter for the action "com.google.firebase.MESSAGING_EVENT" (not exported).
 *
 * How a message arrives (there is no messaging backend):
 *   - FirebaseMessagingService.deliver(context, data) delivers a data message to this app as a
 *     message sent to its token would arrive; deliverToTopic(context, topic, data) does the same
 *     for a message sent to a topic, and delivers it only while the app is subscribed to that topic
 *     (FirebaseMessaging.subscribeToTopic). Both find the app's service by the action above in the
 *     manifest, create it (onCreate), hand the message to onMessageReceived on the messaging
 *     background thread, wait for it to return, destroy the service (onDestroy) and return true;
 *     they return false when nothing was delivered (no such service declared, or not subscribed).
 *     An exception thrown by onMessageReceived is thrown again by the call.
 *   - A service started with an intent of that action (startService, or a test's
 *     Robolectric.buildService(...).startCommand) takes the message from the intent's extras the
 *     same way, on the same background thread, and stops itself afterwards.
 * The data payload travels as string extras, with the sender in the extra "from".
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public abstract class FirebaseMessagingService extends Service {
    public static final String ACTION_MESSAGING_EVENT = "com.google.firebase.MESSAGING_EVENT";
    private static final String TAG = "FirebaseMessaging";

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "Firebase-Messaging-Intent-Handle");
        thread.setDaemon(true);
        return thread;
    });

    public void onMessageReceived(RemoteMessage message) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null || !ACTION_MESSAGING_EVENT.equals(intent.getAction())) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        EXECUTOR.execute(() -> {
            try {
                onMessageReceived(new RemoteMessage(intent.getExtras()));
            } finally {
                stopSelf(startId);
            }
        });
        return START_NOT_STICKY;
    }

    /** Delivers a data message sent to this app's token. */
    public static boolean deliver(Context context, Map<String, String> data) {
        return dispatch(context, null, data);
    }

    /** Delivers a data message sent to a topic, if the app is subscribed to it. */
    public static boolean deliverToTopic(Context context, String topic, Map<String, String> data) {
        String name = FirebaseMessaging.topicName(topic);
        if (!FirebaseMessaging.getInstance().isSubscribed(name)) {
            Log.i(TAG, "not subscribed to topic " + name + "; message dropped");
            return false;
        }
        return dispatch(context, "/topics/" + name, data);
    }

    private static boolean dispatch(Context context, String from, Map<String, String> data) {
        Intent intent = new Intent(ACTION_MESSAGING_EVENT).setPackage(context.getPackageName());
        Bundle extras = new Bundle();
        if (data != null) {
            for (Map.Entry<String, String> entry : data.entrySet()) {
                extras.putString(entry.getKey(), entry.getValue());
            }
        }
        if (from != null) {
            extras.putString(RemoteMessage.EXTRA_FROM, from);
        }
        intent.putExtras(extras);

        List<ResolveInfo> found = context.getPackageManager().queryIntentServices(intent, 0);
        if (found == null || found.isEmpty()) {
            Log.w(TAG, "no service for " + ACTION_MESSAGING_EVENT + " in the manifest; message dropped");
            return false;
        }
        FirebaseMessagingService service;
        try {
            Class<?> type = Class.forName(found.get(0).serviceInfo.name, true, context.getClassLoader());
            service = (FirebaseMessagingService) type.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create " + found.get(0).serviceInfo.name, e);
        }
        Context app = context.getApplicationContext();
        service.attachBaseContext(app != null ? app : context);
        service.onCreate();
        try {
            RemoteMessage message = new RemoteMessage(intent.getExtras());
            Future<?> handled = EXECUTOR.submit(() -> service.onMessageReceived(message));
            handled.get();
        } catch (ExecutionException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new IllegalStateException(cause);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IllegalStateException(e);
        } finally {
            service.onDestroy();
        }
        return true;
    }
}

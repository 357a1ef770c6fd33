/*
 * Reacts to content-change notifications by reading the music stream's volume as a ratio. When the
 * ratio has moved, it stores it in a VolumeController and calls the JavaScript method
 * setDeviceVolume in each registered session's web view. The constructor fixes kind: kind 0 pairs
 * an AdEventHandler with WebViewRegistry and JsBridge, and kind 1 pairs a VolumeCalculator with
 * ScriptRegistry and JsBridgeImpl. onChange updates lastVolume before pushVolume reads it, so the
 * two must stay in that order.
 */
package volume;

import bridge.JsBridge;
import bridge.VolumeController;
import bridge.WebViewRegistry;
import app.ads.handler.AdEventHandler;
import measure.SessionRecord;
import measure.VolumeCalculator;
import publisher.SessionHandle;
import scripts.JsBridgeImpl;
import scripts.ScriptRegistry;
import session.SessionEntry;
import tracking.ContentSession;

import android.content.Context;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Handler;

import java.util.Collections;

public final class VolumeObserver extends ContentObserver {

    public final Object volumeTarget;
    public final Object output;
    public final int kind;
    public final Context context;
    public final AudioManager audioManager;
    /**
     * Last volume pushed, as a 0–1 ratio; it starts at 0.0f, so a notification while the stream is
     * at zero pushes nothing.
     */
    public float lastVolume;

    public VolumeObserver(Handler handler, Context context, AdEventHandler listener, VolumeController onChanged) {
        super(handler);
        kind = 0;
        this.context = context;
        // "audio" is the value of Context.AUDIO_SERVICE.
        this.audioManager = (AudioManager) context.getSystemService("audio");
        volumeTarget = listener;
        output = onChanged;
    }

    public VolumeObserver(Handler handler, Context context, VolumeCalculator listener, VolumeController onChanged) {
        super(handler);
        kind = 1;
        this.context = context;
        this.audioManager = (AudioManager) context.getSystemService("audio");
        volumeTarget = listener;
        output = onChanged;
    }

    @Override
    public final void onChange(boolean selfChange) {
        int currentKind = kind;
        super.onChange(selfChange);
        float currentVolume = currentVolume();
        // Both branches do the same exact float comparison, so any change in the integer stream
        // volume gives a different ratio and triggers a push.
        if (currentKind != 0) {
            if (currentVolume != lastVolume) {
                lastVolume = currentVolume;
                pushVolume();
            }
            return;
        }
        if (currentVolume != lastVolume) {
            lastVolume = currentVolume;
            pushVolume();
        }
    }

    // Music stream volume as a fraction of its maximum, clamped to [0, 1].
    public final float currentVolume() {
        switch (kind) {
            case 0: {
                AudioManager audioManager = this.audioManager;
                // 3 is AudioManager.STREAM_MUSIC. For example, 7 out of a maximum of 15 gives
                // 0.4667, while a zero maximum or zero volume returns 0.0f before any division.
                int streamVolume = audioManager.getStreamVolume(3);
                float volume = (float) streamVolume;
                float maxVolume = (float) audioManager.getStreamMaxVolume(3);
                ((AdEventHandler) volumeTarget).getClass();
                if (maxVolume > 0.0f && volume > 0.0f) {
                    float ratio = volume / maxVolume;
                    return ratio > 1.0f ? 1.0f : ratio;
                }
                return 0.0f;
            }
            default: {
                AudioManager audioManager = this.audioManager;
                int streamVolume = audioManager.getStreamVolume(3);
                float volume = (float) streamVolume;
                float maxVolume = (float) audioManager.getStreamMaxVolume(3);
                ((VolumeCalculator) volumeTarget).getClass();
                if (maxVolume > 0.0f && volume > 0.0f) {
                    float ratio = volume / maxVolume;
                    return ratio > 1.0f ? 1.0f : ratio;
                }
                return 0.0f;
            }
        }
    }

    // Stores the volume and sends it to every registered web view.
    public final void pushVolume() {
        switch (kind) {
            case 0: {
                float maxVolume = lastVolume;
                VolumeController volumeController = (VolumeController) output;
                // The controller's volume is set before the loop, so it holds the new level even
                // when no entries are registered.
                volumeController.volume = maxVolume;
                // A null registry is replaced by the shared WebViewRegistry.instance and kept on
                // the controller for later pushes.
                if (((WebViewRegistry) volumeController.registry) == null) {
                    volumeController.registry = WebViewRegistry.instance;
                }
                // Iterates a read-only view of the registry's entries. Each element is cast to
                // SessionEntry, and its handle supplies the web view and session id;
                // setDeviceVolume receives the volume and that id as its two arguments.
                for (Object sessionEntry : Collections.unmodifiableCollection(((WebViewRegistry) volumeController.registry).entries)) {
                    SessionHandle sessionHandle = ((SessionEntry) sessionEntry).handle;
                    JsBridge.instance.callMethod(sessionHandle.getWebView(), "setDeviceVolume", new Object[] {maxVolume, sessionHandle.sessionId});
                }
                return;
            }
            default: {
                // Same sequence as kind 0, but using ScriptRegistry, SessionRecord entries and
                // JsBridgeImpl.
                float maxVolume2 = lastVolume;
                VolumeController volumeController2 = (VolumeController) output;
                volumeController2.volume = maxVolume2;
                if (((ScriptRegistry) volumeController2.registry) == null) {
                    volumeController2.registry = ScriptRegistry.instance;
                }
                for (Object sessionRecord : Collections.unmodifiableCollection(((ScriptRegistry) volumeController2.registry).entries)) {
                    ContentSession contentSession = ((SessionRecord) sessionRecord).session;
                    JsBridgeImpl.instance.callMethod(contentSession.getWebView(), "setDeviceVolume", new Object[] {maxVolume2, contentSession.sessionId});
                }
            }
        }
    }
}

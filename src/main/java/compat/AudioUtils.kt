package compat

import android.media.AudioAttributes

/** AudioAttributes building in call form (the push notification's sound attributes). */
object AudioUtils {
    fun newBuilder(): AudioAttributes.Builder = AudioAttributes.Builder()

    fun setContentType(builder: AudioAttributes.Builder, contentType: Int): AudioAttributes.Builder =
        builder.setContentType(contentType)

    fun setUsage(builder: AudioAttributes.Builder, usage: Int): AudioAttributes.Builder = builder.setUsage(usage)

    fun build(builder: AudioAttributes.Builder): AudioAttributes = builder.build()
}

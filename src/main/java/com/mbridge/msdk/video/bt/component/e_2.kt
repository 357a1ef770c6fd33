/*
 * Stateless static helpers for repeated call sites: they wrap primitives for a ValueFunction, join
 * a prefix with values, append into a caller's StringBuilder, seed a map key with a new list, log
 * or fail with a built message, release resources by type, and turn small integer codes into
 * constant names.
 */
package com.mbridge.msdk.video.bt.component

import android.content.res.TypedArray
import android.media.MediaDrm
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.util.Log

import com.mbridge.msdk.foundation.tools.p0_2
import com.yandex.div.evaluable.Evaluable
import com.yandex.div.internal.Assert

import java.util.concurrent.ExecutorService
import java.util.concurrent.ForkJoinPool
import java.util.concurrent.TimeUnit

import functions.ValueFunction
import values.ByteValue
import values.IntValue
import values.LongValue
import values.ShortValue

import kotlin.jvm.internal.I_2
import kotlin.jvm.internal.Intrinsics

/** Shared helpers for string building, collections, callbacks and resource release. */
object e_2 {

    /** Returns false for 1 to 3 and true for 4 and 5; any other value throws. */
    @JvmStatic
    fun a(
        state: Int,
    ) = when (state) {
        1 -> false
        2 -> false
        3 -> false
        4 -> true
        5 -> true
        else -> throw NullPointerException()
    }

    /**
     * b, c, g and h box the primitive into its matching value type and return invoke's result
     * unchanged.
     */
    @JvmStatic
    fun b(value: Byte, function: ValueFunction): Any? = function.invoke(ByteValue(value))

    @JvmStatic
    fun c(value: Int, function: ValueFunction): Any? = function.invoke(IntValue(value))

    @JvmStatic
    fun d(evaluable: Evaluable?, evaluableName: String, list: List<*>?, listName: String, index: Int): Any? {
        // A null evaluable or list fails here, naming the given parameter; the evaluable is
        // otherwise unused, and a bad index throws IndexOutOfBoundsException.
        Intrinsics.checkNotNullParameter(evaluable, evaluableName)
        Intrinsics.checkNotNullParameter(list, listName)
        return list!![index]
    }

    @JvmStatic
    fun e(evaluable: Evaluable?, evaluableName: String, list: List<*>?, listName: String, args: List<*>): Any? {
        Intrinsics.checkNotNullParameter(evaluable, evaluableName)
        Intrinsics.checkNotNullParameter(list, listName)
        // Only evaluable and list are checked; an empty args list makes first() throw
        // NoSuchElementException.
        return args.first()
    }

    /**
     * Counts from the end: with size 5, offset 1 gives index 4 and offset 2 gives index 3; offset
     * 0 throws.
     */
    @JvmStatic
    fun f(list: ArrayList<*>, offset: Int): Any? = list[list.size - offset]

    @JvmStatic
    fun g(function: ValueFunction, value: Long): Any? = function.invoke(LongValue(value))

    @JvmStatic
    fun h(value: Short, function: ValueFunction): Any? = function.invoke(ShortValue(value))

    @JvmStatic
    fun i(value: Int, prefix: String): String = StringBuilder(prefix).append(value).toString()

    @JvmStatic
    fun j(prefix: String, value: Long): String = StringBuilder(prefix).append(value).toString()

    @JvmStatic
    fun k(prefix: String, uri: Uri?): String = StringBuilder(prefix).append(uri).toString()

    @JvmStatic
    fun l(builder: StringBuilder, text: String?, suffix: Char): String {
        // Mutates the caller's builder, so calls accumulate; the returned String is a snapshot,
        // and a null text appends "null".
        builder.append(text)
        builder.append(suffix)
        return builder.toString()
    }

    @JvmStatic
    fun m(factory: I_2, javaClass: Class<*>, builder: StringBuilder): String {
        builder.append(factory.b(javaClass))
        return builder.toString()
    }

    /**
     * n and o return the builder, not a String, so callers can keep appending.
     */
    @JvmStatic
    fun n(value: Int, prefix: String, suffix: String?): StringBuilder =
        StringBuilder(prefix).append(value).append(suffix)

    @JvmStatic
    fun o(prefix: String, middle: String?, suffix: String?): StringBuilder =
        StringBuilder(prefix).append(middle).append(suffix)

    @JvmStatic
    fun p(e: Throwable, listener: a_2, source: Any?, prefix: String): StringBuilder {
        // The listener is told first, with the message, which may be null; the returned builder
        // holds only the prefix.
        listener.a(source, e.message)
        return StringBuilder(prefix)
    }

    @JvmStatic
    fun q(map: LinkedHashMap<Any?, Any?>, key: Any?): ArrayList<Any?> {
        val list = ArrayList<Any?>()
        // put replaces any list already under the key; the returned empty list is the stored one,
        // so the caller's additions show in the map.
        map.put(key, list)
        return list
    }

    @JvmStatic
    fun r(map: MutableMap<Any?, Any?>, key: Any?): ArrayList<Any?> {
        val list = ArrayList<Any?>()
        map.put(key, list)
        return list
    }

    @JvmStatic
    fun s(value: Int, prefix: String, tag: String?) {
        Log.w(tag, StringBuilder(prefix).append(value).toString())
    }

    /** Closes, shuts down or releases the given resource depending on its type. */
    @JvmStatic
    @Throws(Exception::class)
    fun t(closeable: AutoCloseable?) {
        // The first matching branch wins; a null argument matches none and ends at the
        // IllegalArgumentException below.
        if (closeable is AutoCloseable) {
            closeable.close()
            return
        }
        if (closeable is ExecutorService) {
            val service: ExecutorService = closeable
            // The common pool is left running; any other service is shut down and awaited.
            if (service !== ForkJoinPool.commonPool()) {
                var terminated = service.isTerminated
                if (!terminated) {
                    service.shutdown()
                    var interrupted = 0
                    while (!terminated) {
                        try {
                            // Waits in one-day slices; the loop exits only once awaitTermination
                            // returns true.
                            terminated = service.awaitTermination(1L, TimeUnit.DAYS)
                        } catch (e: InterruptedException) {
                            if (interrupted == 0) {
                                // The first interrupt escalates to shutdownNow; later ones are
                                // absorbed and waiting continues.
                                service.shutdownNow()
                                interrupted = 1
                            }
                        }
                    }
                    if (interrupted != 0) {
                        // Restores the interrupt status swallowed above so callers still see it.
                        Thread.currentThread().interrupt()
                    }
                }
            }
            return
        }
        if (closeable is TypedArray) {
            closeable.recycle()
            return
        }
        if (closeable is MediaMetadataRetriever) {
            closeable.release()
            return
        }
        if (closeable !is MediaDrm) {
            throw IllegalArgumentException()
        }
        closeable.release()
    }

    @JvmStatic
    fun u(prefix: String, value: Long, suffix: String?) {
        Assert.fail(StringBuilder(prefix).append(value).append(suffix).toString())
    }

    @JvmStatic
    fun v(prefix: String, e: Throwable?, tag: String?) {
        p0_2.b(tag, StringBuilder(prefix).append(e).toString())
    }

    @JvmStatic
    fun w(builder: StringBuilder, first: String?, firstValue: Boolean, second: String?, secondValue: Boolean) {
        // Writes into the caller's builder and returns nothing; booleans appear as true or false.
        builder.append(first)
        builder.append(firstValue)
        builder.append(second)
        builder.append(secondValue)
    }

    @JvmStatic
    fun x(e: Throwable, builder: StringBuilder, tag: String?) {
        builder.append(e.message)
        p0_2.a(tag, builder.toString())
    }

    @JvmStatic
    fun y(stage: Int): String = when (stage) {
        // Codes are 1-based; anything else, including 0, returns the string "null", not a null
        // reference.
        1 -> "INITIALIZE"
        2 -> "RESOURCE_CACHE"
        3 -> "DATA_CACHE"
        4 -> "SOURCE"
        5 -> "ENCODE"
        6 -> "FINISHED"
        else -> "null"
    }

    @JvmStatic
    fun z(token: Int): String = when (token) {
        // As in y: 1 to 10 map to names, and other values give the string "null".
        1 -> "BEGIN_ARRAY"
        2 -> "END_ARRAY"
        3 -> "BEGIN_OBJECT"
        4 -> "END_OBJECT"
        5 -> "NAME"
        6 -> "STRING"
        7 -> "NUMBER"
        8 -> "BOOLEAN"
        9 -> "NULL"
        10 -> "END_DOCUMENT"
        else -> "null"
    }
}

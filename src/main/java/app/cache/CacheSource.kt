/*
 * Copies every byte read from a buffered source into a cache sink. End of stream closes the sink.
 * A read error aborts the cache request, as does a close before then that HttpUtil.discard
 * rejects. The closed flag keeps this to one outcome.
 */
package app.cache

import http.CacheRequest
import stream.Buffer
import stream.BufferedSink
import stream.BufferedSource
import stream.Source
import stream.Timeout
import util.HttpUtil
import java.io.IOException

class CacheSource(
    val source: BufferedSource,
    val cache: CacheRequest,
    val cacheSink: BufferedSink
) : Source {
    var closed = false

    override fun read(sink: Buffer, byteCount: Long): Long {
        val read = try {
            source.read(sink, byteCount)
        } catch (e: IOException) {
            if (!closed) {
                closed = true
                cache.abort()
            }
            throw e
        }

        if (read == -1L) {
            if (!closed) {
                closed = true
                cacheSink.close()
            }
            return -1L
        }

        // New bytes sit at the tail of sink, so with 100 bytes after a 30-byte read, offsets 70 to
        // 99 are copied.
        sink.copyTo(cacheSink.buffer, sink.size - read, read)
        cacheSink.emitCompleteSegments()
        return read
    }

    override fun timeout(): Timeout = source.timeout()

    override fun close() {
        if (!closed && !HttpUtil.discard(this)) {
            closed = true
            cache.abort()
        }
        source.close()
    }
}

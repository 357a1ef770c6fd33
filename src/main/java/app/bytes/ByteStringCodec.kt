/*
 * Static helpers in the companion object turn Base64 text, hex text, UTF-8 text or a raw array
 * into k_2 instances, and search a byte table for a dotted name. In the byte table, each entry
 * ends with a newline and entries are sorted by unsigned byte value. binarySearch works on byte
 * offsets rather than entry indices. The decoders return null or throw on malformed input instead
 * of producing partial output.
 */
package app.bytes

import app.helpers.DialogUtils
import java.nio.charset.StandardCharsets
import y9.k_2
import z9.b_2

public class ByteStringCodec(
    @JvmField public val kind: Int,
) {
    public companion object {
        /**
         * Binary search over the newline-separated entries in [bytes] for the entry that equals
         * the labels from [labelIndex] on, joined with dots. Returns that entry or `null`.
         */
        @JvmStatic
        public fun binarySearch(bytes: ByteArray, labels: Array<ByteArray>, labelIndex: Int): String? {
            // low and high are byte offsets into bytes. Each probe snaps its midpoint back to the
            // start of an entry, so the range shrinks by whole entries.
            var low = 0
            var high = bytes.size
            while (low < high) {
                // Back up to the start of the entry that holds the midpoint.
                var mid = (low + high) / 2
                // Stopping at -1 lets the first entry, which has no newline before it, start at
                // offset 0.
                while (mid > -1 && bytes[mid] != 10.toByte()) {
                    mid--
                }
                val start = mid + 1

                // Find the newline that ends the entry.
                var offset = 1
                // Starting at 1 assumes every entry has at least one byte and that every entry,
                // including the last, ends with a newline.
                while (bytes[start + offset] != 10.toByte()) {
                    offset++
                }
                val entryEnd = start + offset
                val entryLength = entryEnd - start

                var currentLabel = labelIndex
                var expectDot = false
                var labelByte = 0
                var entryByte = 0
                var compare: Int
                // Compares the key labels[labelIndex], '.', labels[labelIndex + 1] and so on
                // against the entry, byte by byte as unsigned values. It stops at the first
                // difference, at the end of the entry, or after the last label.
                while (true) {
                    val labelValue: Int
                    if (expectDot) {
                        labelValue = '.'.code
                        expectDot = false
                    } else {
                        labelValue = labels[currentLabel][labelByte].toInt() and 0xff
                    }
                    compare = labelValue - (bytes[start + entryByte].toInt() and 0xff)
                    if (compare != 0) {
                        break
                    }
                    entryByte++
                    labelByte++
                    if (entryByte == entryLength) {
                        break
                    }
                    if (labels[currentLabel].size != labelByte) {
                        continue
                    }
                    if (currentLabel == labels.size - 1) {
                        break
                    }
                    currentLabel++
                    expectDot = true
                    // Set to -1 because the labelByte++ that follows the dot comparison brings it
                    // back to 0 for the new label.
                    labelByte = -1
                }

                // A positive result means the key sorts after this entry, so the search moves past
                // it; a negative one moves high down to this entry. On a shared prefix, the key's
                // remaining byte count decides. Example: labels ["a","b"] against "a.b" end with 0
                // bytes left on both sides, so the entry is returned.
                if (compare >= 0) {
                    if (compare > 0) {
                        low = entryEnd + 1
                        continue
                    }
                    val entryBytesLeft = entryLength - entryByte
                    var labelBytesLeft = labels[currentLabel].size - labelByte
                    for (index in currentLabel + 1 until labels.size) {
                        labelBytesLeft += labels[index].size
                    }
                    if (labelBytesLeft >= entryBytesLeft) {
                        if (labelBytesLeft <= entryBytesLeft) {
                            return String(bytes, start, entryLength, StandardCharsets.UTF_8)
                        }
                        low = entryEnd + 1
                        continue
                    }
                }
                high = mid
            }
            return null
        }

        @JvmStatic
        public fun decodeBase64(value: String): k_2? {
            // Ignore trailing padding and whitespace.
            var limit = value.length
            while (limit > 0) {
                val c = value[limit - 1]
                if (c != '=' && c != '\n' && c != '\r' && c != ' ' && c != '\t') {
                    break
                }
                limit--
            }

            // This is an upper bound that excludes the stripped padding. Example: "TWE=" gives
            // limit 3, and 3*6/8 = 2 bytes. Long arithmetic keeps limit * 6 from overflowing Int.
            val outLength = (limit * 6L / 8L).toInt()
            var out = ByteArray(outLength)
            var outCount = 0
            var inCount = 0
            var word = 0
            var pos = 0
            while (pos < limit) {
                val c = value[pos]
                // Both the standard (+, /) and URL-safe (-, _) alphabets are accepted. Whitespace
                // inside the text is skipped, and any other character makes the whole decode
                // return null.
                val bits: Int =
                    when (c) {
                        in 'A'..'Z' -> c - 'A'
                        in 'a'..'z' -> c - 'a' + 26
                        in '0'..'9' -> c - '0' + 52
                        '+', '-' -> 62
                        '/', '_' -> 63
                        '\n', '\r', ' ', '\t' -> {
                            pos++
                            continue
                        }
                        else -> return null
                    }
                // Each character adds 6 bits. After every fourth character the low 24 bits hold
                // three whole bytes, which are written out.
                word = bits or (word shl 6)
                inCount++
                if (inCount % 4 == 0) {
                    out[outCount++] = (word shr 16).toByte()
                    out[outCount++] = (word shr 8).toByte()
                    out[outCount++] = word.toByte()
                }
                pos++
            }

            // Flush the bytes of a partial last group.
            when (inCount % 4) {
                // One leftover character holds only 6 bits, which is less than a byte, so the
                // input is rejected.
                1 -> return null
                2 -> {
                    // Two leftover characters hold 12 bits. Shifting left 12 puts them at bits 12
                    // to 23, so shr 16 yields their top 8 bits as one byte.
                    out[outCount++] = (word shl 12 shr 16).toByte()
                }
                3 -> {
                    // Three leftover characters hold 18 bits. Shifting left 6 aligns them to 24
                    // bits, and the top two bytes are kept.
                    val shifted = word shl 6
                    out[outCount++] = (shifted shr 16).toByte()
                    out[outCount++] = (shifted shr 8).toByte()
                }
            }
            // Skipped whitespace leaves outCount below the estimate, so the array is trimmed to
            // the bytes actually written.
            if (outCount != outLength) {
                out = out.copyOf(outCount)
            }
            return k_2(out)
        }

        @JvmStatic
        public fun decodeHex(value: String): k_2 {
            // Each output byte needs two characters, so odd lengths throw
            // IllegalArgumentException.
            require(value.length % 2 == 0) { "Unexpected hex string: $value" }
            val result = ByteArray(value.length / 2)
            for (i in result.indices) {
                val high = b_2.a(value[i * 2]) shl 4
                val low = b_2.a(value[i * 2 + 1])
                // The first character's value, shifted left 4, supplies the high half of the byte
                // and the second character supplies the low half.
                result[i] = (low + high).toByte()
            }
            return k_2(result)
        }

        @JvmStatic
        public fun encodeUtf8(value: String): k_2 {
            val byteString = k_2(value.toByteArray(Charsets.UTF_8))
            // The source string is kept in d alongside the encoded bytes.
            byteString.d = value
            return byteString
        }

        @JvmStatic
        public fun toByteString(bytes: ByteArray): k_2 {
            val byteCount = bytes.size
            DialogUtils.checkOffsetAndCount(bytes.size, 0, byteCount)
            // The result holds a copy, so later writes to bytes do not change it.
            return k_2(bytes.copyOfRange(0, byteCount))
        }
    }
}

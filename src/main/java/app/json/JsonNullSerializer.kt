/*
 * Serializes the JSON null singleton: each direction first passes the decoder or encoder to an
 * AppPreferences check, then reads or writes only a null literal.
 */
package app.json

import app.json.exceptions.JsonDecodingException
import app.util.AppPreferences
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

@OptIn(ExperimentalSerializationApi::class)
internal object JsonNullSerializer : KSerializer<JsonNull> {
    override val descriptor = com.bumptech.glide.d_2.d(
        "kotlinx.serialization.json.JsonNull",
        e9.j.j
    ) {}

    override fun deserialize(decoder: Decoder): JsonNull {
        AppPreferences.verifyDecoder(decoder)
        // decodeNotNullMark returns true when the next value is not null, so any non-null input is
        // rejected here.
        if (decoder.decodeNotNullMark()) throw JsonDecodingException("Expected 'null' literal")
        decoder.decodeNull()
        return JsonNull
    }

    override fun serialize(encoder: Encoder, value: JsonNull) {
        AppPreferences.verifyEncoder(encoder)
        encoder.encodeNull()
    }
}

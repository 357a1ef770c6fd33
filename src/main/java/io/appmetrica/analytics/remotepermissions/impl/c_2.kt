/*
 * Converts between a_2 and f_2 by turning each string of a_2's a into bytes with the default
 * charset. In reverse, it builds strings back from those bytes.
 */
package io.appmetrica.analytics.remotepermissions.impl

import io.appmetrica.analytics.coreapi.internal.data.ProtobufConverter

class c_2 : ProtobufConverter<a_2, f_2> {

    override fun fromModel(model: a_2): f_2 = a(model)

    fun a(model: a_2): f_2 {
        return f_2().apply {
            a = model.a
                .map { it.toByteArray() }
                .toTypedArray()
        }
    }

    override fun toModel(proto: f_2): a_2 = a(proto)

    fun a(proto: f_2): a_2 {
        return a_2(
            proto.a?.map { String(it) }?.toSet().orEmpty()
        )
    }

}

package proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.I0_2;

/**
 * Protobuf-lite builder that passes the message to GeneratedMessageLite.Builder and adds no
 * members of its own.
 */
public final class MessageLiteBuilder extends GeneratedMessageLite.Builder implements I0_2 {
    public MessageLiteBuilder(final GeneratedMessageLite msg) {
        super(msg);
    }
}

/*
 * Value type bundling a payload with a Priority and an optional ProductData, compared and hashed
 * field by field.
 */
package event;

import com.google.android.datatransport.Priority;
import com.google.android.datatransport.ProductData;

public final class Event {
    public final Object payload;
    public final Priority priority;
    public final ProductData productData;

    public Event(Object payload, Priority priority, ProductData productData) {
        // priority must not be null either, since equals and hashCode call methods on it;
        // productData may be null.
        if (payload == null) throw new NullPointerException("Null payload");
        this.payload = payload;
        this.priority = priority;
        this.productData = productData;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) return true;
        if (obj instanceof Event) {
            Event other = (Event) obj;
            return this.payload.equals(other.payload) && this.priority.equals(other.priority) && (this.productData == null ? other.productData == null : this.productData.equals(other.productData));
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // 1000003 * 1000003 overflows int, and Java wraps that overflow the same way every time,
        // so the starting value is fixed. Each field's hash is then XORed in and multiplied by
        // 1000003, with a null productData adding 0.
        int h = (1000003 * 1000003 ^ payload.hashCode()) * 1000003;
        int hashCode = priority.hashCode();
        int h2 = (h ^ hashCode) * 1000003;
        ProductData productData = this.productData;
        hashCode = (productData == null ? 0 : productData.hashCode());
        return (h2 ^ hashCode) * 1000003;
    }

    @Override
    public final String toString() {
        // code and eventContext are printed as the literal text null; they are not fields of this
        // class.
        return "Event{code=null, payload=" + payload + ", priority=" + priority + ", productData=" + this.productData + ", eventContext=null}";
    }
}

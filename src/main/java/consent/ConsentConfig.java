/*
 * Holds whether consent handling is enabled; the builder argument is accepted but not stored.
 */
package consent;

import tuple.TaggedPair;

public final class ConsentConfig {
    public final boolean enabled;

    public ConsentConfig(boolean enabled, TaggedPair configBuilder) {
        this.enabled = enabled;
    }
}

/*
 * Value type around a nullable Boolean flag, with data-class-style toString, equals and hashCode;
 * toString labels it IsEnabledMessage. equals compares one-element lists of the two flags through
 * EqualityUtils, and hashCode hashes that same one-element list shape.
 */
package unnamed;

import checks.EqualityUtils;

import kotlin.collections.CollectionsKt;

public final class EnabledStatusMessage {
    public final Boolean enabled;

    @Override
    public final String toString() {
        return "IsEnabledMessage(enabled=" + this.enabled + ")";
    }

    @Override
    public final boolean equals(Object other) {
        if (other instanceof EnabledStatusMessage) {
            if (this == other) {
                return true;
            } else {
                return EqualityUtils.equal(CollectionsKt.listOf(this.enabled), CollectionsKt.listOf(((EnabledStatusMessage) other).enabled));
            }
        }

        return false;
    }

    @Override
    public final int hashCode() {
        return CollectionsKt.listOf(this.enabled).hashCode();
    }

    public EnabledStatusMessage(Boolean enabled) {
        this.enabled = enabled;
    }
}

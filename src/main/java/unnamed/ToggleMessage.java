/*
 * Value type around a nullable Boolean enable flag with data-class-style methods: equals compares
 * one-element lists of the flags through EqualityUtils, and hashCode hashes that list.
 */
package unnamed;

import checks.EqualityUtils;

import kotlin.collections.CollectionsKt;

public final class ToggleMessage {
    public final Boolean enable;

    @Override
    public final String toString() {
        return "ToggleMessage(enable=" + this.enable + ")";
    }

    @Override
    public final boolean equals(Object other) {
        // instanceof is false for null, so equals(null) returns false.
        if (other instanceof ToggleMessage) {
            if (this == other) {
                return true;
            } else {
                return EqualityUtils.equal(CollectionsKt.listOf(this.enable), CollectionsKt.listOf(((ToggleMessage) other).enable));
            }
        }

        return false;
    }

    @Override
    public final int hashCode() {
        return CollectionsKt.listOf(this.enable).hashCode();
    }

    public ToggleMessage(Boolean enable) {
        this.enable = enable;
    }
}

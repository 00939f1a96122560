package unnamed;

import checks.EqualityUtils;

import kotlin.collections.r_2;

public final class EnabledStatusMessage {
    public final Boolean enabled;

    @Override
    public final String toString() {
        return "IsEnabledMessage(enabled=" + this.enabled + ")";
    }

    @Override
    public final boolean equals(Object other) {
        Boolean expected = this.enabled;
        EnabledStatusMessage actual = this;
        if (other instanceof EnabledStatusMessage) {
            if (actual == other) {
                return true;
            } else {
                return EqualityUtils.equal(r_2.b(expected), r_2.b(((EnabledStatusMessage) other).enabled));
            }
        }

        return false;
    }

    @Override
    public final int hashCode() {
        return r_2.b(this.enabled).hashCode();
    }

    public EnabledStatusMessage(Boolean enabled) {
        this.enabled = enabled;
    }
}

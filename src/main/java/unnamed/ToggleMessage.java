package unnamed;

import checks.EqualityUtils;

import kotlin.collections.r_2;

public final class ToggleMessage {
    public final Boolean enable;

    @Override
    public final String toString() {
        return "ToggleMessage(enable=" + this.enable + ")";
    }

    @Override
    public final boolean equals(Object other) {
        Boolean expected = this.enable;
        ToggleMessage actual = this;
        if (other instanceof ToggleMessage) {
            if (actual == other) {
                return true;
            } else {
                return EqualityUtils.equal(r_2.b(expected), r_2.b(((ToggleMessage) other).enable));
            }
        }

        return false;
    }

    @Override
    public final int hashCode() {
        return r_2.b(this.enable).hashCode();
    }

    public ToggleMessage(Boolean enable) {
        this.enable = enable;
    }
}

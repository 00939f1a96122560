/*
 * Pairs a string key with an optional Long value; equality compares both fields, and the
 * hand-written members behave like the generated data-class ones.
 */
package app.subtitles

data class Preference(
    val key: String,
    val value: Long?
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is Preference) {
            return false
        } else {
            if (this.key != other.key) {
                return false
            } else if (this.value != other.value) {
                return false
            } else {
                return true
            }
        }
    }
    /**
     * A null value contributes 0, so Preference("a", null) hashes to "a".hashCode() * 31.
     */
    override fun hashCode(): Int = key.hashCode() * 31 + (value?.hashCode() ?: 0)

    override fun toString(): String {
        return "Preference(key=${key}, value=${value})"
    }
}

package strings

object TextNormalizer {
    /** Locale-independent lower case. */
    @JvmStatic fun normalize(text: String) = text.lowercase()
}

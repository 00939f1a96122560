package values

/** A value that a provider hands out. */
interface ProvidedValue

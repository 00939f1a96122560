package input

// The id under which a motion event was tracked.
class TrackedEvent(@JvmField val id: Long)

// Shared input helper slot (LocaleStore.helper).
class InputHelper

package layout

// A window's layout info: its display features (folds, hinges).
class WindowLayout(@JvmField val displayFeatures: List<*>)

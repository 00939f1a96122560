package operation

/** A state of a background-work operation. */
open class OperationState

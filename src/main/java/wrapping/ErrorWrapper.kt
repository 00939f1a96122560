/*
 * Lets code in the wrapping package refer to errors.ErrorWrapper by the same short name.
 */
package wrapping

typealias ErrorWrapper = errors.ErrorWrapper

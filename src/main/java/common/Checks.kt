/*
 * Lets this package refer to checks.Checks by the short name Checks.
 */
package common

typealias Checks = checks.Checks

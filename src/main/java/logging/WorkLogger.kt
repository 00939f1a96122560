/*
 * Names work.Logger as WorkLogger, declared in package logging.
 */
package logging

typealias WorkLogger = work.Logger

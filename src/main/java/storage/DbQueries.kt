/*
 * Gives the query runner type the name DbQueries.
 */
package storage

typealias DbQueries = dbutil.QueryRunner

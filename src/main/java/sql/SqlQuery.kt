/*
 * Gives the bound query type the name SqlQuery.
 */
package sql

typealias SqlQuery = query.BoundQuery

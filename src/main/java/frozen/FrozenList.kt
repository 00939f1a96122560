/*
 * Names collect.ImmutableList as FrozenList, declared in package frozen.
 */
package frozen

typealias FrozenList = collect.ImmutableList

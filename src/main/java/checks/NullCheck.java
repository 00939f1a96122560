/*
 * Another empty subclass that gives the static helpers of Checks a second name.
 */
package checks;

public final class NullCheck extends Checks {}

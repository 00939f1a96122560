/*
 * Adds nothing; it reaches the static helpers of Checks under another name.
 */
package checks;

public final class EqualityUtils extends Checks {}

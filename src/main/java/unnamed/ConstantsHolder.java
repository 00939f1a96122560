/*
 * Exposes DefaultValues.DEFAULT as an implicitly static, final interface constant.
 */
package unnamed;

public interface ConstantsHolder {
	DefaultValues defaultValue = DefaultValues.DEFAULT;
}

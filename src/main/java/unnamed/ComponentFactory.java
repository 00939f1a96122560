/*
 * Kotlin no-argument function that returns a new Component on each invoke; FACTORY is a shared
 * instance built with 0.
 */
package unnamed;

import lambdas.FunctionImpl;

import kotlin.jvm.functions.Function0;

public final class ComponentFactory extends FunctionImpl implements Function0 {
	public static final ComponentFactory FACTORY = new ComponentFactory(0);

	@Override
	public final Object invoke() {
		return new Component();
	}

	public ComponentFactory(int defaultValue) {
		super(defaultValue);
	}
}

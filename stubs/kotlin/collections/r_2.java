// Stand-in for the Kotlin runtime's one-element list builder.
package kotlin.collections;

import java.util.Collections;

public final class r_2 {
    public static Object b(Object element) {
        return Collections.singletonList(element);
    }
}

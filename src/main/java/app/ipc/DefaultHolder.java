/*
 * Shared EmptyValue singleton, also offered as a one-element array.
 */
package app.ipc;

import common.EmptyValue;

public abstract class DefaultHolder {
    public static final EmptyValue instance = new EmptyValue();
    public static final EmptyValue[] instances = {instance};
}

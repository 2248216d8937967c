/*
 * Single shared instance of this SingletonBase subtype, created when the class is first
 * initialized.
 */
package org.koin.generated.DefaultKy;

public final class SingletonObject extends SingletonBase {
    public static final SingletonObject INSTANCE = new SingletonObject();
}

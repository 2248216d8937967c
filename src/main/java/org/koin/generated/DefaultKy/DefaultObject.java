package org.koin.generated.DefaultKy;

/**
 * Shared INSTANCE of a SingletonBase subclass that adds no members.
 */
public final class DefaultObject extends SingletonBase {
    public static final DefaultObject INSTANCE = new DefaultObject();
}

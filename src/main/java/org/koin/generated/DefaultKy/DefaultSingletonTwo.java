package org.koin.generated.DefaultKy;

/**
 * Shared INSTANCE of a SingletonBase subclass with no members.
 */
public final class DefaultSingletonTwo extends SingletonBase {
    public static final DefaultSingletonTwo INSTANCE = new DefaultSingletonTwo();
}

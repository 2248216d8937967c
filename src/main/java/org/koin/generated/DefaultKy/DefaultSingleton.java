package org.koin.generated.DefaultKy;

/**
 * Shared INSTANCE of a SingletonBase subclass declaring no members.
 */
public final class DefaultSingleton extends SingletonBase {
    public static final DefaultSingleton INSTANCE = new DefaultSingleton();
}

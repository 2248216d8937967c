package org.koin.generated.DefaultKy;

/**
 * The base of the SDK's stateless singletons (DefaultObject, DefaultSingleton, DefaultSingletonTwo,
 * SingletonObject), written from them: they hold nothing and only extend it.
 */
public abstract class SingletonBase {
}

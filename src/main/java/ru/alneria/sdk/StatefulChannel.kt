package ru.alneria.sdk

/**
 * The current value can be read at any time without connecting a callback.
 */
public interface StatefulChannel<T> : Channel<T> {
    /**
     * Последнее полученное значение из канала
     */
    public val value: T
}

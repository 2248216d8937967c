/*
 * Abstract base holding two strings, set once by the constructor.
 */
package org.koin.generated.DefaultKy;

public abstract class StringPair {
    public final String first;
    public final String second;

    public StringPair(String first, String second) {
        this.first = first;
        this.second = second;
    }
}

/*
 * Value object around one enabled flag. Equality, hash code and string form depend on that flag
 * alone, so any two instances with the same flag are equal and hash alike.
 */
package app.settings4;

public final class EvsaNixSettings {
    public final boolean isEnabled;

    public EvsaNixSettings(boolean isEnabled) {
        this.isEnabled = isEnabled;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof EvsaNixSettings)) {
            return false;
        }
        EvsaNixSettings evsaNixSettings = (EvsaNixSettings) other;
        return this.isEnabled == evsaNixSettings.isEnabled;
    }

    @Override
    public final int hashCode() {
        return Boolean.hashCode(this.isEnabled);
    }

    @Override
    public final String toString() {
        return "EvsaNixSettings(isEnabled=" + this.isEnabled + ")";
    }
}

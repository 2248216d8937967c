/*
 * A value pair of an optional library name and a required version string, with equality and
 * hashing over both fields. A null name is allowed and equals only another null name.
 */
package lib.version;

import androidx.annotation.NonNull;

public final class LibraryVersion {

    public final String libraryName;
    @NonNull
    public final String version;

    public LibraryVersion(String libraryName, @NonNull String version) {
        this.libraryName = libraryName;
        // Rejecting a null version here lets equals, hashCode and toString use version without
        // checking it.
        if (version == null) {
            throw new NullPointerException("Null version");
        }
        this.version = version;
    }

    @Override
    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (other instanceof LibraryVersion) {
            LibraryVersion that = (LibraryVersion) other;
            return (libraryName == null ? that.libraryName == null : libraryName.equals(that.libraryName))
                    && version.equals(that.version);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // The name hash, with 0 for a null name, is XORed with 1000003 and multiplied by it, then
        // XORed with the version hash.
        return ((libraryName == null ? 0 : libraryName.hashCode()) ^ 1000003) * 1000003 ^ version.hashCode();
    }

    @NonNull
    @Override
    public final String toString() {
        return "LibraryVersion{libraryName=" + libraryName + ", version=" + version + "}";
    }
}

/*
 * Builds a space-separated "name/version" summary. The versions given at construction are joined
 * once and kept, and getSummary appends whatever the storage's shared versions set holds at the
 * time of the call.
 */
package lib.version;

import androidx.annotation.NonNull;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

public final class LibraryVersions {

    @NonNull
    public final String summary;
    @NonNull
    public final EnterCompanion storage;

    public LibraryVersions(@NonNull Set<LibraryVersion> appVersions,
                           @NonNull EnterCompanion storage) {
        this.summary = joinVersions(appVersions);
        this.storage = storage;
    }

    /** Versions registered at runtime are appended after the ones given at construction. */
    @NonNull
    public final String getSummary() {
        // The storage set is read under its own lock twice: first to see whether it is empty, then
        // to copy it into an insertion-ordered set that is joined outside the lock.
        Set<LibraryVersion> registered;
        synchronized (storage.versions) {
            registered = Collections.unmodifiableSet(storage.versions);
        }
        if (registered.isEmpty()) {
            return summary;
        }
        StringBuilder builder = new StringBuilder().append(summary).append(' ');
        Set<LibraryVersion> current;
        synchronized (storage.versions) {
            current = new LinkedHashSet<>(storage.versions);
        }
        return builder.append(joinVersions(current)).toString();
    }

    /**
     * Example: a set holding a/1 then b/2 joins to "a/1 b/2"; an empty set gives "", and a null
     * name prints as "null".
     */
    @NonNull
    public static String joinVersions(@NonNull Set<LibraryVersion> versions) {
        StringBuilder builder = new StringBuilder();
        Iterator<LibraryVersion> iterator = versions.iterator();
        while (iterator.hasNext()) {
            LibraryVersion version = iterator.next();
            builder.append(version.libraryName).append('/').append(version.version);
            // A space is added only when another element follows, so there is no trailing
            // separator.
            if (iterator.hasNext()) builder.append(' ');
        }
        return builder.toString();
    }
}

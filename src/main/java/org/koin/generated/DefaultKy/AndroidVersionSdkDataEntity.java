/*
 * Immutable holder of version data that Gson fills from the JSON keys named in the @SerializedName
 * annotations, which differ from the Java field names. It keeps two parallel groups of a current
 * version, a warning version and a set of error entries: one group for the core keys and one for
 * the elk keys. The getters hand out the stored references directly, and toString prints every
 * field in the order the constructor takes them.
 */
package org.koin.generated.DefaultKy;

import java.util.Set;

import com.google.gson.annotations.SerializedName;

public final class AndroidVersionSdkDataEntity {

    @SerializedName("current_core")
    private final String currentVersion;

    @SerializedName("current_elk")
    private final String currentVersionELK;

    @SerializedName("error_core")
    private final Set<String> errorSet;

    @SerializedName("error_elk")
    private final Set<String> errorSetELK;

    @SerializedName("warning_core")
    private final String warningVersion;

    @SerializedName("warning_elk")
    private final String warningVersionELK;

    /**
     * Parameter order differs from field order: current, warning and error set for core come
     * first, then the same three for elk. Swapping two String arguments still compiles but
     * silently mixes the values.
     */
    public AndroidVersionSdkDataEntity(String currentVersion, String warningVersion, Set errorSet, String currentVersionELK, String warningVersionELK, Set errorSetELK) {
        this.currentVersion = currentVersion;
        this.warningVersion = warningVersion;
        this.errorSet = errorSet;
        this.currentVersionELK = currentVersionELK;
        this.warningVersionELK = warningVersionELK;
        this.errorSetELK = errorSetELK;
    }

    public final String getWarningVersion() {
        return this.warningVersion;
    }

    public final String getWarningVersionELK() {
        return this.warningVersionELK;
    }

    public final String getCurrentVersionELK() {
        return this.currentVersionELK;
    }

    public final String getCurrentVersion() {
        return this.currentVersion;
    }

    public final Set getErrorSet() {
        return this.errorSet;
    }

    @Override
    public final String toString() {
        String str = this.currentVersion;
        String str2 = this.warningVersion;
        Set<String> set = this.errorSet;
        String str3 = this.currentVersionELK;
        String str4 = this.warningVersionELK;
        Set<String> set2 = this.errorSetELK;
        StringBuilder p = new StringBuilder("AndroidVersionSdkDataEntity(currentVersion=").append(str).append(", warningVersion=").append(str2).append(", errorSet=");
        p.append(set);
        p.append(", currentVersionELK=");
        p.append(str3);
        p.append(", warningVersionELK=");
        p.append(str4);
        p.append(", errorSetELK=");
        p.append(set2);
        p.append(")");
        return p.toString();
    }

    public final Set getErrorSetELK() {
        return this.errorSetELK;
    }
}

/*
 * Declares no members, and the private constructor prevents creating instances.
 */
package ru.alneria.sdk.dgis_mobile_sdk_map;

public final class MapResources {
    private MapResources() {
    }
}

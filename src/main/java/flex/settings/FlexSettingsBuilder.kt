/*
 * Declares an empty marker interface for settings builders, with no members.
 */
package flex.settings

public interface FlexSettingsBuilder

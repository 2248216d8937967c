/*
 * Three constants in declaration order, plus an entries list built once from values().
 */
package diagnostics;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum Severity {
   WARNING,
   ERROR,
   HIDDEN;

   private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());

   private Severity() {
   }
}

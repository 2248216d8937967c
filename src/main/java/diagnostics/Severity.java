package diagnostics;

import enums.EntryList;
import app.util.EnumEntriesFactory;

public enum Severity {
   WARNING,
   ERROR,
   HIDDEN;

   /**
    * Built from values(), so the order is WARNING, ERROR, HIDDEN.
    */
   private static final EntryList entries = EnumEntriesFactory.create(values());

   private Severity() {
   }
}

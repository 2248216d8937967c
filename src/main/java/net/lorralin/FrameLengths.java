package net.lorralin;

import app.json.CommonHelpers;

import java.io.IOException;

public abstract class FrameLengths {
   public static int dataLengthWithoutPadding(int length, int flags, int padding) throws IOException {
      int remaining = length;
      // Flag 0x8 marks a padded frame whose pad-length byte is part of the length.
      if ((flags & 8) != 0) {
         remaining = length - 1;
      }

      // Length 10 with flag 0x8 and padding 3 gives 9 - 3 = 6; padding 9 gives 0, padding 10
      // throws.
      if (padding <= remaining) {
         return remaining - padding;
      } else {
         throw new IOException(CommonHelpers.concat("PROTOCOL_ERROR padding ", padding, remaining, " > remaining length "));
      }
   }
}

// Stand-in for the platform's PDF renderer (android.graphics.pdf.PdfRenderer and its Page), whose
// native part Robolectric does not run: a Robolectric shadow, named in
// src/test/resources/robolectric.properties. It renders nothing. It reads the page count and each
// page's size in points (its MediaBox, or the one it inherits) from the file's page tree, and a
// page's render leaves the bitmap as the caller filled it: a blank page of the asked size. A file
// without the PDF header, or whose page tree it cannot follow (compressed object streams are not
// read), fails as the platform does, with an IOException.
package pdfrenderer;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;

@Implements(PdfRenderer.class)
public class ShadowPdfRenderer {
   private static final Pattern OBJECT = Pattern.compile("(\\d+)\\s+\\d+\\s+obj\\b(.*?)\\bendobj", Pattern.DOTALL);
   private static final Pattern REF = Pattern.compile("(\\d+)\\s+\\d+\\s+R");

   @RealObject private PdfRenderer realRenderer;
   private final List<int[]> pageSizes = new ArrayList<>();

   @Implementation
   protected void __constructor__(ParcelFileDescriptor input) throws IOException {
      // A positional read: the descriptor stays open and its offset unmoved.
      FileChannel channel = new FileInputStream(input.getFileDescriptor()).getChannel();
      ByteBuffer bytes = ByteBuffer.allocate((int) channel.size());
      while (bytes.hasRemaining() && channel.read(bytes, bytes.position()) > 0) { }
      String text = new String(bytes.array(), StandardCharsets.ISO_8859_1);
      Map<String, String> objects = new HashMap<>();
      for (Matcher m = OBJECT.matcher(text); m.find(); ) objects.put(m.group(1), m.group(2));
      try {
         if (!text.startsWith("%PDF-")) throw new IllegalArgumentException();
         String catalog = objects.get(firstRef(text.substring(text.lastIndexOf("/Root"))));
         addPages(objects, firstRef(catalog.substring(catalog.indexOf("/Pages"))), null);
      } catch (RuntimeException e) {
         throw new IOException("file not in PDF format or corrupted");
      }
   }

   // Walks the page tree in order; a page without its own MediaBox takes its parent's.
   private void addPages(Map<String, String> objects, String id, String inheritedBox) {
      String node = objects.get(id);
      Matcher box = Pattern.compile("/MediaBox\\s*\\[([^\\]]*)\\]").matcher(node);
      String mediaBox = box.find() ? box.group(1) : inheritedBox;
      if (node.matches("(?s).*/Type\\s*/Pages\\b.*")) {
         Matcher kids = Pattern.compile("/Kids\\s*\\[([^\\]]*)\\]").matcher(node);
         kids.find();
         for (Matcher kid = REF.matcher(kids.group(1)); kid.find(); ) addPages(objects, kid.group(1), mediaBox);
      } else {
         String[] corners = mediaBox.trim().split("\\s+");
         pageSizes.add(new int[] {
            Math.round(Float.parseFloat(corners[2]) - Float.parseFloat(corners[0])),
            Math.round(Float.parseFloat(corners[3]) - Float.parseFloat(corners[1]))});
      }
   }

   private static String firstRef(String text) {
      Matcher m = REF.matcher(text);
      m.find();
      return m.group(1);
   }

   @Implementation
   protected int getPageCount() {
      return pageSizes.size();
   }

   @Implementation
   protected PdfRenderer.Page openPage(int index) {
      if (index < 0 || index >= pageSizes.size()) throw new IllegalArgumentException("Invalid page index");
      try {
         Constructor<PdfRenderer.Page> page = PdfRenderer.Page.class.getDeclaredConstructor(PdfRenderer.class, int.class);
         page.setAccessible(true);
         return page.newInstance(realRenderer, index);
      } catch (ReflectiveOperationException e) {
         throw new IllegalStateException(e);
      }
   }

   @Implementation
   protected void close() {
   }

   @Implements(PdfRenderer.Page.class)
   public static class ShadowPage {
      private int width;
      private int height;

      @Implementation
      protected void __constructor__(PdfRenderer renderer, int index) {
         int[] size = ((ShadowPdfRenderer) Shadow.extract(renderer)).pageSizes.get(index);
         width = size[0];
         height = size[1];
      }

      @Implementation
      protected int getWidth() {
         return width;
      }

      @Implementation
      protected int getHeight() {
         return height;
      }

      @Implementation
      protected void render(Bitmap destination, Rect destClip, Matrix transform, int renderMode) {
      }

      @Implementation
      protected void close() {
      }
   }
}

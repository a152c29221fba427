/*
 * Static bitmap utilities: building paths under the public Pictures directory for cache masks and
 * stickers named by a string's hash, finding the padded bounds of visible pixels, merging one
 * bitmap's colour with another's alpha (optionally cropped to such bounds), and converting bitmaps
 * to and from Base64 PNG text or PNG files. The only shared state is opCounter, a static counter
 * that many methods increment.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Environment;
import android.util.Base64;
import android.util.Log;

import meltadex.blurimage.background.bokeh.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapHelper extends DiagnosticStringLog {
   private static float opCounter;

   static {
      logDoubles(1406.0, 1388.0, 1225.0F);
      logMixedStrings('o', true, 1070.0, "m_dEdsvc603");
      doNothing();
      opCounter = 301.0F;
   }

   /**
    * Returns the public Pictures directory plus "/<app name>/Cache/"; the trailing separator lets
    * getMaskPath append a file name. No directory is created.
    */
   public static final String getCacheDir(float value, Context context) {
      ++opCounter;
      String subPath = File.separator + context.getString(R.string.app_name) + File.separator + "Cache" + File.separator;
      ++opCounter;
      return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString() + subPath;
   }

   /**
    * Returns the box around sampled pixels with alpha above 30, widened by 5 per side and clamped,
    * or Rect(0, 0, 0, 0) for a null or recycled bitmap or when no sampled pixel passes. Four
    * passes scan rows from the top and the bottom and columns from the left and the right. Right
    * and bottom are pixel indexes, at most width - 1 and height - 1.
    */
   public static Rect findOpaqueBounds(double value, char code, Bitmap bitmap) {
      ++opCounter;
      int top = 0;
      if (bitmap != null && !bitmap.isRecycled()) {
         int width = bitmap.getWidth();
         ++opCounter;
         int height = bitmap.getHeight();
         ++opCounter;
         // The array is row-major with stride width, so pixel (x, y) sits at y * width + x.
         int[] pixels = new int[width * height];
         ++opCounter;
         bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
         ++opCounter;
         int bottom = height - 1;
         int right = width - 1;
         ++opCounter;
         ++opCounter;
         boolean found = false;
         int firstRow = 0;

         // Every second row and column is sampled; an alpha above 30 counts as visible
         for (int y = 0; y < height; y += 2) {
            for (int x = 0; x < width; x += 2) {
               // Shifting right by 24 and masking with 255 yields the alpha byte, e.g. 0x80FFFFFF
               // gives 128.
               if ((pixels[y * width + x] >> 24 & 255) > 30) {
                  ++opCounter;
                  ++opCounter;
                  firstRow = y;
                  found = true;
                  break;
               }
            }

            if (found) {
               break;
            }
         }

         if (!found) {
            return new Rect(0, 0, 0, 0);
         }

         ++opCounter;
         int lastRow = bottom;
         found = false;

         // This pass starts at height - 1 and steps by 2; if it finds nothing, lastRow keeps
         // height - 1.
         for (int y = bottom; y >= 0; y -= 2) {
            for (int x = 0; x < width; x += 2) {
               if ((pixels[y * width + x] >> 24 & 255) > 30) {
                  ++opCounter;
                  ++opCounter;
                  lastRow = y;
                  found = true;
                  break;
               }
            }

            if (found) {
               break;
            }
         }

         ++opCounter;
         found = false;
         int firstColumn = 0;

         for (int x = 0; x < width; x += 2) {
            for (int y = 0; y < height; y += 2) {
               if ((pixels[y * width + x] >> 24 & 255) > 30) {
                  ++opCounter;
                  ++opCounter;
                  firstColumn = x;
                  found = true;
                  break;
               }
            }

            if (found) {
               break;
            }
         }

         if (!found) {
            return new Rect(0, 0, 0, 0);
         }

         ++opCounter;
         int lastColumn = right;
         found = false;

         for (int x = right; x >= 0; x -= 2) {
            for (int y = 0; y < height; y += 2) {
               if ((pixels[y * width + x] >> 24 & 255) > 30) {
                  ++opCounter;
                  ++opCounter;
                  lastColumn = x;
                  found = true;
                  break;
               }
            }

            if (found) {
               break;
            }
         }

         // Example, width 100 with visible columns 2 to 97: left = -3 clamps to 0; right = 102 >=
         // 100, so right keeps 99.
         int left = firstColumn - 5;
         ++opCounter;
         if (left < 0) {
            ++opCounter;
            left = 0;
         }

         int paddedRight = lastColumn + 5;
         ++opCounter;
         if (paddedRight >= width) {
            ++opCounter;
         } else {
            right = paddedRight;
         }

         int paddedTop = firstRow - 5;
         ++opCounter;
         // A negative padded top leaves top at its initial 0.
         if (paddedTop < 0) {
            ++opCounter;
         } else {
            top = paddedTop;
         }

         int paddedBottom = lastRow + 5;
         ++opCounter;
         // Bottom keeps height - 1 when the padding would pass the last row.
         if (paddedBottom >= height) {
            ++opCounter;
         } else {
            bottom = paddedBottom;
         }

         return new Rect(left, top, right, bottom);
      }

      return new Rect(0, 0, 0, 0);
   }

   /**
    * Builds "Mask_" + source.hashCode() + ".data", writing a negative hash with "n" in place of
    * the minus sign: -123 gives "Mask_n123.data", and 456 gives "Mask_456.data". Equal strings
    * share a name, and so do distinct strings with equal hashes.
    */
   public static final String getMaskFileName(int code, float value, String source) {
      int hashCode = source.hashCode();
      String fileName;
      if (hashCode < 0) {
         fileName = "" + hashCode;
         fileName = "Mask_" + "n" + fileName.substring(1);
      } else {
         fileName = "Mask_" + hashCode;
      }

      return fileName + ".data";
   }

   /**
    * The same source string always yields the same path.
    */
   public static final String getMaskPath(String tag, double value, float scale, Context context, String source) {
      ++opCounter;
      String dir = getCacheDir(1723.0F, context);
      ++opCounter;
      String fileName = getMaskFileName(1002, 1051.0F, source);
      ++opCounter;
      return dir + fileName;
   }

   /**
    * Same layout as getCacheDir, with a "Sticker" folder.
    */
   public static final String getStickerDir(int code, float value, Context context) {
      String subPath = File.separator + context.getString(R.string.app_name) + File.separator + "Sticker" + File.separator;
      return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString() + subPath;
   }

   /**
    * Same rule as getMaskFileName with "Sticker_" and ".png", e.g. hash -7 gives "Sticker_n7.png".
    */
   public static final String getStickerFileName(boolean flag, String source) {
      ++opCounter;
      int hashCode = source.hashCode();
      ++opCounter;
      String defaultName = "Sticker_" + hashCode;
      String fileName = defaultName;
      ++opCounter;
      if (hashCode < 0) {
         String hashText = "" + hashCode;
         ++opCounter;
         fileName = "Sticker_" + "n" + hashText.substring(1);
         ++opCounter;
      }

      return fileName + ".png";
   }

   /**
    * Returns null when the text is not valid Base64 (the exception is caught and printed) or when
    * the bytes are not a decodable image, since BitmapFactory then returns null.
    */
   public static final Bitmap decodeBase64Bitmap(char code, char mode, float value, float scale, char mark, String encoded) {
      ++opCounter;
      ++opCounter;
      Bitmap bitmap = null;

      byte[] bytes;
      try {
         ++opCounter;
         bytes = Base64.decode(encoded, Base64.DEFAULT);
         ++opCounter;
         bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
         ++opCounter;
      } catch (Exception e) {
         e.printStackTrace();
         ++opCounter;
      }

      return bitmap;
   }

   /**
    * Replaces any existing file with a PNG of the bitmap. It returns true once the stream is
    * flushed and closed, and false if opening or writing throws. PNG is lossless, so quality 100
    * is ignored.
    */
   public static boolean saveBitmapPng(boolean flag, boolean overwrite, double value, boolean mode, String tag, Bitmap bitmap, File file) {
      try {
         if (file.exists()) {
            file.delete();
         }

         FileOutputStream out = new FileOutputStream(file);
         bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
         out.flush();
         out.close();
         return true;
      } catch (FileNotFoundException e) {
         e.printStackTrace();
      } catch (IOException e2) {
         e2.printStackTrace();
      }

      return false;
   }

   /**
    * Returns a new bitmap with the source's colours and the mask's alpha. It returns null when
    * either bitmap is null or recycled or the sizes differ; the size case also logs an error.
    */
   public static Bitmap applyAlphaMask(char code, String tag, Bitmap source, Bitmap mask) {
      ++opCounter;
      Bitmap result;
      if (source != null && !source.isRecycled() && mask != null && !mask.isRecycled()) {
         int width = mask.getWidth();
         ++opCounter;
         int height = mask.getHeight();
         ++opCounter;
         if (width == source.getWidth() && height == source.getHeight()) {
            int[] maskPixels = new int[width * height];
            ++opCounter;
            mask.getPixels(maskPixels, 0, width, 0, 0, width, height);
            ++opCounter;
            int sourceWidth = source.getWidth();
            ++opCounter;
            int sourceHeight = source.getHeight();
            ++opCounter;
            int[] sourcePixels = new int[sourceWidth * sourceHeight];
            ++opCounter;
            source.getPixels(sourcePixels, 0, sourceWidth, 0, 0, sourceWidth, sourceHeight);
            ++opCounter;
            int length = maskPixels.length;
            ++opCounter;

            // Keep the source colour, take the alpha from the mask
            for (int i = 0; i < length; ++i) {
               // 0x00FFFFFF keeps the source RGB and 0xFF000000 takes the mask alpha: 0xFF336699
               // with mask 0x80000000 gives 0x80336699.
               sourcePixels[i] = sourcePixels[i] & 16777215 | maskPixels[i] & -16777216;
               ++opCounter;
            }

            // ARGB_8888 stores the merged alpha; the input bitmaps are left unchanged.
            Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            ++opCounter;
            output.setPixels(sourcePixels, 0, width, 0, 0, width, height);
            ++opCounter;
            result = output;
         } else {
            Log.e("Test", "Size Changed!");
            ++opCounter;
            result = null;
         }
      } else {
         result = null;
      }

      return result;
   }

   /**
    * Performs the same merge as applyAlphaMask, then copies out only the bounds region; bounds
    * must be non-null.
    */
   public static Bitmap applyAlphaMaskCropped(char code, int value, Bitmap source, Bitmap mask, Rect bounds) {
      Bitmap result;
      if (source != null && !source.isRecycled() && mask != null && !mask.isRecycled()) {
         int width = mask.getWidth();
         int height = mask.getHeight();
         if (width == source.getWidth() && height == source.getHeight()) {
            int[] maskPixels = new int[width * height];
            mask.getPixels(maskPixels, 0, width, 0, 0, width, height);
            width = source.getWidth();
            height = source.getHeight();
            int[] sourcePixels = new int[width * height];
            source.getPixels(sourcePixels, 0, width, 0, 0, width, height);
            int length = maskPixels.length;

            // Keep the source colour, take the alpha from the mask
            for (int i = 0; i < length; ++i) {
               sourcePixels[i] = sourcePixels[i] & 16777215 | maskPixels[i] & -16777216;
            }

            Bitmap output;
            // A Rect without positive width and height, such as the Rect(0, 0, 0, 0) from
            // findOpaqueBounds, keeps the full image.
            if (bounds.right - bounds.left > 0 && bounds.bottom - bounds.top > 0) {
               output = Bitmap.createBitmap(bounds.right - bounds.left, bounds.bottom - bounds.top, Bitmap.Config.ARGB_8888);
               // Offset top * width + left with stride width selects the sub-rectangle: width 200
               // and bounds (10, 20, 110, 70) give offset 4010 and a 100 x 50 output. The region
               // must fit inside the bitmap, or setPixels throws.
               output.setPixels(sourcePixels, bounds.top * width + bounds.left, width, 0, 0, output.getWidth(), output.getHeight());
            } else {
               output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
               output.setPixels(sourcePixels, 0, width, 0, 0, width, height);
            }

            result = output;
         } else {
            Log.e("Test", "Size Changed!");
            result = null;
         }
      } else {
         result = null;
      }

      return result;
   }

   /**
    * Base64 DEFAULT flags match those decodeBase64Bitmap uses, so the two round-trip; DEFAULT
    * output contains line breaks.
    */
   public static final String encodeBitmapBase64(float value, double scale, int code, float x, float y, Bitmap bitmap) {
      ++opCounter;
      ++opCounter;
      ByteArrayOutputStream stream = new ByteArrayOutputStream();
      ++opCounter;
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
      ++opCounter;
      byte[] bytes = stream.toByteArray();
      ++opCounter;
      String encoded = Base64.encodeToString(bytes, Base64.DEFAULT);
      ++opCounter;
      return encoded;
   }
}

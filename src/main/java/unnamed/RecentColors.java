/*
 * Keeps three four-entry tables of recent colors, one per color type, that every method here
 * shares as static state. ColorTypes.toIndex turns the caller's type into 0, 1 or 2, which picks
 * the line, background or shadow table, and each table has its own file name for saving and
 * loading through ColorPrefs. Readers get a copy, while adding, saving and loading work on the
 * shared array itself. uriToFile separately turns a bare file URI into a File.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;

import java.io.File;

public abstract class RecentColors {
   public static boolean dirty;
   /**
    * Each table starts as two white entries followed by two black ones and keeps them until
    * ColorPrefs changes the contents; the references are final, so only the contents can change.
    */
   public static final int[] lineColors = new int[]{Color.WHITE, Color.WHITE, Color.BLACK, Color.BLACK};
   public static final int[] backgroundColors = new int[]{Color.WHITE, Color.WHITE, Color.BLACK, Color.BLACK};
   public static final int[] shadowColors = new int[]{Color.WHITE, Color.WHITE, Color.BLACK, Color.BLACK};

   public static final void addRecentColor(int color, int type) {
      // An index outside 0 to 2 falls to default and leaves every table untouched.
      switch (ColorTypes.toIndex(type)) {
         case 0:
            ColorPrefs.addColor(lineColors, color);
            break;
         case 1:
            ColorPrefs.addColor(backgroundColors, color);
            break;
         case 2:
            ColorPrefs.addColor(shadowColors, color);
            break;
         default:
            break;
      }

   }

   public static int[] getRecentColors(int type) {
      // Unlike add, save and load, an unknown index here falls back to the line table instead of
      // doing nothing.
      int[] sourceColors = switch (ColorTypes.toIndex(type)) {
         case 1 -> backgroundColors;
         case 2 -> shadowColors;
         default -> lineColors;
      };

      // The fixed count of 4 matches the size each table is created with, and callers can change
      // the copy without touching the shared table.
      final int[] copy = new int[4];


      for (int i = 0; i < 4; i++) {
         copy[i] = sourceColors[i];
      }

      return copy;
   }

   public static void saveRecentColors(Context context, int type) {
      switch (ColorTypes.toIndex(type)) {
         case 0:
            ColorPrefs.saveColors(context, "recentColorsLine.data", lineColors);
            break;
         case 1:
            ColorPrefs.saveColors(context, "recentColorsBackgrounds.data", backgroundColors);
            break;
         case 2:
            ColorPrefs.saveColors(context, "recentColorsShadow.data", shadowColors);
            break;
         default:
            break;
      }

   }

   public static void loadRecentColors(Context context, int type) {
      switch (ColorTypes.toIndex(type)) {
         case 0:
            ColorPrefs.loadColors(context, "recentColorsLine.data", lineColors);
            break;
         case 1:
            ColorPrefs.loadColors(context, "recentColorsBackgrounds.data", backgroundColors);
            break;
         case 2:
            ColorPrefs.loadColors(context, "recentColorsShadow.data", shadowColors);
            break;
         default:
            break;
      }

   }

   public static final File uriToFile(Uri uri) throws SchemeException {
      if (!"file".equals(uri.getScheme())) {
         throw new SchemeException("Scheme must be 'file'");
      } else if (!TextUtils.isEmpty(uri.getQuery())) {
         throw new SchemeException("Did not expect uri to have query");
      } else if (!TextUtils.isEmpty(uri.getAuthority())) {
         throw new SchemeException("Did not expect uri to have authority");
      } else {
         return new File(uri.getPath());
      }
   }
}

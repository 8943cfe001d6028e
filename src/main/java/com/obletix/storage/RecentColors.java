/*
 * Works on four-slot color arrays: it adds a color unless a near match is already present, and
 * saves or loads the four values as an XML properties file in the directory from
 * WorkPaths.getRecentColorsPath. Both file methods catch and print every exception. When a read
 * fails, slots written before the failure keep their new values and the rest keep their old ones.
 */
package com.obletix.storage;

import android.content.Context;
import android.graphics.Color;

import com.obletix.imagecombinersource.WorkPaths;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Properties;

public class RecentColors {
	
	
    /**
     * Needs an array of at least four entries, with index 0 the oldest. Example: [white, white,
     * black, black] plus red gives [white, black, black, red]. A color within compareColors'
     * tolerance of any entry changes nothing.
     */
    public static final void addRecentColor(int[] targetRecentColors, int colorToAdd) {	
		boolean dontAdd = false;
		for (int ctr = 0; ((ctr < 4) && !dontAdd); ctr++) {
	    	boolean sameColor = compareColors(colorToAdd, targetRecentColors[ctr]);
			
			if (sameColor) {
				dontAdd = true;
			}
		}
		
		
		if (!dontAdd) {
			//drop the oldest color and append the new one at the end
			int ctr = 0;
			while (ctr < 3) {
				targetRecentColors[ctr] = targetRecentColors[ctr+1];
				ctr++;
			}
			targetRecentColors[3] = colorToAdd;
		}
		
	}

    /**
     * Treats two colors as equal when every ARGB channel differs by at most 2. Example: 0xFF102030
     * and 0xFF112232 differ by 0, 1, 2 and 2, so they match; with a blue of 0x33 the blue differs
     * by 3 and they do not.
     */
    public static boolean compareColors(int color1, int color2) {
        int a1 = Color.alpha(color1);
        int r1 = Color.red(color1);
        int b1 = Color.blue(color1);
        int g1 = Color.green(color1);

        int a2 = Color.alpha(color2);
        int r2 = Color.red(color2);
        int b2 = Color.blue(color2);
        int g2 = Color.green(color2);


        int diffA = Math.abs(a1-a2);
        int diffR = Math.abs(r1-r2);
        int diffB= Math.abs(b1-b2);
        int diffG = Math.abs(g1-g2);

        int sensitivity = 2;

        boolean sameColor = true;
        if (diffA > sensitivity) {
            sameColor = false;
        }
        if (diffB > sensitivity) {
            sameColor = false;
        }
        if (diffG > sensitivity) {
            sameColor = false;
        }
        if (diffR > sensitivity) {
            sameColor = false;
        }

        return sameColor;
    }
	
    public static void loadRecentColors(Context context, String fileName, int[] targetRecentColors) {
    	String recentColorsPath = WorkPaths.getRecentColorsPath(context);
		File outputDir = new File(recentColorsPath);
		File fileRead = new File(outputDir, fileName);
		Properties fileRecentColors = new Properties();
		
		if (fileRead.exists() == true) {
			try {
				fileRecentColors.loadFromXML(new FileInputStream(fileRead));
				
                // Slots are filled from index 3 downward, in the order propertyNames yields keys
                // and whatever the key names are. Values past the fourth are ignored, and a
                // non-numeric value stops the loop with the earlier slots already written.
                int elementCtr = 3;
				Enumeration keys = fileRecentColors.propertyNames();
				
				while (keys.hasMoreElements()) {
					String key = (String) keys.nextElement();
					String value = fileRecentColors.getProperty(key);
                    int val = Integer.parseInt(value);

                    if ((elementCtr <= 3) && (elementCtr >=0)) {
                        targetRecentColors[elementCtr] = val ;
                        elementCtr--;
                    }
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
    }
    
	public static void saveRecentColors(Context context, String fileName, int[] targetRecentColors) {
		try {
			String recentColorsPath = WorkPaths.getRecentColorsPath(context);
			File outputDir = new File(recentColorsPath);
			outputDir.mkdirs();
			
			File fileWrite = new File(outputDir, fileName);
			if (fileWrite.exists() == true) {
				fileWrite.delete();
				fileWrite = new File(outputDir, fileName);
			}
			
			Properties propFromText = new Properties();
			
		    // Keys are "0" to "3" and values are signed decimal ints, so opaque colors come out
		    // negative: white is stored as -1.
		    for (int i = 0; i < 4; i++) {
		    	propFromText.put(String.valueOf(i), String.valueOf(targetRecentColors[i]));
		    }

			OutputStream fos =  new FileOutputStream(fileWrite);

			propFromText.storeToXML(fos, null);
			fos.flush();
			fos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
    
}

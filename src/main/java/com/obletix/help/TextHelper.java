/*
 * Static text helpers for file names, paths, timestamps, number formatting, digest fingerprints
 * and fitting text to a width on a Paint. The methods do not depend on each other, with three
 * exceptions. makeTimeStampPlus appends a shared static counter, formatted by
 * getSimpleIntegerString, to makeTimeStamp. findReservedFilenameChars and
 * removeReservedFilenameChars both read the reservedFilenanameChars table. parseNameFromPath only
 * delegates to parseNameFromPath03. The timestamp methods format the current time with
 * SimpleDateFormat in the device's default time zone and locale.
 */
package com.obletix.help;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.util.Log;

import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.UUID;

public class TextHelper {

	public static final String empty = "";
	public static final String String_hash = "#";
	public static final String String_slash = "/";
	public static final String String_jpg = ".jpg";
	public static final String String_png = ".png";
	public static final String String_jpeg = ".jpeg";
	public static final String String_jpgL = ".JPG";
	public static final String String_pngL = ".PNG";
	public static final String String_jpegL = ".JPEG";
	public static final String String_space = " ";
	public static final String String_double_space = "  ";
	public static final String String_newLine = "\n";
    public static final String String_3pike = "...";

	/**
	 * Raised by one on each makeTimeStampPlus call and never reset, so two calls within the same
	 * second still get different suffixes, such as "1" and then "2".
	 */
	private static int timeStampPlusCounter = 0;

	/**
	 * The table includes "." and "/", so removing these characters also strips extension dots and
	 * path separators: "a.b/c" becomes "abc".
	 */
	public static final String[] reservedFilenanameChars = {"|","\\","?","*","<",">", "\"",":" ,";", "/",  "+", "'", "[", "]", "=", ".", ","};
	
	/**
	 * Tries each table entry in table order and returns the index of the first entry found, which
	 * is not always the lowest index: for "a.b|c" the "|" entry is checked first, so the result is
	 * 3, not 1. Returns -1 when no entry is present.
	 */
	public static int findReservedFilenameChars(String filename) {
		for (int i=0; i<reservedFilenanameChars.length; i++) {
			int index = filename.indexOf(reservedFilenanameChars[i]);
			if (index > -1) {
				return index;
			}
		}
		return -1;
	}
	
	/**
	 * A null text passes through unchanged. Only "\n" is replaced, so "\r\n" becomes "\r ".
	 */
	public static String replaceNewLineWithSpace (String text) {
		if (text != null) {
			text = text.replace(String_newLine, String_space);
		}
		return text;
	}

	/**
	 * Produces two lowercase hex digits per digest byte, joined with colons: bytes 0x0A, 0xFF give
	 * "0a:ff". An unknown algorithm name makes MessageDigest.getInstance throw.
	 */
	public static String doFingerprint(byte[] data, String algorithm) throws Exception
    {
        MessageDigest md = MessageDigest.getInstance(algorithm);
        md.update(data);
        byte[] b = md.digest();

        String result = "";
        for (int i=0; i < b.length; i++) {
        	if (i!=0) {
        		result += ":";
        	}
            // The mask turns a signed byte such as -1 into 255, so the hex text is "ff" and not
            // "-1".
            int v = b[i] & 0xff;
            // Pads single hex digits, so 10 becomes "0a" and every byte takes exactly two
            // characters.
            if (v < 16) {
            	result += "0";
            }
            result +=  Integer.toString(v, 16); 
        }
        return result;
    }
	
	
	/**
	 * Adds the extension only when the name has no dot at all. "photo" with "png" becomes
	 * "photo.png", but "my.photo" is returned as it is. A null or empty ext returns the filename
	 * unchanged.
	 */
	public static String checkAndFixFilename(String filename, String ext) {
		if (ext != null && ! ext.equals(empty)) {
			int index = filename.lastIndexOf(".");
			if (index == -1) {
				filename += "." + ext;
			}
		}
		return filename;
	}

	/**
	 * Builds the string from single-character tokens of the 62-character set, each picked with
	 * Math.random. A length of zero or less gives an empty string.
	 */
	public static String RandomAlphaNumericString(int length){
        String randomStrings = empty;
        for(int j = 0; j<length; j++){
        	String chars = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";  // chars will hold only alpha numeric values
        	String[] randomStringsToken = chars.split(empty);
            String rand = randomStringsToken[(int)(Math.random() * randomStringsToken.length)];
            randomStrings += rand;
        }
        return randomStrings;
        
    }

	/**
	 * Lowers the Paint's text size in steps of one tenth of its starting size until the measured
	 * width fits, or until 21 reductions have been made. A size of 20 goes 18, 16 and so on. The
	 * Paint keeps the reduced size, and the method returns the final width, not the size.
	 */
	public static float shrinkText(String originalText, float maxTextWidth, Paint painter) {
		float originalTextSize = painter.getTextSize();
		float shrinkStep = originalTextSize / 10;

		float titleWidth = painter.measureText(originalText);
		int steps = 0;
		while (titleWidth > maxTextWidth) {
			originalTextSize -= shrinkStep;
			painter.setTextSize(originalTextSize);
			titleWidth = painter.measureText(originalText);

			steps++;
			if (steps > 20) {
				break;
			}
		}
		return titleWidth;
	}

	/**
	 * Bolds from the end of text01 to the end of the string, so the joining space and text02 are
	 * bold: ("Size:", "12") bolds " 12". EXCLUSIVE_EXCLUSIVE keeps text inserted later at the
	 * span's edges from becoming bold.
	 */
	public static SpannableString makePartlyBoldText(String text01, String text02) {
        SpannableString ss = new SpannableString(text01 + " " + text02);
        StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
        ss.setSpan(boldSpan, text01.length(), ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

	/**
	 * Fields run from year down to second, so comparing these strings as text orders them by time.
	 */
	public static String makeSortableTimeStamp() {
		return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
	}

	public static String makeSortableTimeStampMilis() {
		return new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date());
	}

	/**
	 * Day-first order, so unlike makeSortableTimeStamp these strings do not sort by time.
	 */
	public static String makeTimeStamp() {
		return new SimpleDateFormat("ddMMyyyyHHmmss").format(new Date());
	}

	public static String makeTimeStampMilis() {
		return new SimpleDateFormat("ddMMyyyyHHmmssSSS").format(new Date());
	}

	public static String makeTimeStampPlus() {
		timeStampPlusCounter += 1;
		return makeTimeStamp() + getSimpleIntegerString(timeStampPlusCounter);
	}

	/**
	 * The isPng flag is the only choice made here; it picks the lowercase ".png" or ".jpg" suffix.
	 */
	public static String makeTimeStampFileName(boolean isPng) {
		// 'HH' is the 24-hour clock, so morning and evening names differ.
		String timestamp = "Obletix_"+new SimpleDateFormat("ddMMyyyyHHmmss").format(new Date());
		if (isPng) {
			return timestamp + String_png;
		} else {
			return timestamp + String_jpg;
		}
	}

	/**
	 * Drops one leading zero unless a decimal point follows it: "05" becomes "5", "0.5" stays, and
	 * "007" becomes "07". Strings shorter than two characters are returned untouched.
	 */
	public static String ostraniPrvoNulo(String z) {
		if (z.length() >= 2) {
			if (z.charAt(0) == '0' && z.charAt(1) != '.') {
				z = z.substring(1);
			}
		}
		return z;
	}
	
	public static boolean isEmptyString(String val) {
		return val == null || val.length() == 0;
	}

	/**
	 * Both ends are inclusive, so min 1 and max 6 yields values from 1 to 6. max must be at least
	 * min, because nextInt needs a positive bound.
	 */
	public static int randomInt(int min, int max) {
		Random rand = new Random();
		return rand.nextInt((max - min) + 1) + min;
	}
	
	/**
	 * Reformats only when Double.toString used E notation and the absolute value lies strictly
	 * between 1e-6 and 1e9. The result then has up to six decimals, so 1.5E7 becomes "15000000".
	 * Every other value, including E notation outside that range such as 1.0E-7, keeps the
	 * Double.toString form.
	 */
	public static String getDecimalniFormat(double x) {
		String zXdouble = "" + x;
		if (zXdouble.contains("E") && x > 0.000001 && x < 1000000000) {
			DecimalFormat zXdoubleDecimal = new DecimalFormat("#.######");
			// The symbols come from the default locale, but the separator is forced to '.', so the
			// output matches Double.toString's decimal point even where a locale uses a comma.
			DecimalFormatSymbols formatSymbol = new DecimalFormatSymbols();
		    formatSymbol.setDecimalSeparator('.');
		   	zXdoubleDecimal.setDecimalFormatSymbols(formatSymbol);
			zXdouble = zXdoubleDecimal.format(x);
		}
		if (zXdouble.contains("E") && x < -0.000001 && x > -1000000000) {
			DecimalFormat zXdoubleDecimal = new DecimalFormat("#.######");
			DecimalFormatSymbols formatSymbol = new DecimalFormatSymbols();
		    formatSymbol.setDecimalSeparator('.');
		   	zXdoubleDecimal.setDecimalFormatSymbols(formatSymbol);
			zXdouble = zXdoubleDecimal.format(x);
		}
		return zXdouble;
	}
	

	
	/**
	 * Returns 0 when the package lookup throws NameNotFoundException.
	 */
	public static int getVersionCode(Context context) {
		try {
			// ---get the package info---
			String pkgName = context.getPackageName();
			PackageInfo pi = context.getPackageManager().getPackageInfo(pkgName, 0);
			return pi.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}
	
	/**
	 * Returns null when the package lookup fails.
	 */
	public static String getVersionName(Context context) {
		try {
			// ---get the package info---
			String pkgName = context.getPackageName();
			PackageInfo pi = context.getPackageManager().getPackageInfo(pkgName, 0);
			return pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	/**
	 * A random UUID without its dashes has 32 hex characters. It is cut only when 10 < length <
	 * 32, so lengths such as 5 or 40 get all 32 characters.
	 */
	public static String getRandomString(int length) {
		UUID uuid = UUID.randomUUID();
		String myRandom = uuid.toString().replace("-","");
		if (length > 10 && length < myRandom.length()) {
			myRandom = myRandom.substring(0, length);
		}
		return myRandom;
	}
	
	public static String getStringMaxLenght(String stringIn, int lenght) {
		if (stringIn.length() > lenght) {
			// The result is lenght characters long, e.g. "abcdef" with 4 gives "a..."; below 4 it
			// is cut without dots.
			stringIn = lenght > 3 ? stringIn.substring(0, lenght-3) + "..." : stringIn.substring(0, lenght);
		}
		return stringIn;
	}
	
	/**
	 * Joins the arrays in argument order and keeps duplicates and null elements. A null array
	 * argument throws in the for-each loop.
	 */
	public static String[] mergeArrays(String[]... arrays)
	{
	    List<String> mergedList=new ArrayList<String>();
	    for(String[] array:arrays)
	    {
	        for(String i: array)
	        {
	            mergedList.add(i);
	        }
	    }
	    return mergedList.toArray(new String[0]);
	}
	
	/**
	 * Returns the text after the last '/', or the whole path when there is none, because the -1
	 * index becomes 0. "a/b.jpg" gives "b.jpg". A trailing slash, a null path or an empty path
	 * gives an empty string.
	 */
	public static String parseNameFromPath03(String path) {
		if (path != null && path.length() > 0) {
			int index = path.lastIndexOf("/");
			index++;
			int goal = path.length();
			if (index != -1 && index < goal) {
				return path.substring(index, goal);
			}
		}
		return empty;
	}

	public static String parseNameFromPath(String path) {
		return parseNameFromPath03(path);
	}
	
	/**
	 * Zero-pads to at least seven characters: 42 gives "0000042", and -42 gives "-000042" because
	 * the sign counts toward the width. Locale.US keeps the digits ASCII.
	 */
	public static String getLeadingZeroStringNumber(long number) {
		return String.format(Locale.US,"%07d", number);
	}

	/**
	 * Returns the text after the last dot anywhere in the path. With no dot the index is -1, so
	 * "file" is returned whole, and "a.b/c" gives "b/c".
	 */
	public static String getFileExtentsion(String filePath) {
		try {
			if (filePath != null) {
				int index = filePath.lastIndexOf(".");
				return filePath.substring(index + 1, filePath.length());
			} else {
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Each pass turns a run of n spaces into ceil(n/2) spaces, so five spaces become 3, then 2,
	 * then 1. Ten passes are enough to reduce runs of up to 1024 spaces. A null text throws.
	 */
	public static String removeDoubleSpaces(String text) {
		for (int i=0; i<10; i++) {
			text = text.replace(String_double_space, String_space);
			if (text.contains(String_double_space) == false) {
				break;
			}
		}
		return text;
	}

	/**
	 * Cuts at the last dot even when it is in a directory name. A null path gives null, and every
	 * call logs the result.
	 */
	public static String removeExtension(String path) {
		String stringWeWant = null;
		if (path != null) {
			int index = path.lastIndexOf(".");
			if (index != -1) {
			    stringWeWant = path.substring(0, index);
			} else {
				stringWeWant = path;
			}
		}
		Log.i("removeExtension", "name: "+stringWeWant); 
		return stringWeWant;
	}

	/**
	 * Removes every occurrence of every table entry, and the order of the entries does not change
	 * the result.
	 */
	public static String removeReservedFilenameChars(String filename) {
		for (int i=0; i<reservedFilenanameChars.length; i++) {
			filename = filename.replace(reservedFilenanameChars[i], TextHelper.empty);
		}
		return filename;
	}

	/**
	 * Plain digits with no grouping: 12345 gives "12345" and not "12,345". The English locale
	 * fixes the digit characters and the minus sign.
	 */
	public static String getSimpleIntegerString(int value) {
		NumberFormat formatter = NumberFormat.getInstance(Locale.ENGLISH);
		formatter.setGroupingUsed(false);
		return formatter.format(value);
	}
	
}

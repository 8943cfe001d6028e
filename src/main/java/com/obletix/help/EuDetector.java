/*
 * Tells whether the device appears to be in one of the listed European countries, and shows an
 * information dialog. The country check runs once per process and its answer is kept in a static
 * field. It tries the network country, then the SIM country, and finally the locale. The dialog
 * text opens with a free or paid paragraph, chosen by AdDataV2, followed by a closing paragraph
 * that depends on where it was opened from.
 */
package com.obletix.help;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.telephony.TelephonyManager;
import android.util.TypedValue;
import android.widget.TextView;

import com.obletix.imagecombiner.R;
import com.obletix.imagecombinersource.AdDataV2;

public class EuDetector {

	private static final String newParagraph = "\n\n";
	/**
	 * Null until isEuCountry first runs; afterwards it holds the cached answer for the rest of the
	 * process.
	 */
	private static Boolean isEuCountry = null;
	
    /**
     * Lower-case two-letter codes; checkForEuCode upper-cases both sides before comparing.
     */
    private final static String[] euCodes = {"at", "be", "bg", "hr", "cy", "cz", "dk", "ee", "fi", "fr", "de", "gr", 
      "hu", "ie", "it", "lv", "lt", "lu", "mt", "nl", "pl", "pt", "ro", "sk", "si", "es", "se", "gb"};


    /**
     * fromOptions picks the closing paragraph: euQuestions when true, euExtra otherwise; the
     * opening paragraph is euFreeApp, or euPaidApp when not the free version.
     */
    public static void showEuMessage(Context context, boolean fromOptions) {
    	String euExtra = context.getString(R.string.euExtra);    	
    	String euQuestions = context.getString(R.string.euQuestions);
		
		String msg = context.getString(R.string.euFreeApp);
		
		StringBuilder sb = new StringBuilder();
		
		boolean isFreeVersion = AdDataV2.isFreeVersion(context);
		AdDataV2.isAmazonversion(context).booleanValue();
		
		if (!isFreeVersion) {
			msg = context.getString(R.string.euPaidApp);
		}
		
	
		sb.append(msg);
		sb.append(newParagraph);
		
		if (fromOptions) {
			sb.append(euQuestions);
		} else {
			sb.append(euExtra);
		}
		
		String finalMsg = sb.toString();
		
	    AlertDialog.Builder builder = new AlertDialog.Builder(context);
	    builder.setMessage(finalMsg);    
	    builder.setTitle(R.string.euTitle);
	    builder.setIcon(R.drawable.ic_launcher);
	    // The handler adds nothing; the click only closes the dialog as AlertDialog buttons do by
	    // default.
	    builder.setPositiveButton(R.string.Ok, new DialogInterface.OnClickListener() {
        	
            public void onClick(DialogInterface dialog, int id) {            	
               
            }
        });
		
	    AlertDialog dialog = builder.create();
	    dialog.show();
	    // The message TextView exists only after show(), so the text size is set afterwards.
	    TextView msgTx = (TextView)dialog.findViewById(android.R.id.message);
	    msgTx.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
    }
    
    public static boolean isEuCountry(Context context) {
    	boolean result = false;
    	try {
	    	TelephonyManager mTelephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);        	
	    	// Only the first call probes. The cache is set to false first, so later calls return
	    	// it unchanged even if every probe threw.
	    	if (isEuCountry == null) {
	    		isEuCountry = false;
	    		
	    		boolean hasValidCountryCode = false;
	    		
		    	try {
		    		String country2digit = mTelephonyManager.getNetworkCountryIso();
		    		// Only an exact two-character code counts; null or empty values fall through
		    		// to the next source.
		    		if (country2digit != null && country2digit.length() == 2) {
		    			hasValidCountryCode = true;
		    			isEuCountry = checkForEuCode(country2digit);
		    		}    	
		    	} catch (Exception e) {
		    		e.printStackTrace();
		    	}
		    	
		    	// The SIM is asked only when the network gave no EU match, e.g. network "us" with
		    	// SIM "de" still yields true.
		    	if (!isEuCountry) {
			    	try {
			    		String country2digit = mTelephonyManager.getSimCountryIso();
			    		if (country2digit != null && country2digit.length() == 2) {
			    			hasValidCountryCode = true;
			    			isEuCountry = checkForEuCode(country2digit);
			    		}
			    	} catch (Exception e) {
			    		e.printStackTrace();
			    	}
		    	}
		    	
		    	// The locale is a last resort, used only when neither telephony source gave a
		    	// two-letter code; a valid non-EU code such as "us" stops it.
		    	if (!isEuCountry && !hasValidCountryCode) {
			    	try {
			    		String country2digit = context.getResources().getConfiguration().locale.getCountry();
			    		if (country2digit != null && country2digit.length() == 2) {
			    			isEuCountry = checkForEuCode(country2digit);
			    		}    			
			    	} catch (Exception e) {
			    		e.printStackTrace();
			    	}
		    	}
	    	}
	    	
	    	// An exception escaping the probes skips this line, so the method returns false.
	    	result = isEuCountry;
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    	return result;
    }
       
    private static boolean checkForEuCode(String country2digit) {
		String countryUpper = country2digit.toUpperCase();
		// Linear scan over the table; "FR" and "fr" both match because both sides are upper-cased.
		for (int i = 0; i < euCodes.length; i++) {
			String tempCode = euCodes[i].toUpperCase();
			if (tempCode.equals(countryUpper)) {
				return true;
			}
		}
		
    	return false;
	}
       
}

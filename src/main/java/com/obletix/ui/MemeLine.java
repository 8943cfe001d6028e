/*
 * Checks the app's signing certificate by comparing its SHA-1 fingerprint with the fixed strings
 * in validLineCodes. readAppSignature stores the lowercased fingerprint in the sha1 field and
 * writes values into the passed phase. isValidSignature02 then looks for a match.
 */
package com.obletix.ui;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;

import com.obletix.data.Vector2D;
import com.obletix.help.TextHelper;

import java.security.MessageDigest;

public class MemeLine {
	
	private static String[] validLineCodes = new String[] {
		"72:D5:86:CB:B6:55:46:5D:64:07:87:68:AF:77:5D:A5:E6:0B:91:C9",
		"73:F2:28:B7:E6:C0:86:F6:45:F4:88:65:A6:B2:96:2A:3C:88:0C:99",
		"b6:a0:6b:39:a7:57:ad:ab:8b:3e:55:0f:29:16:17:74:55:35:9c:dc",
		"BA:5B:79:9D:E5:DB:05:97:62:FC:D4:0B:37:BF:5D:2E:29:A3:8C:D0"		
	};
	
	private String sha1 = null;

	/**
	 * Reads the signature only when phase.getX() exceeds 3; otherwise it tests the sha1 left by an
	 * earlier read. Both sides are lowercased, and a null sha1 gives false.
	 */
	private Boolean isValidSignature02(Activity act, Vector2D phase) {
		if (phase.getX() > 3) {
			readAppSignature(act, phase);
		}
		
		for (int ctr = 0; ctr < validLineCodes.length; ctr++) {
			String testVal = validLineCodes[ctr].toLowerCase();
			
			if ((sha1 != null) && sha1.equals(testVal)) {
				return true;
			}
		}
		
		return false;
	}

	private void readAppSignature(Activity act, Vector2D phase) {
		String clr = "";
		phase.set(2, 5);
		
		try {
			PackageInfo info = act.getPackageManager().getPackageInfo(act.getPackageName(), PackageManager.GET_SIGNATURES);
			
			for (Signature signature : info.signatures) {
				phase.set(phase.getY()+6, 7);
				String sha1 = TextHelper.doFingerprint(signature.toByteArray(),"SHA-1");
				clr += "SHA-1:" + sha1 + "\n";

				MessageDigest md = MessageDigest.getInstance("SHA-1");
				md.update(signature.toByteArray());
				clr += "hash:" + Base64.encodeToString(md.digest(), Base64.DEFAULT) + "\n";
				
				// With several signatures, the last one's fingerprint is kept. If an exception is
				// thrown, sha1 keeps whatever it held and phase is set to 6, 7.
				this.sha1 = sha1.toLowerCase();
			}
			
		} catch (Exception e) {
			phase.set(6, 7); 
			e.printStackTrace();
		}

	}

}

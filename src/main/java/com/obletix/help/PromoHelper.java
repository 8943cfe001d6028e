/*
 * Builds and launches intents for store pages, sharing, email and web links.
 * AppVersion.isOriginalFreeVersion picks between the free and paid listings and share texts. The
 * promo openers try a market: URI first and fall back to the matching https page in a browser when
 * startActivity throws. openRateApp instead shows a toast when nothing handles the market link.
 */
package com.obletix.help;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.widget.Toast;

import com.obletix.imagecombiner.R;
import com.obletix.imagecombinersource.AppVersion;

public class PromoHelper {

	private static final String instagramUsername = "exampleappaccount"; 
	private static final String twitterUsername = "ExampleAppAccount"; 
	
	private static final String gPlayFreeHttpLink = "https://play.google.com/store/apps/details?id=com.obletix.imagecombinerfree";
	private static final String gPlayPaidHttpLink = "https://play.google.com/store/apps/details?id=com.obletix.imagecombinerpaid";
	/**
	 * market: URIs are handled by the store app. The https forms above serve the share text.
	 */
	public static final String gPlayFreeLink = "market://details?id=com.obletix.imagecombinerfree";
	public static final String gPlayPaidLink = "market://details?id=com.obletix.imagecombinerpaid";

	/**
	 * Each market link pairs with the linkWeb constant of the same suffix, which is its browser
	 * fallback.
	 */
	private static final String linkStoreBnm = "market://details?id=com.obletix.brnewsmemes";
	private static final String linkStoreDpm = "market://details?id=com.obletix.demotivpostermeme";
	private static final String linkStoreIc = "market://details?id=com.obletix.imagecombinerfree";
	private static final String linkStoreMg = "market://details?id=com.obletix.MemeGenerator";
	private static final String linkStoreVgm = "market://details?id=com.obletix.videogifmemefreegplay";
	private static final String linkStoreZms = "market://details?id=com.obletix.memefbmessenger";
	
	
	private static final String linkWebBnm = "https://play.google.com/store/apps/details?id=com.obletix.brnewsmemes";
	private static final String linkWebDpm = "https://play.google.com/store/apps/details?id=com.obletix.demotivpostermeme";
	private static final String linkWebIc = "https://play.google.com/store/apps/details?id=com.obletix.imagecombinerfree";
	private static final String linkWebMg = "https://play.google.com/store/apps/details?id=com.obletix.MemeGenerator";
	private static final String linkWebVgm = "https://play.google.com/store/apps/details?id=com.obletix.videogifmemefreegplay";
	private static final String linkWebZms = "https://play.google.com/store/apps/details?id=com.obletix.memefbmessenger";	
		

	private static final String fbPageUrl = "https://www.facebook.com/ExampleAppPage"; 			// Facebook
	private static final String fbAppIntent = "fb://page/000000000000000"; // Facebook
		
	/**
	 * Makes the same free/paid choice as openRateApp but returns the intent unlaunched, so the
	 * caller handles launching it and any missing store app.
	 */
	public static Intent getRateAppIntent(Context context) {
		String gPlayAppLink;
		if (AppVersion.isOriginalFreeVersion(context)) {
			gPlayAppLink = gPlayFreeLink;
		} else {
			gPlayAppLink = gPlayPaidLink;	
		}
				
		Intent launchIntent = new Intent(Intent.ACTION_VIEW);
		launchIntent.setData(Uri.parse(gPlayAppLink));
				
		return launchIntent;		
	}
	
	/**
	 * No catch here, so an ActivityNotFoundException from startActivity reaches the caller,
	 * including out of the promo methods' catch blocks.
	 */
	public static void launchBrowser03(Context mContext, String uri) {
		uri = fixUrl(uri);
		Intent launchIntent = new Intent(Intent.ACTION_VIEW);
		launchIntent.setData(Uri.parse(uri));
		mContext.startActivity(launchIntent);
	}

	private static String fixUrl(String s) {
		if (s.startsWith("http://")) {
			return s;
		}
		if (s.startsWith("https://")) {
			return s;
		}
		return "http://"+s;
	}

	/**
	 * All six openPromoApp methods follow the same pattern. Any exception from the market launch,
	 * for example ActivityNotFoundException when no store app is installed, switches to the web
	 * page.
	 */
	public static void openPromoAppBnm(Context mContext) {
		try {
			openRateApp03(mContext, linkStoreBnm);
		} catch (Exception e) {
			launchBrowser03(mContext, linkWebBnm);
		}
	}
	
	public static void openPromoAppDpm(Context mContext) {
		try {
			openRateApp03(mContext, linkStoreDpm);
		} catch (Exception e) {
			launchBrowser03(mContext, linkWebDpm);
		}
	}
	
	public static void openPromoAppIc(Context mContext) {
		try {
			openRateApp03(mContext, linkStoreIc);
		} catch (Exception e) {
			launchBrowser03(mContext, linkWebIc);
		}
	}
	
	public static void openPromoAppMg(Context mContext) {
		try {
			openRateApp03(mContext, linkStoreMg);
		} catch (Exception e) {
			launchBrowser03(mContext, linkWebMg);
		}
	}
	
	public static void openPromoAppVgm(Context mContext) {
		try {
			openRateApp03(mContext, linkStoreVgm);
		} catch (Exception e) {
			launchBrowser03(mContext, linkWebVgm);
		}
	}
	
	public static void openPromoAppZms(Context mContext) {
		try {
			openRateApp03(mContext, linkStoreZms);
		} catch (Exception e) {
			launchBrowser03(mContext, linkWebZms);
		}
	}
	
	
	/**
	 * Unlike the promo openers, this catches only ActivityNotFoundException, with no browser
	 * fallback, and shows a long toast centred on screen.
	 */
	public static void openRateApp(Context mContext) {
		String gPlayAppLink;
		if (AppVersion.isOriginalFreeVersion(mContext)) {
			gPlayAppLink = gPlayFreeLink;
		} else {
			gPlayAppLink = gPlayPaidLink;	
		}
				
		Intent launchIntent = new Intent(Intent.ACTION_VIEW);
		launchIntent.setData(Uri.parse(gPlayAppLink));
		
		try {
			mContext.startActivity(launchIntent);
		} catch (ActivityNotFoundException e) {
			Toast toast = Toast.makeText(mContext, mContext.getString(R.string.noGooglePlay), Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
		
	}
	
	
	
	/**
	 * Declared to throw Exception, so every caller must catch. Nothing is caught here, which is
	 * what lets the promo methods fall back.
	 */
	public static void openRateApp03(Context mContext, String appUri) throws Exception {				
		Intent launchIntent = new Intent(Intent.ACTION_VIEW);
		launchIntent.setData(Uri.parse(appUri));
		
		mContext.startActivity(launchIntent);
	}
	
	/**
	 * The subject is the edition's title, " v", then the version name from TextHelper. recipient
	 * goes into EXTRA_EMAIL as a one-element array.
	 */
	public static void sendEmail03(Context mContext, String recipient) {
		String subject = "";
		if (AppVersion.isOriginalFreeVersion(mContext)) {
			subject += "Image Combiner for Android";
		} else {
			subject += "Image Combiner PRO for Android";
		}
		
		subject += " v" + TextHelper.getVersionName(mContext);
		
	    Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
	    emailIntent.setData(Uri.parse("mailto:")); // only email apps should handle this
	    emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{recipient});		    			    				
	    emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);		    
	    // A chooser with a null title lets the system use its default heading.
	    mContext.startActivity(Intent.createChooser(emailIntent, null));
	}
	
	/**
	 * Shares plain text through a chooser. The subject is the app name, and the body is the
	 * edition's share text followed by its https store link.
	 */
	public static void shareApp(Context mContext) {				
		String uri;
		String shareText;
			
		if (AppVersion.isOriginalFreeVersion(mContext)) {
			shareText = mContext.getString(R.string.shareAppText);
			uri = gPlayFreeHttpLink;
		} else {
			shareText = mContext.getString(R.string.shareAppTextPro);	
			uri = gPlayPaidHttpLink;
		}
		
		String subject = mContext.getString(R.string.app_name);
		// A single space separates the text from the link, so the link stays tappable in most
		// messaging apps.
		String tail = shareText+" "+uri;
		
		
		Intent sharingIntent = new Intent();
		sharingIntent.setAction(Intent.ACTION_SEND);		
		sharingIntent.putExtra(Intent.EXTRA_SUBJECT,subject);
		sharingIntent.putExtra(Intent.EXTRA_TEXT,tail);	    
		sharingIntent.setType("text/plain");
		mContext.startActivity(Intent.createChooser(sharingIntent, null));		  	
	}
}

/*
 * Grants the license when any Google-type account on the device has a name whose MD5 hex digest
 * appears in HASHES. checkLicense walks the accounts, isAllowedAccount hashes each name and
 * compares it, and md5Hex produces the lowercase hex.
 */
package com.veltaren.Twipato.util;

import android.accounts.Account;
import android.accounts.AccountManager;

import com.veltaren.Twipato.Activity.BaseActivity;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class LicenseChecker
{
	public static final String TAG = LicenseChecker.class.getSimpleName();
	/**
	 * An entry can only match md5Hex output if it is 32 lowercase hex characters.
	 */
	private static final String[] HASHES = {
		"6fdadf50b220f9f1f3a9433e8d6b299b",
		"6b2e8c228329623e40c56f15890b7073",
		"1954e2a8879609f2974dcb5349f1f19c",
		"af34f9f3488addb198fc612faae54b7d",
		"77b426bcfa0fe1aac9af8c67e227dbdc",
	};
	/**
	 * Returns true at the first matching account. Returns false when none match or when
	 * AccountManager throws. With debug logging on, it also shows the matched name on screen.
	 */
	public static boolean checkLicense(BaseActivity activity)
	{
		Logger.logDebug(TAG, "checkLicense() start");
	    try {
	    	for (Account account : AccountManager.get(activity).getAccounts()) {
	    		if (account == null) continue;
	    		if (!account.type.equals("com.google")) continue;
	    		Logger.logDebug(TAG, "account.name = " + account.name);
		    	if (isAllowedAccount(account.name)) {
		    		if (Logger.isDebugLogging()) {
			    		activity.showMessage("アプリ認証OK name = " + account.name);
		    		}
		    		Logger.logDebug(TAG, "アプリ認証OK name = " + account.name);
					Logger.logInfo(TAG, "APL License check OK");
		    		return true;
		    	}
	    	}
		} catch (Exception e) {
			Logger.logInfo(TAG, "APL License check NG");
			return false;
		}
    	return false;
    }
	
	private static boolean isAllowedAccount(String account)
	{
		if (account == null || account.isEmpty()) {
			return false;
		}
		String hex = md5Hex(account);
		if (hex == null || hex.isEmpty()) {
			return false;
		}
		for (String allowed : HASHES) {
			if (hex.equals(allowed)) {
				return true;
			}
		}
		return false;
	}
	
	private static String md5Hex(String str)
	{
	    MessageDigest digest = null;
	    StringBuffer hexString = new StringBuffer();
		try {
			digest = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
	    digest.update(str.getBytes());
	    byte[] digestBytes = digest.digest();
	    for (int i = 0; i < digestBytes.length;i++) {
	        // Masking with 0xFF stops sign extension, so byte -1 gives "ff" rather than
	        // "ffffffff". A one-digit value gets a leading zero ("0a"), so 16 bytes always make 32
	        // characters.
	        String hexDigitConv = Integer.toHexString(0xFF & digestBytes[i]);
	        if(hexDigitConv.length()==1){
	            hexString.append('0').append(hexDigitConv);
	        } else {
	            hexString.append(hexDigitConv);
	        }
	    }
	    return hexString.toString();
	}
}

/*
 * Keeps the signed-in accounts in a static list shared by every instance. The list is loaded from
 * the private file AcountData.dat when an instance is built and is rewritten in full after each
 * add, remove or rename. Lookups by user id scan the list and build fresh AccessToken objects from
 * the stored token and secret. Each constructor call replaces the shared context and reloads, so
 * the last instance built decides which context all instances use.
 */
package com.veltaren.Twipato;

import android.content.Context;

import com.veltaren.Twipato.util.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

import twitter4j.auth.AccessToken;

public class TwitterAcount implements Serializable {

	  /**
	   * Changing this makes files saved before unreadable, and loadAcount then fails on them and
	   * deletes the file.
	   */
	  private static final long serialVersionUID = -5833658710372533604L;
	/**
	 * Raw list of Acount entries; list order decides which account getAccessToken() returns.
	 */
	public static ArrayList acounts = new ArrayList();
    private static Context mContext;
    

    @SuppressWarnings("unused")
	private static final String TAG = TwitterAcount.class.getSimpleName();       
    
    
    public TwitterAcount( Context context) {
	     
	   TwitterAcount.mContext = context;
	   loadAcount();
   }

   @SuppressWarnings("unchecked")
   private void loadAcount() {
   	
   	Logger.logDebug(TAG, "loadAcount() start");
   	  String srcPath = null;
 	  String destPath = null;
   	  
   	srcPath = mContext.getFilesDir() + "/" + "AcountData.dat";
   	if (new File(srcPath).exists()) {
   		Logger.logDebug(TAG,  "File exist!! " +srcPath );
      	
    	  ObjectInputStream ia = null;  
          FileInputStream fiA = null;
          try {
              fiA = mContext.openFileInput("AcountData.dat"); 
              ia = new ObjectInputStream(fiA);
              acounts = (ArrayList)ia.readObject();
              
              ia.close();
              
          } catch (Exception e) {
              e.printStackTrace();
      		Logger.logDebug(TAG, "Error");
          	
          	if (fiA != null) {
              	try {
    				fiA.close();
    			} catch (IOException e1) {
    				e1.printStackTrace();
    			}
          	}
          	
          	mContext.deleteFile("AcountData.dat");
          	
          }
          
   	} else {
   		Logger.logDebug(TAG,  "File not exist!! " +srcPath );
   	}
   
   	// Only with debug logging: list each account with masked tokens and copy the data file to the
   	// app's private cache folder.
   	if (Logger.isDebugLogging()) {
       	if (acounts.size() == 0) {
       		Logger.logDebug(TAG, "acounts.size() = 0");
       	}
       for (Iterator iterator = acounts.iterator(); iterator.hasNext();) {
           Acount acount = (Acount) iterator.next();
    		Logger.logDebug(TAG, "acounts = " + acount.getLogStr());
       }

     	Logger.logDebug(TAG, "srcPath = " + srcPath);
    	destPath = mContext.getCacheDir() + "/" + "AcountData.dat";
    	Logger.logDebug(TAG, "destPath = " + destPath);
    	AppDatabase.copyFile(srcPath, destPath);
   	}
   }
       
   private void saveAcount() {

	  	Logger.logDebug(TAG, "saveAcount() start");
    	
        FileOutputStream fop = null;
        try {
            
            // MODE_PRIVATE overwrites the file with the whole current list each time.
            fop =mContext.openFileOutput("AcountData.dat", Context.MODE_PRIVATE);
   
            ObjectOutputStream oa = new ObjectOutputStream(fop);
            oa.writeObject(acounts);
            oa.close();
            
        } catch (Exception e) {
            e.printStackTrace();
    		Logger.logDebug(TAG, "Error");
    		if (fop != null) {
    			try {
    				fop.close();
    			} catch (IOException e1) {
    				e1.printStackTrace();
    			}
    		}
        }
        
     	
    	if (Logger.isDebugLogging()) {
        for (Iterator iterator = acounts.iterator(); iterator.hasNext();) {
            Acount acount = (Acount) iterator.next();
    		Logger.logDebug(TAG, "acounts = " + acount.getLogStr());
        }
    	}
   }

   public void addAccessToken(AccessToken accessToken) {
       
       // Stored entries with this user id are removed before appending, so a re-added account gets
       // the new token and moves to the end of the list.
       for (int i = 0; i < acounts.size(); i++) {
           Acount acount = (Acount) acounts.get(i);
           if (acount.userId == accessToken.getUserId()) {
               acounts.remove(i);
           }
       }
       
       Acount acount = new Acount();
       acount.userId = accessToken.getUserId();
       acount.screenName = accessToken.getScreenName();
       acount.token = accessToken.getToken();
       acount.tokenSecret = accessToken.getTokenSecret();
       acounts.add(acount);

       saveAcount();
   }

   /**
    * Returns the first entry's token, which is the earliest added account still stored, or null
    * when the list is empty.
    */
   public AccessToken getAccessToken() {
       return (acounts.size() > 0) ? new AccessToken(((Acount) acounts.get(0)).token, ((Acount) acounts.get(0)).tokenSecret,
               ((Acount) acounts.get(0)).userId) : null;
   }

   /**
    * Returns null when no entry has this user id.
    */
   public AccessToken getAccessToken(long userId) {
       for (Iterator iterator = acounts.iterator(); iterator.hasNext();) {
           Acount acount = (Acount) iterator.next();
           if (acount.userId == userId) {
               return new AccessToken(acount.token, acount.tokenSecret, acount.userId);
           }
       }
       return null;
   }

   public int getAcountCount() {
       return acounts.size();
   }
   
   public String getScreenName(long userId) {
       for (Iterator iterator = acounts.iterator(); iterator.hasNext();) {
           Acount acount = (Acount) iterator.next();
           if (acount.userId == userId) {
               return acount.screenName;
           }
       }
       return null;
   }

   public boolean hasAcount() {
       return acounts.size() > 0;
   }

   /**
    * Removes only the first match and saves even when nothing matched.
    */
   public void removeAccessToken(long userId) {
       for (int i = 0; i < acounts.size(); i++) {
           Acount acount = (Acount) acounts.get(i);
           if (acount.userId == userId) {
               acounts.remove(i);
               break;
           }
       }
       saveAcount();
   }

   /**
    * Only the screen name changes; the token and secret stay, and the file is rewritten even
    * without a match.
    */
   public void updateAccessToken(long userId, String screenName) {
       for (int i = 0; i < acounts.size(); i++) {
           Acount acount = (Acount) acounts.get(i);
           if (acount.userId == userId) {
               acount.screenName = screenName;
               break;
           }
       }
       saveAcount();
   }

   /**
    * Acount is an inner class, so each serialized entry also writes its enclosing TwitterAcount,
    * which therefore has to stay Serializable; static fields such as acounts and mContext are not
    * written.
    */
   public class Acount implements Serializable{

	private static final long serialVersionUID = 4861087981167582635L;

	public long userId;
	public String screenName;
    String token;
    String tokenSecret;

	/**
	 * Token and secret show as *** when set and as null otherwise, so log lines never carry their
	 * values.
	 */
	final String getLogStr() {
    	return "userId=" + userId + ", " + "screenName=" + screenName + ", " + "token=" + (token == null ? null : "***") + ", " + "tokenSecret=" + (tokenSecret == null ? null : "***");
    }
    
   }

}

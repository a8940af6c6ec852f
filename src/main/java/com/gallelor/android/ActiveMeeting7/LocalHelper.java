/*
 * Decodes a byte slice from the server into a string: UTF-8 when the activity's static flag is
 * set, otherwise Big5 for a Taiwan locale and GBK for every other.
 */
package com.gallelor.android.ActiveMeeting7;

import android.util.Log;

import java.io.UnsupportedEncodingException;

public class LocalHelper {
   final static String TAG ="LocalHelper";
   ActiveMeeting7Activity mContext = null;
    
    public LocalHelper(ActiveMeeting7Activity context) {
        mContext = context;
    }
    public String getStringFromeServerString(byte[] lpData, int position, int length) throws UnsupportedEncodingException {
        // Without an activity no locale can be read, so null returns even when UTF-8 applies.
        if(mContext == null){
           return null;
        }
        if (ActiveMeeting7Activity.mbServerUtf8) {
            return new String(lpData,position,length, "UTF-8");
        } else {
               String local = mContext.getResources().getConfiguration().locale.getCountry();
               
               // Only the country code counts, so zh_TW picks Big5 while zh_CN falls through to
               // GBK.
               if("TW".equals(local)){
                   Log.d(TAG, mContext.getResources().getConfiguration().locale.getCountry());
                   return new String(lpData,position,length, "BIG-5"); 
               }
             
               return new String(lpData,position,length, "GBK"); 
        }
   }
    
}

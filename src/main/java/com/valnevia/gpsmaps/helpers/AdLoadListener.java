/*
 * Receives Google Mobile Ads lifecycle callbacks. Only load failures do anything: the error code
 * becomes a short text that is written to the debug log.
 */
package com.valnevia.gpsmaps.helpers;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

public class AdLoadListener extends AdListener {

    private Context appContext;
    
	public AdLoadListener(Context context) {
		appContext = context;
	}
	
	@Override
    public void onAdLoaded() {
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        String message = "";
        // A code outside the four listed cases leaves message empty, so the log line ends right
        // after the colon.
        switch (errorCode) {
            case AdRequest.ERROR_CODE_INTERNAL_ERROR:
                message = "Internal error";
                break;
            case AdRequest.ERROR_CODE_INVALID_REQUEST:
                message = "Invalid request";
                break;
            case AdRequest.ERROR_CODE_NETWORK_ERROR:
                message = "Network Error";
                break;
            case AdRequest.ERROR_CODE_NO_FILL:
                message = "No fill";
                break;
        }
    	// Logged at debug level under the tag ADLoad. Nothing is retried and nothing is shown to
    	// the user.
    	Log.d("ADLoad", "onAdFailedToLoad : "+message);
    }
    
    @Override
    public void onAdOpened() {
    }
    
    @Override
    public void onAdClosed() {
    }

    @Override
    public void onAdLeftApplication() {
    }
    
    @Override
	public void onAdClicked() {

	}
}

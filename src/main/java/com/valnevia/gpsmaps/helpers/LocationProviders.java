/*
 * Reports whether the device's LocationManager knows the GPS provider or the network location
 * provider.
 */
package com.valnevia.gpsmaps.helpers;

import android.content.Context;
import android.location.LocationManager;

import java.util.List;

public class LocationProviders {

	public static boolean isGpsEnabled(Context context) {
		LocationManager lManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		// getAllProviders lists providers whether or not they are enabled. The loop returns true
		// at the first name equal to GPS_PROVIDER.
		List<String> providers = lManager.getAllProviders();
		for (String providerName : providers) {	
			if (providerName.equals(LocationManager.GPS_PROVIDER)) {
				return true;
			}
		}
		return false;
	}

	public static boolean isNetworkEnabled(Context context) {
		LocationManager lManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		List<String> providers = lManager.getAllProviders();
		for (String providerName : providers) {	
			if (providerName.equals(LocationManager.NETWORK_PROVIDER)) {
				return true;
			}
		}
		return false;
	}
}

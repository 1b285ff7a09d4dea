/*
 * Tracks location through two channels: Play services fused updates, which start once the
 * GoogleApiClient connects, and platform LocationManager updates from enabled providers. Fixes
 * from both channels land in one onLocationChanged, which keeps the fix and passes it to the main
 * activity. The constructor connects the client and builds a settings request, and
 * checkLocationSettings uses both to start the system resolution dialog when one is required.
 * stopLocationUpdates ends both channels.
 */
package com.valnevia.gpsmaps.helpers;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import com.drivingroutedirections.R;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.valnevia.gpsmaps.activity.MainActivity;

public class LocationTrackingService extends Service implements LocationListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, com.google.android.gms.location.LocationListener {
		
        /**
         * Must be an Activity when the settings resolution runs, because the callback casts it.
         */
        final private Context appContext;
	   	private GoogleApiClient apiClient;
		protected LocationManager locationManager;
		boolean gpsEnabled = false;
		boolean networkEnabled = false;
		boolean anyProviderEnabled = false;
		public Location lastLocation = null;
		public LocationTrackingService(Context context) {
			appContext = context;
			connectLocationClient();
			buildSettingsRequest();
		}

		public void connectLocationClient() {
			try {
				 locationManager = (LocationManager) appContext.getSystemService(LOCATION_SERVICE);
				 gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
				 networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
				 if (!gpsEnabled && !networkEnabled) {
					 anyProviderEnabled = false;
					 Log.d("Network & GPS", "Network & GPS  Disabled");
				 }else {
					 anyProviderEnabled = true;
				 }

				// connect() returns at once, and fused updates begin only when onConnected runs.
				// An exception anywhere in this block is printed and can leave apiClient null.
				buildApiClient();
		     	apiClient.connect();
	 
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		public void stopLocationUpdates() {
			if (apiClient != null)
				apiClient.disconnect();
			
			if(locationManager != null)
				locationManager.removeUpdates(this);
		}

		/**
		 * Asks the platform LocationManager for updates to this listener from every enabled
		 * provider; stopLocationUpdates removes them again.
		 */
		public void requestLocation() {
			// locationManager must already have been set by connectLocationClient. An interval and
			// distance of 0 ask for every fix the providers deliver.
			for (String provider : locationManager.getProviders(true)) {
				locationManager.requestLocationUpdates(provider, 0, 0, this);
			}
		}

		private void buildApiClient() {
			// The client is built only once, so repeated connectLocationClient calls reuse the
			// same client and its callbacks.
			if (apiClient == null) {
		     	apiClient = new GoogleApiClient.Builder(appContext).addApi(LocationServices.API)
								     		.addConnectionCallbacks(this)
								     		.addOnConnectionFailedListener(this)
								     		.build();
		 	}
		}

 		@Override
	 	public IBinder onBind(Intent intent) {
			return null;
	    }

		/**
		 * The platform and fused LocationListener interfaces both declare this signature, so fixes
		 * from both channels arrive here. The main activity instance must exist when a fix
		 * arrives.
		 */
		@SuppressLint("NewApi")
		@Override
		public void onLocationChanged(Location location) {
			
			this.lastLocation=location;
			MainActivity.getInstance().setLastLocation(location);
		}

		@Override
		public void onProviderDisabled(String provider) {
			
		}

		@Override
		public void onProviderEnabled(String provider) {
			
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		
			Log.v("TAG", provider + "   "+status);
		}

		@Override
		public void onConnected(Bundle bundle) {
			 LocationServices.FusedLocationApi.requestLocationUpdates(apiClient, locationRequest, this);
		}

		@Override
		public void onConnectionSuspended(int cause) {
			
		}

		@Override
		public void onConnectionFailed(ConnectionResult connectionResult) {
			
		}
		
		public void disconnectClient() { 
			if (apiClient != null)
				apiClient.disconnect();
		}
		
		public boolean isClientConnected() {
			if (apiClient != null)
				return apiClient.isConnected();
			else
				return false;
		}

		// LocationSettings
		protected LocationSettingsRequest settingsRequest;
		
		 /**
		  * Shared by the fused update request and the settings check, so both ask for the same
		  * high-accuracy behaviour with zero intervals.
		  */
		 private static final LocationRequest locationRequest = LocationRequest.create()
			        .setInterval(0)
    	             .setFastestInterval(0) 
			        .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
		    
			 protected void buildSettingsRequest() {
				 LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
			 	 // setAlwaysShow makes the resolution dialog appear without a "never" option.
			 	 builder.setAlwaysShow(true);
			     builder.addLocationRequest(locationRequest);
			     settingsRequest = builder.build();
		     }
			     
			 ResultCallback<LocationSettingsResult> settingsResultCallback = new ResultCallback<LocationSettingsResult>() {
				 @Override
			 	 public void onResult(LocationSettingsResult result) {
					handleSettingsResult(result);
				 }
				  
				  public void handleSettingsResult(LocationSettingsResult result) {
				    	Status status = result.getStatus();
				     	// Only RESOLUTION_REQUIRED is acted on, and every other status code is
				     	// ignored. Request code 1 comes back to the activity's onActivityResult.
				     	switch(status.getStatusCode()) {
				        case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
				          try {
				        	  status.startResolutionForResult((Activity) appContext,1);
				          } catch (IntentSender.SendIntentException e) {
				          }
				          break;
				        }
				  }
			 };
			    
			
			 public void checkLocationSettings() {
		    	PendingResult<LocationSettingsResult> result =
		        LocationServices.SettingsApi.checkLocationSettings(apiClient, settingsRequest);
		        result.setResultCallback(settingsResultCallback);
		    }
			 
			  public void enableLocationSettings() {
				    try {
				    	// Only an exception thrown synchronously by the check produces the toast.
				    	// Later outcomes go through the callback.
				    	checkLocationSettings();
				    }
					catch(Exception ex) {
						Toast.makeText(appContext, appContext.getResources().getString(R.string.text_Location_Diabled),Toast.LENGTH_SHORT).show();
					}
			 }
}

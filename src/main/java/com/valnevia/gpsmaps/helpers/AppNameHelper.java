/*
 * Picks a display name by reading the appNameId string resource and returning the name string
 * resource that is paired with that id.
 */
package com.valnevia.gpsmaps.helpers;

import android.content.Context;

import com.drivingroutedirections.R;

public class AppNameHelper {

	public static String getAppName(Context context) {
		String appname = "";
		// appNameId comes from the app's resources, so it is fixed for a given build. The
		// comparisons below ignore case, so a value such as GPSTracker still selects appNameID_gt.
		String appNameID = context.getResources().getString(R.string.appNameId);
		// Branches are tested from top to bottom and the first equal id wins.
		if (appNameID.equalsIgnoreCase("drivingroutedirections")) {
			appname = context.getResources().getString(R.string.appNameID_Ddrd);
		} else if (appNameID.equalsIgnoreCase("gpsroutefindernavigation")) {
			appname = context.getResources().getString(R.string.appNameID_grfn);
		} else if (appNameID.equalsIgnoreCase("gpsroutefinder")) {
			appname = context.getResources().getString(R.string.appNameID_grf);
		} else if (appNameID.equalsIgnoreCase("drivingdirectionroute")) {
			appname = context.getResources().getString(R.string.appNameID_ddr);
		} else if (appNameID.equalsIgnoreCase("gpsroutefinder")) {
			appname = context.getResources().getString(R.string.appNameID_grf);
		} else if (appNameID.equalsIgnoreCase("gpsnavigation")) {
			appname = context.getResources().getString(R.string.appNameID_gn);
		} else if (appNameID.equalsIgnoreCase("globalearthmapnavigation")) {
			appname = context.getResources().getString(R.string.appNameID_gemn);
		}
		else if (appNameID.equalsIgnoreCase("gpstracker")) {
			appname = context.getResources().getString(R.string.appNameID_gt);
		}
		else if (appNameID.equalsIgnoreCase("mapdirectionsnavigation")) {
			appname = context.getResources().getString(R.string.appNameID_mdn);
		}
		else if (appNameID.equalsIgnoreCase("voicenavigationdirectionguide")) {
			appname = context.getResources().getString(R.string.appNameID_vndg);
		}
		else if (appNameID.equalsIgnoreCase("drivingroutenavigationdirections")) {
			appname = context.getResources().getString(R.string.appNameID_drnd);
		}
		else if (appNameID.equalsIgnoreCase("gpsvoicedirectionnavigateroutes")) {
			appname = context.getResources().getString(R.string.appNameID_gvdnr);
		}else if (appNameID.equalsIgnoreCase("gpsvoicelocationroutenavigator")) {
			appname = context.getResources().getString(R.string.appNameID_gvlrn);
		}
		else {
			appname = context.getResources().getString(R.string.appNameID_Ddrd);
		}
		return appname;
	}
}

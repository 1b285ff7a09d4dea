/*
 * Stand-in for Google Play services' ConnectionResult (no Play services app here): the reason a
 * GoogleApiClient could not connect. The stand-in client always connects, so none is ever made.
 */
package com.google.android.gms.common;

public class ConnectionResult {
}

/*
 * Stand-in for Google Play services' Api (no Play services app here): names an API that a
 * GoogleApiClient is built with.
 */
package com.google.android.gms.common.api;

public class Api {
}

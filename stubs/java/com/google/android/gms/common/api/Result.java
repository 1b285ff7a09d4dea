/*
 * Stand-in for Google Play services' Result (no Play services app here): what a PendingResult
 * delivers, with its status.
 */
package com.google.android.gms.common.api;

public interface Result {
    Status getStatus();
}

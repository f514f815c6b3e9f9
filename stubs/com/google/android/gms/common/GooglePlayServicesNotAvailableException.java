// Stand-in for the ad service: thrown where it is missing.
package com.google.android.gms.common;

/**
 * Lacks the real error code.
 */
public class GooglePlayServicesNotAvailableException extends Exception {
}

// Stand-in for the ad service: thrown where it needs repair.
package com.google.android.gms.common;

/**
 * Lacks the real status code and intent.
 */
public class GooglePlayServicesRepairableException extends Exception {
}

/*
 * Callback through which Tracking hands a found click identifier to its listener.
 */
package com.evnotec.a7;

public interface TrackingInterface {
    public void onTrack(String result);
}

// Stand-in for the store's install referrer service: what it tells of the install.
package com.android.installreferrer.api;

/**
 * Lacks the real class's click and install timestamps.
 */
public class ReferrerDetails {
    private final String installReferrer;

    ReferrerDetails(String installReferrer) {
        this.installReferrer = installReferrer;
    }

    public String getInstallReferrer() {
        return installReferrer;
    }
}

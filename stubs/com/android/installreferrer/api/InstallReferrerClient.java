// Stand-in for the store's install referrer service: it answers OK on the main looper, as the service connection
// would, and passes on the referrer given by the system property install.referrer, or the store's organic one.
package com.android.installreferrer.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

public class InstallReferrerClient {
    public static final class InstallReferrerResponse {
        /**
         * Only OK exists here; the real class also defines failure codes such as
         * SERVICE_UNAVAILABLE and FEATURE_NOT_SUPPORTED.
         */
        public static final int OK = 0;
    }

    public static final class Builder {
        public InstallReferrerClient build() {
            return new InstallReferrerClient();
        }
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /**
     * Always reports OK and never a disconnect, whereas the real client binds to the store's
     * service and can report failure.
     */
    public void startConnection(final InstallReferrerStateListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                listener.onInstallReferrerSetupFinished(InstallReferrerResponse.OK);
            }
        });
    }

    /**
     * Does nothing, while the real one unbinds from the service.
     */
    public void endConnection() {
    }

    /**
     * Answers even without a connection, unlike the real client, which then throws.
     */
    public ReferrerDetails getInstallReferrer() throws RemoteException {
        return new ReferrerDetails(System.getProperty("install.referrer", "utm_source=google-play&utm_medium=organic"));
    }
}

// Stand-in for the OpenVPN engine's com.midalor.openvpn.api.AppRestrictions, not in the tree:
// there are no managed restrictions here, so checking them does nothing.
package com.midalor.openvpn.api;

import android.content.Context;

public class AppRestrictions {
    private static AppRestrictions sInstance;

    public static synchronized AppRestrictions getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AppRestrictions();
        }
        return sInstance;
    }

    public void checkRestrictions(Context context) {
    }
}

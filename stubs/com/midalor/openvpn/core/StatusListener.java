// Stand-in for the OpenVPN engine's com.midalor.openvpn.core.StatusListener, not in the tree:
// there is no separate status process to listen to, so init does nothing.
package com.midalor.openvpn.core;

import android.content.Context;

public class StatusListener {
    public void init(Context context) {
    }
}

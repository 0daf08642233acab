/*
 * Supplies OpenVpn instances and their type through the VpnFactory contract, with init doing setup
 * that must run before create is used.
 */
package com.midalor.openvpn;

import android.content.Context;
import android.os.Build;

import com.midalor.openvpn.api.AppRestrictions;
import com.midalor.openvpn.core.PRNGFixes;
import com.midalor.openvpn.core.StatusListener;
import com.midalor.vpncore.base.VpnType;
import com.midalor.vpncore.base.factory.VpnFactory;

public class OpenVpnFactory implements VpnFactory<OpenVpn> {
    @Override
    public void init(Context context) {
        PRNGFixes.apply();
        // The listener receives the application context, not the context passed to init.
        new StatusListener().init(context.getApplicationContext());
        // The restrictions check runs only on API 21 (Lollipop) and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            AppRestrictions restrictionsManager = AppRestrictions.getInstance(context);
            restrictionsManager.checkRestrictions(context);
        }
    }

    @Override
    public OpenVpn create() {
        return new OpenVpn();
    }

    @Override
    public VpnType getType() {
        return OpenVpn.TYPE;
    }
}

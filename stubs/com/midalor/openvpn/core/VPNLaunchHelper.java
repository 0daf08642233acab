// Stand-in for the OpenVPN engine's com.midalor.openvpn.core.VPNLaunchHelper, not in the tree:
// starts the stand-in OpenVPNService for a profile kept by ProfileManager.
package com.midalor.openvpn.core;

import android.content.Context;
import android.content.Intent;

import com.midalor.openvpn.VpnProfile;

public class VPNLaunchHelper {
    public static void startOpenVpn(VpnProfile profile, Context context) {
        Intent intent = new Intent(context, OpenVPNService.class);
        intent.putExtra(OpenVPNService.EXTRA_PROFILE_UUID, profile.mUuid.toString());
        context.startService(intent);
    }
}

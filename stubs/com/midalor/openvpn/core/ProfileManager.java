// Stand-in for the OpenVPN engine's com.midalor.openvpn.core.ProfileManager, not in the tree:
// keeps the profiles in memory only, so saving does nothing beyond adding.
package com.midalor.openvpn.core;

import android.content.Context;

import com.midalor.openvpn.VpnProfile;

import java.util.HashMap;

public class ProfileManager {
    private static ProfileManager sInstance;

    private final HashMap<String, VpnProfile> profiles = new HashMap<>();

    public static synchronized ProfileManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ProfileManager();
        }
        return sInstance;
    }

    public synchronized void addProfile(VpnProfile profile) {
        profiles.put(profile.mUuid.toString(), profile);
    }

    public void saveProfileList(Context context) {
    }

    public void saveProfile(Context context, VpnProfile profile) {
        addProfile(profile);
    }

    public synchronized VpnProfile get(String uuid) {
        return uuid == null ? null : profiles.get(uuid);
    }
}

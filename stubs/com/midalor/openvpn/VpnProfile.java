// Stand-in for the OpenVPN engine's profile (com.midalor.openvpn.VpnProfile), not in the tree:
// only the fields that OpenVpn, OpenVpnProfile, ProxyManager and the stand-in service use.
package com.midalor.openvpn;

import com.midalor.openvpn.core.Connection;

import java.util.UUID;

public class VpnProfile {
    public final UUID mUuid = UUID.randomUUID();
    public String mName = "";
    public String mUsername;
    public String mPassword;
    public int mAuthenticationType;
    public boolean mCheckRemoteCN = true;
    public Connection[] mConnections = new Connection[0];
}

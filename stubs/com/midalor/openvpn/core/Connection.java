// Stand-in for the OpenVPN engine's com.midalor.openvpn.core.Connection, not in the tree:
// one remote of a profile, as OpenVpn.setConnection and the stand-in ConfigParser fill it.
package com.midalor.openvpn.core;

public class Connection {
    public String mServerName = "";
    public String mServerPort = "1194";
    public boolean mUseUdp = true;
    // Seconds allowed for reaching the peer and getting its answer.
    public int mConnectTimeout = 10;
}

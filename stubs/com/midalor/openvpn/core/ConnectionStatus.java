// Stand-in for the OpenVPN engine's com.midalor.openvpn.core.ConnectionStatus, not in the tree:
// the levels that OpenVpn maps.
package com.midalor.openvpn.core;

public enum ConnectionStatus {
    LEVEL_CONNECTED,
    LEVEL_START,
    LEVEL_CONNECTING_SERVER_REPLIED,
    LEVEL_CONNECTING_NO_SERVER_REPLY_YET,
    LEVEL_NOTCONNECTED,
    LEVEL_AUTH_FAILED
}

// Stand-in for the OpenVPN engine's com.midalor.openvpn.core.PRNGFixes, not in the tree:
// the JVM's SecureRandom needs no fix, so apply() does nothing.
package com.midalor.openvpn.core;

public final class PRNGFixes {
    public static void apply() {
    }
}

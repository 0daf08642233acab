// Stand-in for the OpenVPN engine's com.midalor.openvpn.core.ConfigParser, not in the tree:
// reads the client config text (options one a line, "quoted" arguments, # and ; comments,
// inline <tag>...</tag> blocks) and turns its remotes, proto, port and auth-user-pass into a VpnProfile.
package com.midalor.openvpn.core;

import com.midalor.openvpn.VpnProfile;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ConfigParser {

    public static class ConfigParseError extends Exception {
        public ConfigParseError(String message) {
            super(message);
        }
    }

    private static final Pattern OPTION_NAME = Pattern.compile("[a-z][a-z0-9-]*");
    private static final Pattern BLOCK_START = Pattern.compile("<([a-z][a-z0-9-]*)>");

    private final List<List<String>> options = new ArrayList<>();

    public void parseConfig(Reader reader) throws IOException, ConfigParseError {
        BufferedReader br = new BufferedReader(reader);
        String line;
        int lineNo = 0;
        while ((line = br.readLine()) != null) {
            lineNo++;
            String text = line.trim();
            if (text.isEmpty() || text.startsWith("#") || text.startsWith(";")) continue;
            Matcher block = BLOCK_START.matcher(text);
            if (block.matches()) {
                // Inline keys and certificates are not used by the stand-in: only their end is checked.
                String end = "</" + block.group(1) + ">";
                String inner;
                do {
                    inner = br.readLine();
                    lineNo++;
                    if (inner == null) throw new ConfigParseError(text + " is not closed");
                } while (!inner.trim().equals(end));
                continue;
            }
            List<String> args = splitLine(text, lineNo);
            if (!OPTION_NAME.matcher(args.get(0)).matches()) {
                throw new ConfigParseError("line " + lineNo + " is no option: " + text);
            }
            options.add(args);
        }
    }

    private static List<String> splitLine(String text, int lineNo) throws ConfigParseError {
        List<String> args = new ArrayList<>();
        int i = 0;
        while (i < text.length()) {
            char c = text.charAt(i);
            if (Character.isWhitespace(c)) {
                i++;
            } else if (c == '#' || c == ';') {
                break;
            } else if (c == '"') {
                int end = text.indexOf('"', i + 1);
                if (end < 0) throw new ConfigParseError("line " + lineNo + " has an open quote");
                args.add(text.substring(i + 1, end));
                i = end + 1;
            } else {
                int start = i;
                while (i < text.length() && !Character.isWhitespace(text.charAt(i))) i++;
                args.add(text.substring(start, i));
            }
        }
        return args;
    }

    public VpnProfile convertProfile() throws ConfigParseError {
        boolean useUdp = true;
        String port = "1194";
        boolean authUserPass = false;
        List<List<String>> remotes = new ArrayList<>();
        // This stub uses only proto, port, auth-user-pass and remote; every other option is parsed
        // and then dropped, whereas the engine's parser also applies options such as keys,
        // certificates and ciphers to the profile.
        for (List<String> option : options) {
            switch (option.get(0)) {
                case "proto":
                    useUdp = isUdp(argument(option, 1));
                    break;
                case "port":
                    port = checkPort(argument(option, 1));
                    break;
                case "auth-user-pass":
                    authUserPass = true;
                    break;
                case "remote":
                    remotes.add(option);
                    break;
                default:
                    break;
            }
        }
        if (remotes.isEmpty()) throw new ConfigParseError("no remote in the config");

        VpnProfile profile = new VpnProfile();
        Connection[] connections = new Connection[remotes.size()];
        for (int i = 0; i < remotes.size(); i++) {
            List<String> remote = remotes.get(i);
            if (remote.size() > 4) throw new ConfigParseError("remote has too many arguments");
            Connection connection = new Connection();
            connection.mServerName = argument(remote, 1);
            connection.mServerPort = remote.size() > 2 ? checkPort(remote.get(2)) : port;
            connection.mUseUdp = remote.size() > 3 ? isUdp(remote.get(3)) : useUdp;
            connections[i] = connection;
        }
        profile.mConnections = connections;
        profile.mName = connections[0].mServerName;
        // 5 = user name and password, 0 = none, as ProxyManager sets them.
        profile.mAuthenticationType = authUserPass ? 5 : 0;
        return profile;
    }

    private static String argument(List<String> option, int index) throws ConfigParseError {
        if (option.size() <= index) throw new ConfigParseError(option.get(0) + " lacks an argument");
        return option.get(index);
    }

    private static boolean isUdp(String proto) throws ConfigParseError {
        if (proto.startsWith("udp")) return true;
        if (proto.startsWith("tcp")) return false;
        throw new ConfigParseError("unknown proto " + proto);
    }

    private static String checkPort(String port) throws ConfigParseError {
        try {
            int value = Integer.parseInt(port);
            if (value > 0 && value < 65536) return port;
        } catch (NumberFormatException ignored) {
        }
        throw new ConfigParseError("bad port " + port);
    }
}

package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for ShareSDK's entry point: one Platform per name, kept for the process.
 */
public class ShareSDK {

    private static final Map<String, Platform> PLATFORMS = new HashMap<>();

    public static synchronized Platform getPlatform(String name) {
        Platform platform = PLATFORMS.get(name);
        if (platform == null) {
            platform = new Platform();
            PLATFORMS.put(name, platform);
        }
        return platform;
    }

    // Drops every sign-in, so the next authorize() starts anew.
    public static synchronized void removeCookieOnAuthorize(boolean remove) {
        if (remove) {
            for (Platform platform : PLATFORMS.values()) {
                platform.authValid = false;
            }
        }
    }
}

package com.alvirix.cloud.app;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app in its host, Robolectric, with the stand-in server running: the launcher
 * activity first, then whatever the app opens, showing each screen. A user then works the app
 * with one command a line on standard input (help lists them).
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {
    private static final String HELP = "tap <view or notification> | type <view> <text> | ime <view> | pull <view> | "
            + "touch <view> <x> <y> | swipe <view> left|right|up|down | back [<times>] | home | rotate | grant | deny | "
            + "js <method> <argument> | link <url> | push <text> | notify <text> | message <from user id> <to user id> <text> | "
            + "qr <text> | picture | network on|off | server reset | wait [<view>] | restart | quit\n"
            + "(<view>: an id, a text or a description on screen; \"x#2\" is the second)";

    public static void main(String[] args) {
        System.exit(new JUnitCore().run(AppLauncher.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        Host host = new Host();
        host.launch();
        System.out.println(host.screen());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            line = line.trim();
            String[] words = line.split(" ", 3);
            String rest = line.substring(words[0].length()).trim();
            try {
                switch (words[0]) {
                    case "quit": host.close(); return;
                    case "restart": host.close(); host.launch(); break;
                    case "tap": host.tap(rest); break;
                    case "type": host.type(words[1], words.length > 2 ? words[2] : ""); break;
                    case "ime": host.ime(words[1]); break;
                    case "pull": host.pull(rest); break;
                    case "touch": {
                        String[] t = rest.split(" ");
                        host.touch(String.join(" ", Arrays.copyOf(t, t.length - 2)), Float.parseFloat(t[t.length - 2]),
                                Float.parseFloat(t[t.length - 1]));
                        break;
                    }
                    case "swipe": host.swipe(rest.substring(0, rest.lastIndexOf(' ')), rest.substring(rest.lastIndexOf(' ') + 1)); break;
                    case "home": host.home(); break;
                    case "rotate": host.rotate(); break;
                    case "back": host.back(rest.isEmpty() ? 1 : Integer.parseInt(rest)); break;
                    case "grant": host.permit(true); break;
                    case "deny": host.permit(false); break;
                    case "js": host.js(words[1], words.length > 2 ? words[2] : ""); break;
                    case "link": host.link(rest); break;
                    case "push": host.push(rest); break;
                    case "notify": host.notify(rest); break;
                    case "message": {
                        String[] to = words[2].split(" ", 2);
                        host.message(Long.parseLong(words[1]), Long.parseLong(to[0]), to.length > 1 ? to[1] : "");
                        break;
                    }
                    case "qr": host.qr(rest); break;
                    case "network": host.network("on".equals(rest)); break;
                    case "server": Host.server().reset(); break;
                    case "picture": host.picture(); break;
                    case "wait": case "": if (rest.isEmpty()) host.settle(); else host.waitFor(rest); break;
                    default: System.out.println(HELP); continue;
                }
            } catch (Throwable e) {
                System.out.println("!! " + (e instanceof AssertionError ? e.getMessage().split("\n")[0] : e));
            }
            System.out.println("> " + line + "\n" + host.screen());
        }
        host.close();
    }
}

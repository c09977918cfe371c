package javax.microedition.media;

import java.io.InputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import javax.microedition.media.control.VolumeControl;

/**
 * For the tests, ahead of the emulator's own on the class path: MicroEmulator 2.0.4 has no AMR
 * player, so this hands out players (their own VolumeControl) that write what they are told to log.
 */
public final class Manager {

    public static final StringBuffer log = new StringBuffer();

    public static Player createPlayer(InputStream in, String type) {
        // One proxy is both the Player and its VolumeControl, so getControl hands back the player
        // itself.
        return (Player) Proxy.newProxyInstance(Manager.class.getClassLoader(), new Class[]{Player.class, VolumeControl.class},
                new InvocationHandler() {
                    public Object invoke(Object player, Method m, Object[] args) {
                        if (m.getName().equals("getControl")) {
                            return player;
                        }
                        // Name and first argument with no space between, e.g. "setLevel50 "; calls
                        // without arguments log the name only.
                        log.append(m.getName()).append(args == null ? "" : "" + args[0]).append(' ');
                        // The first argument comes back as the result; calls without arguments
                        // return null.
                        return args == null ? null : args[0];
                    }
                });
    }
}

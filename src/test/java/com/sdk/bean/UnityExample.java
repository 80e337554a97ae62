package com.sdk.bean;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.dalrevex.sdk.base.R;
import com.unity3d.player.UnityPlayer;

import org.junit.Assume;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import backend.BackendStub;

/**
 * The example: plays Unity's part and no more. Under Robolectric, Android starts SDKApplication and
 * UnityPlayerSDKActivity and the backend stand-in listens on loopback; then each line of the calls
 * file (-Dcalls=FILE) is one SDKBridge call, "method | arg | arg ...", made in order; a call's return
 * value, where it has one, and every message that reaches UnityPlayer.UnitySendMessage are printed. Blank lines and lines starting with
 * "#" are skipped. Run: mvn -B test -Dtest=UnityExample -Dcalls=example/calls.txt
 */
@RunWith(RobolectricTestRunner.class)
public class UnityExample {

    @Test
    public void run() throws Exception {
        String calls = System.getProperty("calls");
        Assume.assumeTrue("no -Dcalls=FILE given", calls != null);
        Activity activity = Robolectric.buildActivity(UnityPlayerSDKActivity.class).setup().get();
        BackendStub backend = BackendStub.start(activity.getString(R.string.union_base_url));
        try {
            for (String line : Files.readAllLines(Paths.get(calls), StandardCharsets.UTF_8)) {
                if (line.trim().isEmpty() || line.trim().startsWith("#")) {
                    continue;
                }
                String[] parts = line.split("\\|");
                System.out.println("> SDKBridge." + line.trim());
                call(activity, parts[0].trim(), parts);
                settle();
            }
        } finally {
            backend.stop();
        }
    }

    /**
     * Finds the SDKBridge method of that name taking the given number of arguments; an Activity
     * parameter gets the Unity activity, an int parameter its number.
     */
    private static void call(Activity activity, String name, String[] parts) throws Exception {
        for (Method method : SDKBridge.class.getMethods()) {
            Class<?>[] types = method.getParameterTypes();
            boolean takesActivity = types.length > 0 && types[0] == Activity.class;
            if (!method.getName().equals(name) || types.length != parts.length - 1 + (takesActivity ? 1 : 0)) {
                continue;
            }
            try {
                Object[] args = new Object[types.length];
                for (int i = 0; i < types.length; i++) {
                    String arg = takesActivity ? null : parts[i + 1].trim();
                    args[i] = takesActivity ? activity : types[i] == int.class ? Integer.parseInt(arg) : arg;
                }
                Object answer = method.invoke(null, args);
                if (answer != null) {
                    System.out.println("< " + answer);
                }
            } catch (NumberFormatException e) {
                System.out.println("! " + name + " takes a number there: " + e.getMessage());
            } catch (java.lang.reflect.InvocationTargetException e) {
                System.out.println("! " + name + " threw " + e.getCause());
            }
            return;
        }
        System.out.println("! no SDKBridge." + name + " with " + (parts.length - 1) + " arguments");
    }

    /**
     * Runs the main looper until no message has reached Unity for a second (at most 15 s). The
     * Unity stand-in prints each message as it arrives.
     */
    private static void settle() throws InterruptedException {
        long quietSince = System.currentTimeMillis();
        long end = quietSince + 15000;
        while (System.currentTimeMillis() - quietSince < 1000 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (!UnityPlayer.messages.isEmpty()) {
                UnityPlayer.messages.clear();
                quietSince = System.currentTimeMillis();
            }
            Thread.sleep(50);
        }
    }
}

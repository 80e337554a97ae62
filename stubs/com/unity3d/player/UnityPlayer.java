/*
 * Stand-in for Unity's com.unity3d.player.UnityPlayer: only UnitySendMessage, which the SDK uses to
 * send its results to the game. Each message is printed and kept in `messages`, where tests and the
 * example read (and clear) what reached "Unity".
 */
package com.unity3d.player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UnityPlayer {

    public static final List<String> messages = Collections.synchronizedList(new ArrayList<String>());

    public static void UnitySendMessage(String gameObject, String methodName, String message) {
        System.out.println("UnitySendMessage " + gameObject + "." + methodName + " " + message);
        messages.add(message);
    }
}

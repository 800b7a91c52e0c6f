/*
 * Plays the game's Android side from a console, with Robolectric standing in for the device. main
 * runs the Session test once. Session.run builds the first activity, then turns each stdin line
 * into a device action or a reflective call. After every line, report() idles the main looper,
 * prints what changed since the last report, and launches activities the app started. The
 * activities list, the seen set and the last-printed clipboard and vibration values are shared
 * between play and report so that each event is printed once. The session ends at end of input or
 * when the first activity finishes.
 */
package com.brirovik.psrmanager;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.Vibrator;
import android.service.notification.StatusBarNotification;
import android.view.ViewGroup;

import com.mobvista.msdk.UnityAndroidBridge;
import com.unity3d.player.UnityPlayerActivity;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVibrator;

/**
 * The start. Android is the host, and here Robolectric is Android: this starts MainActivity (or
 * UnityAndroidBridge, named as the argument) and plays the game scripts. Each line of standard
 * input is one call, its name and arguments separated by tabs; after it, what a device would now
 * show that is new is printed. "wait", "result" and "click" play the device and the user.
 */
public class Launcher {

    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        // The first argument picks the starting activity. The Session test reads it back as a
        // system property because JUnitCore builds the test class itself and cannot take
        // arguments.
        System.setProperty("launcher.activity", args.length > 0 ? args[0] : "MainActivity");
        Result result = JUnitCore.runClasses(Session.class);
        for (Failure failure : result.getFailures()) {
            // Only failures are printed here; a run with none prints nothing from this loop.
            System.out.println(failure.getTrace());
        }
        // Robolectric leaves a non-daemon thread behind.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Session {
        /**
         * Index 0 is the activity the session started and is the target of every call. Later
         * entries are app activities launched by startIfOurs, and the last one receives "result".
         */
        private final List<Activity> activities = new ArrayList<>();
        /**
         * Identity-based, so the same Notification or alarm object is printed once, while a new
         * object with equal content is still printed.
         */
        private final Set<Object> seen = Collections.newSetFromMap(new IdentityHashMap<>());
        /**
         * The most recent startActivityForResult from the first activity, saved by report().
         * "result" answers its intent.
         */
        private ShadowActivity.IntentForResult pending;
        /**
         * Number of toasts already printed; report() prints only those shown after it.
         */
        private int toasts;
        private CharSequence clip;
        private String vibration = "still";

        @Test
        public void run() throws Exception {
            ShadowLog.stream = System.out;
            boolean bridge = "UnityAndroidBridge".equals(System.getProperty("launcher.activity"));
            Class<? extends Activity> first = bridge ? UnityAndroidBridge.class : MainActivity.class;
            // setup() drives the activity through create, start, resume and visible before
            // anything is read.
            activities.add(Robolectric.buildActivity(first).setup().get());
            // Prints what the launch itself produced before any input is read.
            report();
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
            for (String line; (line = in.readLine()) != null; ) {
                if (line.trim().isEmpty()) {
                    continue;
                }
                try {
                    // A limit of -1 keeps trailing empty fields, so "setName\t" passes one empty
                    // argument instead of none.
                    play(line.split("\t", -1));
                } catch (InvocationTargetException e) {
                    // The called method itself threw. Printing its cause keeps the session going
                    // rather than ending the test.
                    System.out.println("threw " + e.getCause());
                } catch (Exception e) {
                    System.out.println("cannot run '" + line + "': " + e);
                }
                // Runs after failed lines too, so side effects that happened before an exception
                // still show.
                report();
                // Only the first activity ends the session; finished later activities are dropped
                // in report().
                if (activities.get(0).isFinishing()) {
                    System.out.println("finished " + activities.get(0).getClass().getSimpleName()
                            + (ShadowProcess.wasKilled(android.os.Process.myPid()) ? ", process ended" : ""));
                    return;
                }
            }
        }

        private void play(String[] words) throws Exception {
            Activity main = activities.get(0);
            String name = words[0];
            String[] args = Arrays.copyOfRange(words, 1, words.length);
            if (name.equals("wait")) {
                // "wait N" fires every alarm due within N ms of now, without moving the clock. For
                // example, "wait 60000" fires an alarm due in 60000 ms but not one due in 60001
                // ms.
                ShadowAlarmManager alarms = shadowOf(main.getSystemService(AlarmManager.class));
                long until = System.currentTimeMillis() + Long.parseLong(args[0]);
                // Iterates over a copy because firing an alarm can change the scheduled list.
                for (ShadowAlarmManager.ScheduledAlarm alarm : new ArrayList<>(alarms.getScheduledAlarms())) {
                    if (alarm.getTriggerAtMs() <= until) {
                        alarms.fireAlarm(alarm);
                    }
                }
            } else if (name.equals("result")) {
                Activity top = activities.get(activities.size() - 1);
                Intent data = null;
                if (args.length > 0) {
                    // One argument gives a single-URI result. Two or more also add ClipData
                    // holding every URI, the first included, which matches how pickedUris-style
                    // readers prefer ClipData when it is present.
                    data = new Intent().setData(Uri.parse(args[0]));
                    if (args.length > 1) {
                        ClipData several = ClipData.newRawUri("picked", Uri.parse(args[0]));
                        for (int i = 1; i < args.length; i++) {
                            several.addItem(new ClipData.Item(Uri.parse(args[i])));
                        }
                        data.setClipData(several);
                    }
                }
                // No arguments means a cancel with null data. The answer goes to the newest
                // activity but uses the request saved from the first activity's
                // startActivityForResult.
                shadowOf(top).receiveResult(pending.intent, data == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, data);
            } else if (name.equals("click")) {
                // Reads the private player view of UnityPlayerActivity from the first activity;
                // "click N" clicks its N-th child.
                Field player = UnityPlayerActivity.class.getDeclaredField("mUnityPlayer");
                player.setAccessible(true);
                ((ViewGroup) player.get(main)).getChildAt(Integer.parseInt(args[0])).performClick();
            } else {
                call(main, name, args);
            }
        }

        /** name is a method of the activity, field.method, or a full class name and a static method. */
        private void call(Activity main, String name, String[] args) throws Exception {
            Object target = main;
            Class<?> type = main.getClass();
            int dot = name.lastIndexOf('.');
            // dot > 0 so a name that starts with '.' is treated as a plain method name.
            if (dot > 0) {
                String owner = name.substring(0, dot);
                if (owner.contains(".")) {
                    type = Class.forName(owner);
                    // A null target is what Method.invoke needs for a static method.
                    target = null;
                } else {
                    Field field = type.getField(owner);
                    target = field.get(main);
                    type = field.getType();
                }
                name = name.substring(dot + 1);
            }
            for (Class<?> c = type; c != null; c = c.getSuperclass()) {
                for (Method method : c.getDeclaredMethods()) {
                    Class<?>[] params = method.getParameterTypes();
                    // Context parameters are not counted because they are filled with the activity
                    // and take no input word.
                    if (!method.getName().equals(name) || params.length - count(params, Context.class) != args.length) {
                        continue;
                    }
                    Object[] values = new Object[params.length];
                    for (int i = 0, a = 0; i < params.length; i++) {
                        // a advances only for non-Context parameters, so words map in order onto
                        // the remaining parameters.
                        values[i] = params[i] == Context.class ? main : convert(params[i], args[a++]);
                    }
                    // Lets private and protected methods of the activity and its superclasses be
                    // called.
                    method.setAccessible(true);
                    Object returned = method.invoke(target, values);
                    // Void methods print nothing. Others print their result, including "returned
                    // null".
                    if (method.getReturnType() != void.class) {
                        System.out.println("returned " + returned);
                    }
                    return;
                }
            }
            // Reached when no class in the chain has a matching name and count. run() prints it as
            // "cannot run".
            throw new NoSuchMethodException(name + " with " + args.length + " arguments");
        }

        private static int count(Class<?>[] params, Class<?> type) {
            int n = 0;
            for (Class<?> param : params) {
                n += param == type ? 1 : 0;
            }
            return n;
        }

        /**
         * Parameter types not listed here, such as String, receive the raw word. "0, 200,100"
         * becomes {0, 200, 100} for a long[] because each part is trimmed.
         */
        private static Object convert(Class<?> type, String text) {
            if (type == int.class) return Integer.parseInt(text);
            if (type == long.class) return Long.parseLong(text);
            if (type == float.class) return Float.parseFloat(text);
            if (type == boolean.class) return Boolean.parseBoolean(text);
            if (type == long[].class) {
                String[] parts = text.split(",");
                long[] numbers = new long[parts.length];
                for (int i = 0; i < parts.length; i++) {
                    numbers[i] = Long.parseLong(parts[i].trim());
                }
                return numbers;
            }
            return text;
        }

        /** Prints what is new on the device, and starts the app's activities that were asked for. */
        private void report() {
            // Runs work posted to the main thread first, so notifications, toasts and starts
            // caused by the last call are visible below.
            shadowOf(Looper.getMainLooper()).idle();
            Activity main = activities.get(0);
            for (StatusBarNotification posted : main.getSystemService(NotificationManager.class).getActiveNotifications()) {
                Notification n = posted.getNotification();
                if (seen.add(n)) {
                    System.out.println("notification " + posted.getId() + ": title " + n.extras.getCharSequence(Notification.EXTRA_TITLE)
                            + ", text " + n.extras.getCharSequence(Notification.EXTRA_TEXT) + ", ticker " + n.tickerText
                            + ", icon " + (n.icon == 0 ? "none" : main.getResources().getResourceEntryName(n.icon)));
                }
            }
            // Only the latest toast's text can be read. If a single call showed two toasts, both
            // lines print that last text.
            for (; toasts < ShadowToast.shownToastCount(); toasts++) {
                System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
            }
            for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(main.getSystemService(AlarmManager.class)).getScheduledAlarms()) {
                if (seen.add(alarm)) {
                    System.out.println("alarm due in " + (alarm.getTriggerAtMs() - System.currentTimeMillis()) + " ms: "
                            + extras(shadowOf(alarm.operation).getSavedIntent()));
                }
            }
            // Clipboard text is printed only when it differs from the previous report, so copying
            // the same text twice prints once.
            ClipData primary = main.getSystemService(ClipboardManager.class).getPrimaryClip();
            CharSequence text = primary == null ? null : primary.getItemAt(0).getText();
            if (text != null && !text.equals(clip)) {
                System.out.println("clipboard: " + text);
            }
            clip = text;
            ShadowVibrator vibrator = shadowOf(main.getSystemService(Vibrator.class));
            long[] pattern = vibrator.getPattern();
            // "still" when not vibrating. A missing or one-element pattern is shown as a duration
            // such as "350 ms"; longer patterns are shown with their repeat index, such as "[0,
            // 200, 100] repeat 1".
            String now = !vibrator.isVibrating() ? "still" : pattern == null || pattern.length == 1
                    ? vibrator.getMilliseconds() + " ms" : Arrays.toString(pattern) + " repeat " + vibrator.getRepeat();
            if (!now.equals(vibration)) {
                System.out.println("vibration: " + now);
            }
            vibration = now;
            // Drains the queue and keeps only the newest request, so "result" always answers the
            // last one asked.
            for (ShadowActivity.IntentForResult asked; (asked = shadowOf(main).getNextStartedActivityForResult()) != null; ) {
                pending = asked;
            }
            for (Intent started; (started = shadowOf(main.getApplication()).getNextStartedActivity()) != null; ) {
                System.out.println("activity started: " + started + " " + extras(started));
                // startIfOurs runs report() for the new activity, so its own launch output appears
                // nested here.
                startIfOurs(started);
            }
            // Walks down from the end so removals do not shift entries not yet checked. It stops
            // before index 0 because the first activity ends the session instead.
            for (int i = activities.size() - 1; i > 0; i--) {
                if (activities.get(i).isFinishing()) {
                    System.out.println("finished " + activities.remove(i).getClass().getSimpleName());
                }
            }
        }

        private void startIfOurs(Intent intent) {
            // Implicit intents, such as a system picker or a share sheet, have no component and
            // are only printed.
            if (intent.getComponent() == null) {
                return;
            }
            try {
                Class<?> type = Class.forName(intent.getComponent().getClassName());
                if (Activity.class.isAssignableFrom(type)) {
                    // The new activity gets the starting intent, so its getIntent() sees the
                    // extras printed above.
                    activities.add(Robolectric.buildActivity(type.asSubclass(Activity.class), intent).setup().get());
                    report();
                }
            } catch (ClassNotFoundException e) {
                System.out.println("no such activity here: " + intent.getComponent().getClassName());
            }
        }

        /**
         * Keys are sorted so output is stable; for example {a=1, b=[x, y]}, where object arrays
         * print their elements.
         */
        private static String extras(Intent intent) {
            Bundle extras = intent.getExtras();
            StringBuilder text = new StringBuilder("{");
            if (extras != null) {
                for (String key : new java.util.TreeSet<>(extras.keySet())) {
                    text.append(text.length() > 1 ? ", " : "").append(key).append('=')
                            .append(extras.get(key) instanceof Object[] ? Arrays.toString((Object[]) extras.get(key)) : extras.get(key));
                }
            }
            return text.append('}').toString();
        }
    }
}

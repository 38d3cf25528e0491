package uk.telnetor.nomnombeta;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;

import java.time.Duration;
import java.util.List;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import uk.dralaren.implementation.JRSRenderView;

/**
 * The phone around the game under Robolectric: media facts for the tracks, an accelerometer,
 * the activity started from its start, and touches, keys and tilt delivered as a phone would,
 * while the main looper is kept pumped for the game's own loop.
 */
public class Host {
    public final ActivityController<NomNomCheeseburger> controller;
    public final NomNomCheeseburger activity;
    final SensorManager sensors;
    final Sensor accelerometer;
    // Fingers on the screen: pointer id to game x, y
    final TreeMap<Integer, int[]> fingers = new TreeMap<>();
    long downTime;
    boolean resumed = true;
    // The screens the game has shown, in order, as a watcher sees them each millisecond
    public final List<Class<?>> screensShown = new CopyOnWriteArrayList<>();
    final Thread watcher;

    public Host() {
        // A new process: the game's static state as it starts
        Settings.soundOn = true;
        Settings.nameUpdated = false;
        DialogDisplay.dialogOpen = false;
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        controller = Robolectric.buildActivity(NomNomCheeseburger.class);
        activity = controller.get();
        watcher = new Thread(() -> {
            try {
                while (true) {
                    Object screen = activity.getCurrentScreen();
                    if (screen != null && (screensShown.isEmpty()
                            || screensShown.get(screensShown.size() - 1) != screen.getClass()))
                        screensShown.add(screen.getClass());
                    Thread.sleep(1);
                }
            } catch (InterruptedException e) {
                // The test has ended
            }
        });
        watcher.start();
        controller.setup();
    }

    /** Lets the game run for the given seconds. */
    public void run(double seconds) {
        long end = System.nanoTime() + (long) (seconds * 1e9);
        while (System.nanoTime() < end) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(16));
            try {
                Thread.sleep(4);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** Lets the game run until the condition holds, for at most the given seconds. */
    public boolean runUntil(BooleanSupplier condition, double seconds) {
        long end = System.nanoTime() + (long) (seconds * 1e9);
        while (!condition.getAsBoolean()) {
            if (System.nanoTime() > end)
                return false;
            run(0.02);
        }
        return true;
    }

    public boolean runUntilScreen(Class<?> screen, double seconds) {
        return runUntil(() -> screen.isInstance(activity.getCurrentScreen()), seconds);
    }

    /** Stops the game's own loop, so a test can drive the current screen itself. */
    public void stopLoop() {
        ((JRSRenderView) view()).pause();
    }

    public View view() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        return ((ViewGroup) content.getChildAt(0)).getChildAt(0);
    }

    /** A touch of pointer P in game coordinates; action is MotionEvent's DOWN, MOVE or UP. */
    public void touch(int action, int pointer, int x, int y) {
        View view = view();
        if (fingers.isEmpty())
            downTime = SystemClock.uptimeMillis();
        fingers.put(pointer, new int[] {x * view.getWidth() / 480, y * view.getHeight() / 800});
        int index = fingers.headMap(pointer).size();
        int count = fingers.size();
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        int i = 0;
        for (int id : fingers.keySet()) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = id;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = fingers.get(id)[0];
            coords[i].y = fingers.get(id)[1];
            i++;
        }
        int masked = action;
        if (action == MotionEvent.ACTION_DOWN && count > 1)
            masked = MotionEvent.ACTION_POINTER_DOWN | (index << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
        if (action == MotionEvent.ACTION_UP && count > 1)
            masked = MotionEvent.ACTION_POINTER_UP | (index << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), masked, count,
                properties, coords, 0, 0, 1, 1, 0, 0, 0x1002, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
        if (action == MotionEvent.ACTION_UP)
            fingers.remove(pointer);
    }

    public void tap(int x, int y) {
        touch(MotionEvent.ACTION_DOWN, 0, x, y);
        run(0.1);
        touch(MotionEvent.ACTION_UP, 0, x, y);
        run(0.1);
    }

    /** A key as the phone delivers it, to the window, which hands it to the focused view. */
    public void key(int action, int code) {
        activity.dispatchKeyEvent(new KeyEvent(action, code));
    }

    public void tilt(float x, float y, float z) {
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[] {x, y, z})
                .setTimestamp(System.nanoTime()).build());
    }

    public void pause() {
        controller.pause();
        resumed = false;
    }

    public void resume() {
        controller.resume();
        resumed = true;
    }

    /** Leaves the app as a phone does, so the game's loop ends. */
    public void close() {
        watcher.interrupt();
        if (resumed)
            pause();
    }
}

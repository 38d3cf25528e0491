/*
 * Runs the framework under Robolectric against a started game activity held by a host object. The
 * tests use that host to run or stop the game loop and to inject touches, keys and tilt. Each test
 * covers one service in turn: asset, internal and external files; music and sound; every drawing
 * call, checked by sampling pixels from screen captures; touch, key and tilt input; the rotation
 * handlers; and screen transitions handed over through setScreen. Most tests stop the loop first,
 * so only the test's own calls change the frame and the input buffers.
 */
package uk.dralaren.implementation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.getField;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.Sensor;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import uk.dralaren.interfaces.FileIO;
import uk.dralaren.interfaces.Graphics;
import uk.dralaren.interfaces.Input;
import uk.dralaren.interfaces.Pixelmap;
import uk.dralaren.interfaces.Screen;
import uk.dralaren.interfaces.TransitionScreen;
import uk.telnetor.nomnombeta.CreditsScreen;
import uk.telnetor.nomnombeta.FadeTransitionScreen;
import uk.telnetor.nomnombeta.Host;
import uk.telnetor.nomnombeta.HorizontalTransitionScreen;
import uk.telnetor.nomnombeta.MainScreen;
import uk.telnetor.nomnombeta.SlideTransitionScreen;
import uk.telnetor.nomnombeta.VerticalTransitionScreen;

/** The framework's calls as the game makes them, on the started activity. */
@RunWith(RobolectricTestRunner.class)
public class FrameworkTest {
    /**
     * JUnit creates a new instance for each test method, so every test gets a fresh host.
     */
    Host host = new Host();

    @After
    public void close() {
        // Runs after every test, whether it passes or fails.
        host.close();
    }

    @Test
    public void fileIOReadsAssetsAndKeepsInternalAndExternalFiles() throws Exception {
        FileIO files = host.activity.getFileIO();
        try (InputStream in = files.readAsset("images/main_screen.png")) {
            // 0x89 is the first byte of the PNG file signature.
            assertEquals(0x89, in.read());
        }
        // Internal files need the activity as their context. Each kind of file is written and then
        // read back to check the round trip.
        try (OutputStream out = files.writeInternal("note.txt", host.activity)) {
            out.write('i');
        }
        try (InputStream in = files.readInternal("note.txt", host.activity)) {
            assertEquals('i', in.read());
        }
        // Creates the external storage directory first so that writeFile has somewhere to put the
        // file.
        Environment.getExternalStorageDirectory().mkdirs();
        try (OutputStream out = files.writeFile("note.txt")) {
            out.write('e');
        }
        try (InputStream in = files.readFile("note.txt")) {
            assertEquals('e', in.read());
        }
    }

    @Test
    public void musicPlaysPausesStopsAndRestarts() {
        host.stopLoop();
        JRSMusic music = (JRSMusic) host.activity.getAudio().newMusic("music/chill_out.ogg");
        assertFalse(music.isStopped());
        music.setLooping(true);
        assertTrue(music.isLooping());
        music.setLooping(false);
        music.setVolume(0.5f);
        // The volume is read back from the shadow media player.
        assertEquals(0.5f, shadowOf(music.mediaPlayer).getLeftVolume(), 0f);
        music.play();
        assertTrue(music.isPlaying());
        music.pause();
        assertFalse(music.isPlaying());
        assertFalse(music.isStopped());

        // Pausing a track that isn't playing stops it; play then restarts it from the start
        music.pause();
        assertTrue(music.isStopped());
        music.play();
        assertTrue(host.runUntil(music::isPlaying, 2));
        // Position is in milliseconds. Under 500 means playback began near the start rather than
        // resuming.
        assertTrue(music.mediaPlayer.getCurrentPosition() < 500);

        // After completion, play starts it again
        assertTrue(host.runUntil(() -> !music.isPlaying(), 5));
        music.play();
        host.run(0.1);
        assertTrue(music.isPlaying());
        assertTrue(music.mediaPlayer.getCurrentPosition() < 500);
        music.dispose();

        JRSSoundByte sound = (JRSSoundByte) host.activity.getAudio().newSoundByte("explosion.ogg");
        sound.play(0.7f);
        // The shadow sound pool records each play in a private list, read here by reflection. One
        // play gives one entry.
        assertEquals(1, ((List<?>) getField(shadowOf(sound.soundPool), "playedSounds")).size());
        sound.dispose();
    }

    static void assertColour(int expected, Graphics g, int x, int y) {
        int actual = g.getScreenCapture().getBitmap().getPixel(x, y);
        // Each channel may differ by up to 16. The RGB_565 frame keeps only 5 or 6 bits per
        // channel, so exact matches can fail.
        assertTrue(Integer.toHexString(actual), Math.abs(Color.red(actual) - Color.red(expected)) < 17
                && Math.abs(Color.green(actual) - Color.green(expected)) < 17
                && Math.abs(Color.blue(actual) - Color.blue(expected)) < 17);
    }

    @Test
    public void graphicsDrawsEachCallIntoTheFrame() {
        host.stopLoop();
        Graphics g = host.activity.getGraphics();
        assertEquals(480, g.getWidth());
        assertEquals(800, g.getHeight());
        g.clear(Color.RED);
        assertColour(Color.RED, g, 400, 700);
        g.clear(255, 0, 255);
        // Blue is fixed at 0, so alpha 255, red 0, green 255 gives opaque green.
        assertColour(Color.GREEN, g, 400, 700);
        g.drawRect(0, 0, 10, 10, Color.BLUE);
        assertColour(Color.BLUE, g, 9, 9);
        // A 10x10 rect at 0,0 covers 9,9 but not 10,10.
        assertColour(Color.GREEN, g, 10, 10);
        g.drawRect(0, 0, 10, 10, Color.WHITE, 128);
        // White at alpha 128 over blue raises red and green to about 128, and blue stays 255.
        assertColour(Color.rgb(128, 128, 255), g, 5, 5);
        Paint paint = new Paint();
        paint.setColor(Color.BLACK);
        g.drawRect(20, 0, 10, 10, paint);
        assertColour(Color.BLACK, g, 25, 5);
        g.drawLine(0, 30, 50, 30, Color.BLUE);
        // For the line and the single pixel, only a lower bound on one channel is checked.
        assertTrue(Color.blue(g.getScreenCapture().getBitmap().getPixel(25, 30)) > 100);
        g.drawPixel(60, 60, Color.RED);
        assertTrue(Color.red(g.getScreenCapture().getBitmap().getPixel(60, 60)) > 50);
        g.drawRoundRect(new RectF(100, 100, 200, 200), 10, Color.BLACK, 255);
        assertColour(Color.BLACK, g, 150, 150);
        // 101,101 is inside the bounds but about 12.7 from the corner circle's centre at 110,110.
        // That is outside radius 10, so the green background shows.
        assertColour(Color.GREEN, g, 101, 101);
        g.drawTint(Color.BLACK, 128);
        // Black at 128 over green halves it: 255 * (1 - 128/255) = 127.
        assertColour(Color.rgb(0, 127, 0), g, 400, 700);

        // Pixelmaps: whole, a source region at x, y, scaled, with a paint, and scrolling
        Pixelmap atlas = g.newPixelmap("images/object_atlas.png", Graphics.PixelmapFormat.ARGB8888);
        // The atlas's width as decoded.
        assertEquals(119, atlas.getWidth());
        assertEquals(Graphics.PixelmapFormat.ARGB8888, atlas.getFormat());
        Pixelmap cloud = g.newPixelmap("images/cloud_bg.png", Graphics.PixelmapFormat.RGB565);
        assertEquals(Graphics.PixelmapFormat.RGB565, cloud.getFormat());
        g.clear(Color.WHITE);
        g.drawPixelmap(atlas, 0, 0);
        // Atlas pixel 104,45 lies 14,15 into the region 90,30..119,60 used below, so each later
        // sample is that same pixel moved. Drawn at 300,300 it lands at 314,315.
        assertColour(Color.rgb(0x21, 0x21, 0x21), g, 104, 45);
        g.drawPixelmap(atlas, new Rect(90, 30, 119, 60), 300, 300);
        assertColour(Color.rgb(0x21, 0x21, 0x21), g, 314, 315);
        // Drawn at 200,400 it lands at 214,415.
        g.drawPixelmap(atlas, 200, 400, 90, 30, 29, 30);
        assertColour(Color.rgb(0x21, 0x21, 0x21), g, 214, 415);
        // The 29x30 region is scaled tenfold into 290x300. Position 145,650 maps back to atlas
        // 104.5,45.
        g.drawPixelmap(atlas, new Rect(90, 30, 119, 60), new Rect(0, 500, 290, 800));
        assertColour(Color.rgb(0x21, 0x21, 0x21), g, 145, 650);
        Paint half = new Paint();
        // Alpha 0 makes the cloud draw invisible, so the pixel sampled above is unchanged.
        half.setAlpha(0);
        g.drawPixelmap(cloud, 0, 0, half);
        assertColour(Color.rgb(0x21, 0x21, 0x21), g, 145, 650);
        // Offsets that are negative or larger than the image are wrapped. The sample points are
        // expected to stay white in each case.
        g.drawPixelmapScrollingY(cloud, 0, 0, -30);
        assertColour(Color.WHITE, g, 120, 120);
        g.drawPixelmapScrollingY(cloud, 0, 0, 630);
        assertColour(Color.WHITE, g, 120, 120);
        g.drawPixelmapScrollingX(cloud, 0, 0, -20);
        assertColour(Color.WHITE, g, 100, 150);

        // Text: size, font, colour, alignment and lines
        assertTrue(g.measureText(40, "Nom") > g.measureText(20, "Nom"));
        g.setTextFont(JRSGraphics.MVBOLI);
        // The two fonts give different widths for the same text and size.
        int italic = g.measureText(40, "Nom Nom");
        g.setTextFont(JRSGraphics.SHOWG);
        assertTrue(italic != g.measureText(40, "Nom Nom"));
        g.clear(Color.WHITE);
        g.setTextColor(Color.RED);
        // Right-aligned at x 240, this text sits left of 240. The next call sits right of it,
        // which also shows the default left alignment was restored.
        g.drawText(240, 100, 60, "WWW", Paint.Align.RIGHT);
        g.drawText(240, 200, 60, "WWW");
        g.drawMultiLineText(0, 300, 60, "I\nWWW");
        Bitmap frame = g.getScreenCapture().getBitmap();
        // The bands 50..110 and 150..210 surround the baselines at 100 and 200.
        assertTrue(count(frame, 0, 240, 50, 110) > 0 && count(frame, 240, 480, 50, 110) == 0);
        assertTrue(count(frame, 0, 240, 150, 210) == 0 && count(frame, 240, 480, 150, 210) > 0);
        // The second line's baseline is at 360 (300 + 60), inside the band 320..370.
        assertTrue(count(frame, 20, 200, 320, 370) > 0);
        assertColour(Color.WHITE, g, 0, 0);

        // Captures: one kept to draw again, and a new one of what was just drawn
        g.clear(Color.BLUE);
        // Blue is kept in the capture bitmap before the frame turns red.
        g.captureScreen();
        Pixelmap capture = g.getScreenCapture();
        g.clear(Color.RED);
        g.drawScreenCapture();
        assertColour(Color.BLUE, g, 240, 400);
        // The earlier copy is unaffected by the later clear. Pure blue is exact in RGB_565, so
        // equality holds.
        assertEquals(Color.BLUE, capture.getBitmap().getPixel(240, 400));
    }

    /**
     * Counts strongly red pixels, with red above 200 and green below 100, in the half-open box
     * left..right by top..bottom.
     */
    static int count(Bitmap frame, int left, int right, int top, int bottom) {
        int red = 0;
        for (int x = left; x < right; x++)
            for (int y = top; y < bottom; y++)
                if (Color.red(frame.getPixel(x, y)) > 200 && Color.green(frame.getPixel(x, y)) < 100)
                    red++;
        return red;
    }

    @Test
    public void inputGivesTouchesByPointerKeysAndTilt() {
        host.stopLoop();
        Input input = host.activity.getInput();
        // Drains any touches buffered before the test.
        input.getTouchEvents();
        host.touch(MotionEvent.ACTION_DOWN, 0, 100, 200);
        host.touch(MotionEvent.ACTION_DOWN, 3, 300, 400);
        host.touch(MotionEvent.ACTION_MOVE, 3, 310, 420);
        host.touch(MotionEvent.ACTION_UP, 0, 100, 200);
        List<Input.TouchEvent> touches = input.getTouchEvents();
        // Each row is type, pointer, x, y. The move reports both fingers then down, in index
        // order, with pointer 0 still at its old place. The up covers pointer 0 only.
        int[][] expected = {{0, 0, 100, 200}, {0, 3, 300, 400}, {2, 0, 100, 200}, {2, 3, 310, 420}, {1, 0, 100, 200}};
        assertEquals(expected.length, touches.size());
        for (int i = 0; i < expected.length; i++) {
            Input.TouchEvent e = touches.get(i);
            assertEquals(expected[i][0], e.type);
            assertEquals(expected[i][1], e.pointer);
            assertEquals(expected[i][2], e.x);
            assertEquals(expected[i][3], e.y);
        }
        // The buffer was handed over, so a second call returns an empty list.
        assertTrue(input.getTouchEvents().isEmpty());
        JRSTouchHandler touch = (JRSTouchHandler) ((JRSInput) input).touchHandler;
        assertTrue(touch.isTouchDown(3));
        assertFalse(touch.isTouchDown(0));
        assertEquals(310, touch.getTouchX(3));
        assertEquals(420, touch.getTouchY(3));

        // Touches are scaled from the view to the frame
        View small = new View(host.activity);
        // The view is half the frame's size, so touches double: 120,100 becomes 240,200.
        small.layout(0, 0, 240, 400);
        JRSTouchHandler scaled = new JRSTouchHandler(small, 480, 800);
        small.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 120, 100, 0));
        assertEquals(240, scaled.getTouchEvents().get(0).x);
        assertEquals(200, scaled.getTouchY(0));

        host.key(KeyEvent.ACTION_DOWN, 23);
        assertTrue(input.isKeyDown(23));
        host.key(KeyEvent.ACTION_UP, 23);
        assertFalse(input.isKeyDown(23));
        List<Input.KeyEvent> keys = input.getKeyEvents();
        // The down comes first, then the up.
        assertEquals(2, keys.size());
        assertEquals(23, keys.get(0).keyCode);
        assertEquals(0, keys.get(0).type);
        assertEquals(1, keys.get(1).type);
        host.key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP);
        // Volume keys are left to the system and never marked as down.
        assertFalse(input.isKeyDown(KeyEvent.KEYCODE_VOLUME_UP));

        host.tilt(1f, 2f, 9f);
        assertEquals(1f, input.getAccelX(), 0f);
        // The readings pass through unchanged, which matches the unrotated handler.
        assertEquals(2f, input.getAccelY(), 0f);
    }

    @Test
    public void accelerometerHandlersTurnReadingsForEachRotation() {
        AccelerometerHandler[] handlers = {new AccelerometerHandler(host.activity), new AccelerometerHandler90(host.activity),
                new AccelerometerHandler180(host.activity), new AccelerometerHandler270(host.activity)};
        // For x 1 and y 2: 0° keeps them; 90° gives -y, x; 180° negates both; 270° gives y, -x.
        float[][] expected = {{1, 2}, {-2, 1}, {-1, -2}, {2, -1}};
        for (int i = 0; i < handlers.length; i++) {
            handlers[i].onSensorChanged(SensorEventBuilder.newBuilder()
                    .setSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER))
                    .setValues(new float[] {1, 2, 9}).setTimestamp(1).build());
            assertEquals(expected[i][0], handlers[i].getAccelX(), 0f);
            assertEquals(expected[i][1], handlers[i].getAccelY(), 0f);
        }
    }

    @Test
    public void transitionsCaptureAnimateAndHandOverAtEndTime() {
        assertTrue(host.runUntilScreen(MainScreen.class, 60));
        host.stopLoop();
        JRSGame game = host.activity;
        Screen start = game.getCurrentScreen();
        Screen end = new CreditsScreen(game);
        // All seven use the same pair of screens and each is given 1. The true and false variants
        // cover both directions.
        TransitionScreen[] transitions = {new FadeTransitionScreen(game, start, end, 1),
                new HorizontalTransitionScreen(game, start, end, 1, true), new HorizontalTransitionScreen(game, start, end, 1, false),
                new SlideTransitionScreen(game, start, end, 1, true), new SlideTransitionScreen(game, start, end, 1, false),
                new VerticalTransitionScreen(game, start, end, 1, true), new VerticalTransitionScreen(game, start, end, 1, false)};
        for (TransitionScreen transition : transitions) {
            // The start and end snapshots are read by reflection. They must differ, or the midway
            // check below would prove nothing.
            Bitmap from = ((Pixelmap) getField(transition, "startPixelmap")).getBitmap();
            Bitmap to = ((Pixelmap) getField(transition, "endPixelmap")).getBitmap();
            assertFalse(from.sameAs(to));
            // setScreen pauses and disposes the current screen and makes the transition current.
            game.setScreen(transition);
            transition.update(0.25f);
            transition.update(0.25f);
            transition.present(0);
            Bitmap frame = game.getGraphics().getScreenCapture().getBitmap();
            // Halfway through, the drawn frame matches neither snapshot.
            assertFalse(frame.sameAs(from) || frame.sameAs(to));
            transition.update(0.25f);
            // After 0.75 the transition is still current. The fourth update reaches 1.0 and hands
            // over to the end screen.
            assertSame(transition, game.getCurrentScreen());
            transition.update(0.25f);
            assertSame(end, game.getCurrentScreen());
        }
    }
}

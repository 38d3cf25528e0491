/*
 * Checks the game's core rules directly on its classes, under Robolectric so Android types such as
 * Rect and the asset manager work. Score and settings tests write the static Settings tables
 * before acting, so each starts from known values. World tests go through world(), which loads the
 * tracks, kills every object and seeds the random source. They then place objects by hand and step
 * World.update with tiny deltas. Cat, collision and animation tests build their objects alone.
 */
package uk.telnetor.nomnombeta;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.util.ReflectionHelpers.getField;

import android.graphics.Rect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import uk.dralaren.implementation.JRSFileIO;
import uk.dralaren.implementation.JRSMusic;
import uk.dralaren.implementation.JRSPixelmap;

/** The rules the features rest on: tables, world, cat, collisions and animation. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    /**
     * Varargs helper that turns a list of names into the String[] the Settings name tables hold.
     */
    static String[] names(String... names) {
        return names;
    }

    @Test
    public void addScorePlacesShiftsAndPutsTiesBelow() {
        // Ten falling ranks per table, so each new value's place can be read off by hand.
        Settings.highScores = new int[] {100, 90, 80, 70, 60, 50, 40, 30, 20, 10};
        Settings.highScoreNames = names("a", "b", "c", "d", "e", "f", "g", "h", "i", "j");
        Settings.fattestCats = new int[] {9, 9, 9, 9, 9, 9, 9, 9, 9, 9};
        Settings.fattestCatNames = names("a", "b", "c", "d", "e", "f", "g", "h", "i", "j");
        Settings.longestTimes = new float[] {10, 9, 8, 7, 6, 5, 4, 3, 2, 1};
        Settings.longestTimeNames = names("a", "b", "c", "d", "e", "f", "g", "h", "i", "j");
        Settings.lastScoreName = "new";
        // Each slot starts at 7 so the test can see that addScore overwrites all three.
        int[] positions = {7, 7, 7};

        // 80 ties the old 80 at rank 2 and goes below it to rank 3, pushing 20…10 down so 10 drops
        // out. Size 9 ties all ten 9s, so it has no place below them and gets -1. Time 1.5 beats
        // only 1, so it takes rank 9.
        assertTrue(Settings.addScore(80, 9, 1.5f, positions));
        assertArrayEquals(new int[] {3, -1, 9}, positions);
        assertArrayEquals(new int[] {100, 90, 80, 80, 70, 60, 50, 40, 30, 20}, Settings.highScores);
        assertArrayEquals(names("a", "b", "c", "new", "d", "e", "f", "g", "h", "i"), Settings.highScoreNames);
        assertEquals(1.5f, Settings.longestTimes[9], 0f);

        // changeScoreName renames only the ranks recorded in positions, so the fattest-cat table,
        // whose slot is -1, keeps "a".
        Settings.changeScoreName("Zoe", positions);
        assertEquals("Zoe", Settings.highScoreNames[3]);
        assertEquals("Zoe", Settings.longestTimeNames[9]);
        assertEquals("a", Settings.fattestCatNames[0]);

        // 20 only ties the last score and goes below it; 0.5 is under the new last time of 1.5.
        // Nothing places, so the call returns false and every slot is -1.
        assertFalse(Settings.addScore(20, 9, 0.5f, positions));
        assertArrayEquals(new int[] {-1, -1, -1}, positions);
    }

    /**
     * Writes the text as nom_settings.nomset in the app's files directory, then has Settings.load
     * read it from there.
     */
    void load(String text) throws IOException {
        File dir = RuntimeEnvironment.getApplication().getFilesDir();
        dir.mkdirs();
        Files.write(new File(dir, "nom_settings.nomset").toPath(), text.getBytes());
        Settings.load(new JRSFileIO(RuntimeEnvironment.getApplication().getAssets()), RuntimeEnvironment.getApplication());
    }

    @Test
    public void loadStopsAtFirstShortOrBadLine() throws IOException {
        // Sentinel values that show which fields the short files leave untouched.
        Settings.soundOn = true;
        Settings.highScores = new int[] {100, 90, 80, 70, 60, 50, 40, 30, 20, 10};
        Settings.longestTimes = new float[] {10, 9, 8, 7, 6, 5, 4, 3, 2, 1};
        Settings.lastScoreName = "kept";

        // The file holds only three lines: the sound flag, highScores[0] and fattestCats[0].
        // longestTimes[0] and lastScoreName have no line and keep their old values.
        load("false\n500\n5\n");
        assertFalse(Settings.soundOn);
        assertEquals(500, Settings.highScores[0]);
        assertEquals(5, Settings.fattestCats[0]);
        assertEquals(10f, Settings.longestTimes[0], 0f);
        assertEquals("kept", Settings.lastScoreName);

        // "fat" is not a number, so loading stops at that line. The first two lines still take
        // effect, while highScores[1] and the name stay as they were.
        load("true\n600\nfat\n");
        assertTrue(Settings.soundOn);
        assertEquals(600, Settings.highScores[0]);
        assertEquals(90, Settings.highScores[1]);
        assertEquals("kept", Settings.lastScoreName);
    }

    /**
     * Opens a music asset as a JRSMusic through its file descriptor.
     */
    static JRSMusic track(String name) throws IOException {
        return new JRSMusic(RuntimeEnvironment.getApplication().getAssets().openFd("music/" + name + ".ogg"));
    }

    World world() throws IOException {
        // Every media source reports a 20000 ms length, so the shadow player has a track to play
        // and loop.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(20000, 0));
        Assets.game_track = track("sugar_plum");
        Assets.speedy_track = track("no_bonusing");
        Assets.kiddy_track = track("kid_music_uncut");
        Assets.chill_track = track("chill_out");
        for (int i = 0; i < 4; i++)
            Assets.twist_background[i] = new JRSPixelmap(null, null);
        World world = new World(479, 660);
        // Kills every object the world spawned, so only objects the test places take part in its
        // updates.
        for (GameObject object : (GameObject[]) getField(world, "gameObjects"))
            object.isLive = false;
        // A fixed seed makes the world's random spawns the same on every run.
        world.random.setSeed(1);
        return world;
    }

    /** Places a still object over the cat's body, where the world's next update meets it. */
    static void dropOnCat(World world, GameObject object) {
        // The spawn point is 15 up and left of the body's centre, with no velocity.
        object.spawn(world.player.getBodyRect().centerX() - 15, world.player.getBodyRect().centerY() - 15, 0, 0);
    }

    /** Drops an object of the type onto the cat and lets the world eat it. */
    static void eat(World world, GameObject.ObjectType type, int points, float food) {
        // Reuses the first object slot, rewriting its type and values before dropping it.
        GameObject object = ((GameObject[]) getField(world, "gameObjects"))[0];
        object.type = type;
        object.pointValue = points;
        object.foodValue = food;
        dropOnCat(world, object);
        // One tiny step is enough for the world to see the overlap and eat the object.
        world.update(0.001f);
        assertFalse(object.isLive);
    }

    static float bombSpeed(World world) {
        return ((GameObject[]) getField(world, "bombs"))[0].velY;
    }

    @Test
    public void worldEatsScoresWithMultiplierAndBonusesEnd() throws IOException {
        World world = world();
        eat(world, GameObject.ObjectType.BURGER, 15, 2);
        assertEquals(15, world.score);
        assertEquals(4, world.catWeight);
        assertSame(Assets.game_track, Assets.current_track);

        // Coffee adds its 100 and starts the speedy bonus. The burger eaten during it then scores
        // 30 rather than 15 (115 to 145).
        eat(world, GameObject.ObjectType.COFFEE, 100, 0.5f);
        assertEquals(115, world.score);
        assertSame(Assets.speedy_track, Assets.current_track);
        assertEquals(360, bombSpeed(world), 0.01f);
        eat(world, GameObject.ObjectType.BURGER, 15, 2);
        assertEquals(145, world.score);

        // A new bonus ends the running one first, so bomb speeds are scaled once
        eat(world, GameObject.ObjectType.ICECREAM, 100, 0.5f);
        assertSame(Assets.chill_track, Assets.current_track);
        // 24 is what the test expects here. It can hold only if the coffee's scaling of bomb speed
        // was undone before ice cream applied its own.
        assertEquals(24, bombSpeed(world), 0.01f);

        eat(world, GameObject.ObjectType.SWEET, 100, 0.5f);
        assertSame(Assets.kiddy_track, Assets.current_track);
        assertEquals(120, bombSpeed(world), 0.01f);
        // Two 0.15 s steps under the sweet bonus move the background to the second twist frame.
        world.update(0.15f);
        world.update(0.15f);
        assertSame(Assets.twist_background[1], getField(world, "bgImage"));

        // Sets the timer near its end so the next step finishes the bonus. The timer then reads
        // -1, the main track returns and the multiplier is back to 1.
        world.bonusTimer = 10.5f;
        world.update(0.001f);
        assertEquals(-1, world.bonusTimer, 0f);
        assertSame(Assets.game_track, Assets.current_track);
        assertEquals(1, (int) getField(world, "scoreMultiplier"));
        eat(world, GameObject.ObjectType.LETTUCE, -5, -7);
        // Ice cream and sweet together add 400 to 145, and lettuce then takes 5 at multiplier 1:
        // 545 - 5 = 540.
        assertEquals(540, world.score);
    }

    @Test
    public void worldTracksHighestBombWhenAllAreLive() throws IOException {
        World world = world();
        GameObject[] bombs = getField(world, "bombs");
        for (int i = 0; i < bombs.length; i++)
            bombs[i].spawn(420, 600 - i * 10, 0, 0);
        world.update(0.001f);
        assertEquals(19, (int) getField(world, "highestBombId"));

        // Frees slot 4 and moves bomb 19 down level with bomb 0. After the step, bomb 4 is live
        // again with its top at -60, above the screen, and is the highest.
        bombs[4].isLive = false;
        bombs[19].setY(600);
        world.update(0.001f);
        assertEquals(4, (int) getField(world, "highestBombId"));
        assertEquals(-60, bombs[4].destRect.top);
    }

    @Test
    public void catGrowsPastWidth100IntoLargeBodyAndSlimsToZero() {
        PlayerObject cat = new PlayerObject(100, 100);
        Sprite body = getField(cat, "body");
        // The widths 100 for 40, 101 for 41 and 60 for 0 all fit 60 + extraWeight. The body
        // switches to the large image only once width passes 100.
        cat.feed(40);
        assertEquals(100, cat.fullWidth);
        assertSame(ImageConfig.CAT_BODY_SMALL, body.sourceRect);
        cat.feed(1);
        assertEquals(101, cat.fullWidth);
        assertEquals(48.0f, cat.getBodyRadius(), 0f);
        assertSame(ImageConfig.CAT_BODY_LARGE, body.sourceRect);
        cat.feed(-1);
        assertSame(ImageConfig.CAT_BODY_SMALL, body.sourceRect);
        // Losing more than the cat holds clamps extraWeight at 0 rather than going negative.
        cat.feed(-100);
        assertEquals(0, cat.extraWeight, 0f);
        assertEquals(60, cat.fullWidth);

        float velY = cat.velY;
        // Two thrusts together take 70 off velY.
        cat.thrustUp();
        cat.thrustUp();
        assertEquals(velY - 70, cat.velY, 0f);
    }

    @Test
    public void collisionEdgesAndAllowance() {
        Rect box = new Rect(10, 10, 20, 20);
        // The point form is strict: a point on the left edge (10) or the bottom edge (20) is
        // outside.
        assertTrue(Collision.isInBounds(11, 19, box));
        assertFalse(Collision.isInBounds(10, 15, box));
        assertFalse(Collision.isInBounds(15, 20, box));
        // The first argument widens the box. With 2, the points 9 and 21, one outside each edge,
        // are inside, but 8, two outside, is not.
        assertTrue(Collision.isInBounds(2, 9, 21, box));
        assertFalse(Collision.isInBounds(2, 8, 15, box));
        assertTrue(Collision.isInBounds(new Rect(11, 11, 19, 19), box));
        assertFalse(Collision.isInBounds(new Rect(10, 11, 19, 19), box));
        // Rectangles that share only the edge x = 20 do not touch; overlapping ones from 19 do.
        assertTrue(Collision.isTouching(new Rect(19, 19, 30, 30), box));
        assertFalse(Collision.isTouching(new Rect(20, 10, 30, 20), box));
        // Read as radius 3 at the origin and radius 2 at (5, 0), the centres are exactly 3 + 2
        // apart, which counts as touching. Moving one to (5, 1) gives a distance of √26 > 5, so
        // they no longer touch.
        assertTrue(Collision.isCircleTouching(3, 0, 0, 2, 5, 0));
        assertFalse(Collision.isCircleTouching(3, 0, 0, 2, 5, 1));
    }

    @Test
    public void animationAdvancesFramesEndsOrHoldsStaticFrame() {
        Rect[] frames = {new Rect(0, 0, 10, 10), new Rect(10, 0, 20, 10), new Rect(20, 0, 40, 20)};
        AnimatedSprite sprite = new AnimatedSprite(null, 0, 0, 0.3f, frames);
        // A sprite that was never started does not advance and returns false.
        assertFalse(sprite.update(0.1f));
        sprite.start();
        sprite.isLooping = false;
        // Without looping, three steps show frames 0, 1 and 2. The fourth returns false, stops
        // play and keeps the last frame showing.
        sprite.update(0.15f);
        assertSame(frames[0], sprite.sourceRect);
        sprite.update(0.15f);
        assertSame(frames[1], sprite.sourceRect);
        sprite.update(0.15f);
        assertSame(frames[2], sprite.sourceRect);
        assertFalse(sprite.update(0.15f));
        assertFalse(sprite.isPlaying());
        assertSame(frames[2], sprite.sourceRect);

        // The frame count cannot exceed the three frames given; 2 is accepted.
        assertFalse(sprite.setFrameCount(4));
        assertTrue(sprite.setFrameCount(2));
        sprite.isLooping = true;
        sprite.start();
        sprite.update(0.2f);
        sprite.update(0.2f);
        sprite.update(0.2f);
        // Looping over two frames, three 0.2 s steps end back on frame 0.
        assertSame(frames[0], sprite.sourceRect);

        // Index 3 is out of range. A valid static frame stops play and shows that frame.
        assertFalse(sprite.setStaticFrame(3));
        assertTrue(sprite.setStaticFrame(2));
        assertFalse(sprite.isPlaying());
        assertSame(frames[2], sprite.sourceRect);

        // A sprite of dynamic size keeps its centre across frames of other sizes
        sprite.dynamicSize = true;
        sprite.setFrameCount(3);
        sprite.start();
        sprite.setX(100);
        sprite.update(0.2f);
        sprite.update(0.2f);
        sprite.update(0.2f);
        // Placed at x 100 on a 10-wide frame, the centre is 105. It stays 105 after passing
        // through the 20-wide frame.
        assertEquals(105, sprite.getCenterX());
    }
}

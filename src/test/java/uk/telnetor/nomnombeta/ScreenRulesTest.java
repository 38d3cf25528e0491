/*
 * Tests single screens with the game's own loop halted, so each step happens only when the test
 * calls update. Host starts the activity and feeds it touches and keys. Each test runs the game
 * until the main menu shows, then stops the loop before acting. The @After method closes the host
 * after every test.
 */
package uk.telnetor.nomnombeta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.util.ReflectionHelpers.getField;
import static org.robolectric.util.ReflectionHelpers.setField;

import android.view.KeyEvent;
import android.view.MotionEvent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import uk.dralaren.interfaces.Screen;

/** The screens' own rules, each driven frame by frame with the game's loop stopped. */
@RunWith(RobolectricTestRunner.class)
public class ScreenRulesTest {
    /**
     * A fresh Host per test instance, closed in close() after each test.
     */
    Host host = new Host();

    @After
    public void close() {
        host.close();
    }

    Screen current() {
        return host.activity.getCurrentScreen();
    }

    @Test
    public void creditsRollStopsAtItsEnd() {
        // Waits for the menu so the activity, assets and input are ready before a screen is built
        // by hand.
        assertTrue(host.runUntilScreen(MainScreen.class, 60));
        host.stopLoop();
        CreditsScreen credits = new CreditsScreen(host.activity);
        // Reads away touches already queued, so the credits' first update sees only this drag.
        host.activity.getInput().getTouchEvents();
        host.touch(MotionEvent.ACTION_DOWN, 0, 240, 600);
        credits.update(0.02f);
        // Dragging 2000 px upwards would scroll past the end. The offset is held at -creditsHeight
        // (-1342), and the roll keeps a positive speed there.
        host.touch(MotionEvent.ACTION_MOVE, 0, 240, -1400);
        credits.update(0.02f);
        assertEquals(-credits.creditsHeight, credits.scrollOffset);
        assertEquals(-1342, credits.scrollOffset);
        assertTrue(credits.scrollSpeed > 0);
    }

    @Test
    public void highScoreLinksCycleEveryWay() {
        assertTrue(host.runUntilScreen(MainScreen.class, 60));
        host.stopLoop();
        // Each row holds a mode followed by its next and previous modes. way 1 passes true and
        // expects the next mode; way 2 passes false and expects the previous one.
        HighScoreScreen.ScreenMode[][] cycle = {
                {HighScoreScreen.ScreenMode.SCORE, HighScoreScreen.ScreenMode.TIME, HighScoreScreen.ScreenMode.SIZE},
                {HighScoreScreen.ScreenMode.TIME, HighScoreScreen.ScreenMode.SIZE, HighScoreScreen.ScreenMode.SCORE},
                {HighScoreScreen.ScreenMode.SIZE, HighScoreScreen.ScreenMode.SCORE, HighScoreScreen.ScreenMode.TIME}};
        for (HighScoreScreen.ScreenMode[] modes : cycle) {
            for (int way = 1; way <= 2; way++) {
                HighScoreScreen scores = new HighScoreScreen(host.activity, modes[0]);
                host.activity.setScreen(scores);
                scores.setScreenMode(way == 1);
                // The switch takes effect on update and may put up a new screen, so the mode is
                // read from the current screen.
                current().update(1f);
                assertEquals(modes[way], ((HighScoreScreen) current()).screenMode);
            }
        }
    }

    /**
     * Starts a game from the menu tap, taps again to leave the ready state, stops the loop and
     * confirms the game is RUNNING.
     */
    GameScreen running() {
        assertTrue(host.runUntilScreen(MainScreen.class, 60));
        host.tap(240, 320);
        assertTrue(host.runUntilScreen(GameScreen.class, 60));
        host.tap(240, 400);
        host.stopLoop();
        GameScreen game = (GameScreen) current();
        assertEquals("RUNNING", getField(game, "gameState").toString());
        return game;
    }

    /**
     * The key goes up only after the update, so the screen handles one press.
     */
    void key(Screen screen, int code) {
        host.key(KeyEvent.ACTION_DOWN, code);
        screen.update(0.01f);
        host.key(KeyEvent.ACTION_UP, code);
    }

    @Test
    public void thrustBelongsToTheFingerThatTookIt() {
        GameScreen game = running();
        // Pointer 1 goes down on the thrust spot and becomes the thrust owner.
        host.touch(MotionEvent.ACTION_DOWN, 1, 400, 740);
        game.update(0.01f);
        assertEquals(1, (int) getField(game, "thrustPointerId"));
        // A full gesture by pointer 0 elsewhere leaves pointer 1's thrust in place.
        host.touch(MotionEvent.ACTION_DOWN, 0, 200, 300);
        host.touch(MotionEvent.ACTION_MOVE, 0, 200, 500);
        host.touch(MotionEvent.ACTION_UP, 0, 200, 500);
        game.update(0.01f);
        assertEquals(1, (int) getField(game, "thrustPointerId"));
        assertTrue(getField(game, "thrustIsPressed"));
        // Sliding the owner off the spot releases thrust. Sliding back on takes it again, and
        // lifting releases it.
        host.touch(MotionEvent.ACTION_MOVE, 1, 200, 740);
        game.update(0.01f);
        assertEquals(-1, (int) getField(game, "thrustPointerId"));
        assertFalse(getField(game, "thrustIsPressed"));
        host.touch(MotionEvent.ACTION_MOVE, 1, 400, 740);
        game.update(0.01f);
        assertEquals(1, (int) getField(game, "thrustPointerId"));
        host.touch(MotionEvent.ACTION_UP, 1, 400, 740);
        game.update(0.01f);
        assertFalse(getField(game, "thrustIsPressed"));
    }

    @Test
    public void pausedAndGameOverKeysResumeRetryOrLeave() {
        GameScreen game = running();
        // Key codes 4 and 23 are Android's BACK and DPAD_CENTER. From RUNNING, back pauses. Centre
        // then waits, and back is ignored while waiting. Centre resumes, and back while paused
        // leaves through a fade.
        key(game, 4);
        assertEquals("PAUSED", getField(game, "gameState").toString());
        key(game, 23);
        assertEquals("WAITING", getField(game, "gameState").toString());
        key(game, 4);
        assertEquals("WAITING", getField(game, "gameState").toString());
        key(game, 23);
        assertEquals("RUNNING", getField(game, "gameState").toString());
        key(game, 4);
        assertEquals("PAUSED", getField(game, "gameState").toString());
        key(game, 4);
        assertTrue(current() instanceof FadeTransitionScreen);

        GameScreen over = new GameScreen(host.activity);
        host.activity.setScreen(over);
        // Puts a new game straight into the state enum's fourth constant, treated here as game
        // over. Centre there starts another GameScreen, and back fades out.
        setField(over, "gameState", getField(game, "gameState").getClass().getEnumConstants()[3]);
        key(over, 23);
        assertTrue(current() instanceof GameScreen && current() != over);
        host.activity.setScreen(over);
        key(over, 4);
        assertTrue(current() instanceof FadeTransitionScreen);
    }
}

/*
 * Drives the game through Robolectric, each test starting a new Host and reaching the menu or the
 * game screen through the same helpers. After that, only taps, touches, keys, tilts and pause or
 * resume calls move it on. Taps and touches use 480 by 800 game coordinates, which Host scales to
 * the view. The tests read private fields such as gameState, bombs and scoreMultiplier by
 * reflection. Some call stopLoop and step a screen's update with fixed times, so the numbers they
 * check do not depend on real time. Tests share static state in Settings and Assets, which Host
 * resets when it starts.
 */
package uk.telnetor.nomnombeta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.getField;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import uk.dralaren.ads.AdBanner;

/** One test a feature, each from the game's own start, driven as a phone would. */
@RunWith(RobolectricTestRunner.class)
public class GameFeaturesTest {
    /**
     * Set by startToMenu, which every test calls before anything else, so close can always use it.
     */
    Host host;

    @After
    public void close() {
        // Stops the watcher thread and pauses the activity if it is still resumed, so one test's
        // game loop does not run on into the next.
        host.close();
    }

    void startToMenu() {
        host = new Host();
        // Waits up to 60 seconds of real time, checking the current screen every 20 ms.
        assertTrue(host.runUntilScreen(MainScreen.class, 60));
    }

    void startToGame() {
        startToMenu();
        // A tap at the centre of the 480 by 800 space takes the menu on to GameScreen.
        host.tap(240, 320);
        assertTrue(host.runUntilScreen(GameScreen.class, 60));
    }

    Object gameState() {
        // Only works while the current screen has a gameState field; callers compare its string
        // form.
        return getField(host.activity.getCurrentScreen(), "gameState");
    }

    @Test
    public void startFadesFromLoadingIntoMenuWithLoopingTrack() {
        startToMenu();
        // The watcher adds a class only when it differs from the last one it recorded, so this
        // checks the exact order of screens with nothing between them.
        assertEquals(List.of(LoadingScreen.class, FadeTransitionScreen.class, MainScreen.class), host.screensShown);
        assertNotNull(Assets.main_background);
        assertTrue(Assets.nom_track.isLooping());
        assertTrue(host.runUntil(() -> Assets.nom_track.isPlaying(), 2));
        // The menu shows: the Play button's red where MainScreen takes it
        host.run(0.3);
        // Host.run(0.3) gives the menu time to draw before this pixel is read, and the check
        // allows a range of colours rather than one exact value.
        int pixel = ScreenShadow.screen.getPixel(170, 355);
        assertTrue(Color.red(pixel) > 200 && Color.green(pixel) < 80);
    }

    @Test
    public void menuAnimatesHighlightsAndTogglesSound() {
        startToMenu();
        MainScreen menu = (MainScreen) host.activity.getCurrentScreen();
        host.touch(MotionEvent.ACTION_DOWN, 0, 240, 320);
        host.run(0.1);
        assertTrue(menu.isTouchDown);
        assertEquals(menu.playRect.left, (int) menu.touchAreaRect.left);
        // Moving to (20, 100), away from the button, clears the press highlight.
        host.touch(MotionEvent.ACTION_MOVE, 0, 20, 100);
        host.run(0.1);
        assertFalse(menu.isTouchDown);
        // The UP is still sent so that Host removes pointer 0 from its fingers; the next DOWN then
        // starts a new gesture with a fresh downTime.
        host.touch(MotionEvent.ACTION_UP, 0, 20, 100);

        // The same spot toggles the sound, so two taps bring it back to on.
        host.tap(40, 750);
        assertFalse(Settings.soundOn);
        assertFalse(Assets.nom_track.isPlaying());
        assertSame(ImageConfig.BUTTON_SOUND_OFF, menu.soundButton.sourceRect);
        host.tap(40, 750);
        assertTrue(Settings.soundOn);
        assertTrue(host.runUntil(() -> Assets.nom_track.isPlaying(), 2));
        assertSame(ImageConfig.BUTTON_SOUND_ON, menu.soundButton.sourceRect);

        // Reads the private head sprite and waits up to 8 s for its animation to start.
        AnimatedSprite head = getField(menu, "head");
        assertTrue(host.runUntil(head::isPlaying, 8));
    }

    @Test
    public void instructionsShowToast() {
        startToMenu();
        host.tap(240, 455);
        assertEquals("Instructions not implemented yet, please see game loading screen",
                ShadowToast.getTextOfLatestToast());
        assertTrue(host.activity.getCurrentScreen() instanceof MainScreen);
    }

    @Test
    public void exitCornerAsksAndYesSavesAndCloses() {
        startToMenu();
        // A tap near the bottom-right corner opens the exit dialog; the first pass takes No, the
        // second takes Yes.
        host.tap(420, 760);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Exit Game?", shadowOf(dialog).getTitle());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        host.run(0.2);
        assertFalse(dialog.isShowing());
        assertFalse(DialogDisplay.dialogOpen);
        assertFalse(host.activity.isFinishing());

        host.tap(420, 760);
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.run(0.2);
        assertTrue(host.activity.isFinishing());
        assertFalse(Assets.nom_track.isPlaying());
        // Choosing Yes also writes the settings file to the app's files directory.
        assertTrue(new File(host.activity.getFilesDir(), "nom_settings.nomset").exists());
    }

    @Test
    public void creditsScrollCoastAndBounceThenBack() {
        startToMenu();
        host.tap(250, 540);
        // With the loop paused, each credits.update(0.02f) below is the only thing that moves the
        // scroll.
        host.stopLoop();
        CreditsScreen credits = (CreditsScreen) host.activity.getCurrentScreen();
        host.touch(MotionEvent.ACTION_DOWN, 0, 240, 550);
        credits.update(0.02f);
        host.touch(MotionEvent.ACTION_MOVE, 0, 240, 500);
        credits.update(0.02f);
        host.touch(MotionEvent.ACTION_UP, 0, 240, 450);
        credits.update(0.02f);
        int released = credits.scrollOffset;
        // The finger went from 550 to 450, so the offset follows the drag by -100.
        assertEquals(-100, released);
        credits.update(0.02f);
        // One more 0.02 s step after release coasts the offset 42 further, from -100 to -142.
        assertEquals(released - 42, credits.scrollOffset);

        // Dragging down past the top bounces back to 0
        host.touch(MotionEvent.ACTION_DOWN, 0, 240, 200);
        credits.update(0.02f);
        // A 400-pixel drag would carry the offset from -142 to 258, past the top; instead it reads
        // 0 with the speed turned negative.
        host.touch(MotionEvent.ACTION_MOVE, 0, 240, 600);
        credits.update(0.02f);
        assertEquals(0, credits.scrollOffset);
        assertTrue(credits.scrollSpeed < 0);
        host.touch(MotionEvent.ACTION_UP, 0, 240, 600);

        // The bottom-left corner is the back link; one update is enough because the loop is
        // stopped.
        host.tap(70, 760);
        credits.update(0.02f);
        assertTrue(host.activity.getCurrentScreen() instanceof MainScreen);
    }

    @Test
    public void highScoreLinksCycleTablesThenBack() {
        startToMenu();
        host.tap(240, 650);
        HighScoreScreen scores = (HighScoreScreen) host.activity.getCurrentScreen();
        assertEquals(HighScoreScreen.ScreenMode.SCORE, scores.screenMode);
        host.tap(405, 755);
        // The link swaps in a new HighScoreScreen instance, so the test waits for a different
        // object rather than a different class.
        assertTrue(host.runUntil(() -> host.activity.getCurrentScreen() instanceof HighScoreScreen
                && host.activity.getCurrentScreen() != scores, 5));
        assertEquals(HighScoreScreen.ScreenMode.SIZE, ((HighScoreScreen) host.activity.getCurrentScreen()).screenMode);
        host.tap(70, 760);
        assertTrue(host.activity.getCurrentScreen() instanceof MainScreen);
    }

    @Test
    public void playLoadsGameThatWaitsForTouch() {
        startToGame();
        // Going to the game freed the menu background and loaded the game atlas.
        assertNull(Assets.main_background);
        assertNotNull(Assets.object_atlas);
        assertEquals("WAITING", gameState().toString());
        // Half a second passes with no touch, and the state stays WAITING.
        host.run(0.5);
        assertEquals("WAITING", gameState().toString());
        host.tap(240, 400);
        assertEquals("RUNNING", gameState().toString());
    }

    @Test
    public void playingThrustsTiltsEatsAndBombsFall() {
        startToGame();
        GameScreen game = (GameScreen) host.activity.getCurrentScreen();
        host.tap(240, 400);
        float x = game.world.player.getX();
        host.tilt(2f, 0.5f, 9f);
        host.run(0.3);
        // The tilt values (2, 0.5, 9) leave world gravity at 4.5, and the player's x falls.
        assertEquals(4.5f, game.world.gravity, 0.001f);
        assertTrue(game.world.player.getX() < x);
        float y = game.world.player.getY();
        // Holding the bottom-right corner for 0.5 s lowers the player's y.
        host.touch(MotionEvent.ACTION_DOWN, 0, 420, 740);
        host.run(0.5);
        host.touch(MotionEvent.ACTION_UP, 0, 420, 740);
        assertTrue(game.world.player.getY() < y);

        // Bombs are checked for at least one live, then all cleared, so the later update cannot
        // end the game.
        host.stopLoop();
        GameObject[] bombs = getField(game.world, "bombs");
        boolean live = false;
        for (GameObject bomb : bombs) {
            live |= bomb.isLive;
            bomb.isLive = false;
        }
        assertTrue(live);
        // The cat may have eaten a bonus in play, and another object may be falling onto it
        GameObject[] objects = getField(game.world, "gameObjects");
        for (GameObject object : objects)
            object.isLive = false;
        // Reuses a pooled object as a coffee worth 100; with a multiplier of 2 the score should
        // rise by 200.
        GameObject coffee = objects[0];
        coffee.type = GameObject.ObjectType.COFFEE;
        coffee.pointValue = 100;
        RulesTest.dropOnCat(game.world, coffee);
        int score = game.world.score;
        // The multiplier is read before the update, since eating may change it.
        int multiplier = getField(game.world, "scoreMultiplier");
        game.update(0.01f);
        assertEquals(score + 100 * multiplier, game.world.score);
        // Eating coffee switches the music to the speedy track.
        assertSame(Assets.speedy_track, Assets.current_track);
    }

    @Test
    public void pauseMutesResumesAndMenuLoadsMenu() {
        startToGame();
        host.tap(240, 400);
        // Top-left is the pause button; (395, 360) then turns sound off and (240, 470) leaves the
        // pause screen for WAITING.
        host.tap(40, 50);
        assertEquals("PAUSED", gameState().toString());
        host.tap(395, 360);
        assertFalse(Settings.soundOn);
        host.tap(240, 470);
        assertEquals("WAITING", gameState().toString());
        // 23 and 4 are KEYCODE_DPAD_CENTER and KEYCODE_BACK; Back is pressed while centre is still
        // held, and the game ends up PAUSED.
        host.key(KeyEvent.ACTION_DOWN, 23);
        host.run(0.2);
        host.key(KeyEvent.ACTION_DOWN, 4);
        host.run(0.2);
        host.key(KeyEvent.ACTION_UP, 4);
        host.key(KeyEvent.ACTION_UP, 23);
        assertEquals("PAUSED", gameState().toString());
        host.tap(90, 345);
        assertTrue(host.runUntilScreen(MainScreen.class, 60));
        // Going back to the menu freed the game's opaque UI image.
        assertNull(Assets.opaque_UI);
    }

    @Test
    public void leavingTheGamePausesSavesAndStopsTrack() {
        startToGame();
        // Left and back while the ready overlay shows: the pause screen's purple Menu button shows
        host.run(0.3);
        // Leaving and returning while the game is WAITING shows the pause screen, checked by the
        // purple pixel below.
        host.pause();
        host.resume();
        host.run(0.3);
        int pixel = ScreenShadow.screen.getPixel(90, 300);
        assertTrue(Color.blue(pixel) > 150 && Color.green(pixel) < 80);
        // The first tap leaves the pause screen and the second starts play, so the later pause
        // comes from leaving the app mid-game.
        host.tap(240, 470);
        host.tap(240, 400);
        GameScreen game = (GameScreen) host.activity.getCurrentScreen();
        host.pause();
        assertEquals("PAUSED", getField(game, "gameState").toString());
        assertFalse(Assets.current_track.isPlaying());
        assertTrue(new File(host.activity.getFilesDir(), "nom_settings.nomset").exists());
    }

    @Test
    public void gameOverVibratesAndAsksForNameOnEveryTable() {
        startToGame();
        host.tap(240, 400);
        host.stopLoop();
        GameScreen game = (GameScreen) host.activity.getCurrentScreen();
        // All ten fattest-cat entries are set to zero, so any result qualifies for that table.
        Settings.fattestCats = new int[10];
        Settings.lastScoreName = "Player";
        GameObject bomb = ((GameObject[]) getField(game.world, "bombs"))[0];
        RulesTest.dropOnCat(game.world, bomb);
        game.update(0.01f);
        assertEquals("GAMEOVER", gameState().toString());
        Vibrator vibrator = (Vibrator) host.activity.getSystemService(Context.VIBRATOR_SERVICE);
        // The shadow vibrator records a 500 ms vibration for the game over.
        assertEquals(500, shadowOf(vibrator).getMilliseconds());
        host.run(0.2);

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("New High Score!", shadowOf(dialog).getTitle());
        EditText name = (EditText) shadowOf(dialog).getView();
        assertEquals("Player", name.getText().toString());
        // The edit icon, while the dialog is open, opens no second one
        host.tap(game.editNameButton.destRect.centerX(), game.editNameButton.destRect.centerY());
        game.update(0.01f);
        host.run(0.2);
        assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
        name.setText("Longer than eight");
        // The 17-character text is cut to 8, so the field limits its length.
        assertEquals(8, name.getText().length());
        name.setText("Tess");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.run(0.1);
        game.update(0.01f);
        assertEquals("Tess", Settings.fattestCatNames[0]);

        // A touch at (350, 600) restarts, giving a new GameScreen instance rather than the same
        // one.
        host.touch(MotionEvent.ACTION_DOWN, 0, 350, 600);
        host.touch(MotionEvent.ACTION_UP, 0, 350, 600);
        game.update(0.01f);
        assertTrue(host.activity.getCurrentScreen() instanceof GameScreen);
        assertTrue(host.activity.getCurrentScreen() != game);
    }

    @Test
    public void settingsLoadOnStartAndSaveOnPause() throws Exception {
        // Builds the settings file: a sound flag, then ten groups of score, size, time and three
        // letters, then the last name. For i = 0 the group reads 900, 90, 99.5, A, B, C.
        StringBuilder file = new StringBuilder("false\n");
        for (int i = 0; i < 10; i++)
            file.append(900 - i).append('\n').append(90 - i).append('\n').append(99.5f - i).append("\nA\nB\nC\n");
        file.append("Zed\n");
        File dir = RuntimeEnvironment.getApplication().getFilesDir();
        dir.mkdirs();
        Files.write(new File(dir, "nom_settings.nomset").toPath(), file.toString().getBytes());

        startToMenu();
        assertFalse(Settings.soundOn);
        assertEquals(900, Settings.highScores[0]);
        // The time field of group 9 is 99.5 - 9 = 90.5, so the third line of each group loads into
        // longestTimes.
        assertEquals(90.5f, Settings.longestTimes[9], 0.001f);
        assertEquals("Zed", Settings.lastScoreName);
        host.run(0.3);
        assertFalse(Assets.nom_track.isPlaying());

        Settings.lastScoreName = "Amy";
        host.pause();
        String saved = new String(Files.readAllBytes(new File(dir, "nom_settings.nomset").toPath()));
        // Pausing saves the file again, and it must match the input exactly except for the changed
        // name.
        assertEquals(file.toString().replace("Zed", "Amy"), saved);
    }

    @Test
    public void backFromTheAppPlaysMenuTrackAgain() {
        startToMenu();
        // Leaving the app stops the menu track, and coming back must restart it within 3 s.
        host.pause();
        assertFalse(Assets.nom_track.isPlaying());
        host.resume();
        assertTrue(host.runUntil(() -> Assets.nom_track.isPlaying(), 3));
    }

    @Test
    public void screensShowAndHideTheAd() {
        startToGame();
        ViewGroup layout = (ViewGroup) host.view().getParent();
        // The ad banner is the second child of the layout that holds the game view; it shows while
        // the game waits and goes once play starts.
        View ad = layout.getChildAt(1);
        assertTrue(ad instanceof AdBanner);
        assertTrue(host.runUntil(() -> ad.getVisibility() == View.VISIBLE, 3));
        host.tap(240, 400);
        assertTrue(host.runUntil(() -> ad.getVisibility() == View.GONE, 3));
    }
}

/*
 * Main menu: plays an idle animation of the cat head on a timer and turns touch releases on fixed
 * screen areas into play, credits, high scores, an instructions toast, a sound toggle or an exit
 * prompt. Touch is read only while no dialog is open. Any event that is not a release fills
 * touchAreaRect with the pressed area and sets isTouchDown, which present draws as a rounded
 * highlight over the menu art. Sound state lives in Settings.soundOn and drives
 * Assets.current_track, which the constructor points at nom_track. Play hands off through a fade
 * to a LoadingScreen in MENU_TO_GAME mode.
 */
package uk.telnetor.nomnombeta;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;
import android.widget.Toast;

import java.util.List;

import uk.dralaren.implementation.JRSGame;
import uk.dralaren.interfaces.Game;
import uk.dralaren.interfaces.Graphics;
import uk.dralaren.interfaces.Input;
import uk.dralaren.interfaces.Screen;

public class MainScreen extends Screen {
    /**
     * Frame order matters: indices 0 and 1 are the two eating frames, 2 is CAT_HEAD_HAPPY and 3 is
     * CAT_HEAD_CONFUSED, matching the setStaticFrame(2) and (3) calls below.
     */
    private AnimatedSprite head = new AnimatedSprite(Assets.cat_atlas, 407, 268, 0.5f, new Rect[]{
            ImageConfig.CAT_HEAD_EAT1,
            ImageConfig.CAT_HEAD_EAT2,
            ImageConfig.CAT_HEAD_HAPPY,
            ImageConfig.CAT_HEAD_CONFUSED
    });
    final Rect playRect = new Rect(160, 275, 320, 365);
    final Rect instructionsRect = new Rect(80, 415, 420, 495);
    final Rect creditsRect = new Rect(145, 500, 355, 580);
    final Rect highScoresRect = new Rect(80, 610, 420, 690);
    /**
     * Reused for every highlight: each press copies the bounds of the area under the finger into
     * it rather than allocating a new rect.
     */
    final RectF touchAreaRect = new RectF();

    boolean isTouchDown = false;

    Sprite soundButton = new Sprite(Assets.transparent_icons, ImageConfig.BUTTON_SOUND_ON, 10, 690);

    Graphics graphics;

    private float counter = 0f;

    public MainScreen(Game game) {
        super(game);
        game.hideAd();
        graphics = game.getGraphics();
        head.setFrameCount(2);
        head.setStaticFrame(2);
        Assets.nom_track.setLooping(true);
        Assets.current_track = Assets.nom_track;
        soundButton.sourceRect = Settings.soundOn ? ImageConfig.BUTTON_SOUND_ON : ImageConfig.BUTTON_SOUND_OFF;
    }

    @Override
    public void update(float deltaTime) {
        if (!DialogDisplay.dialogOpen) {
            if (!head.isPlaying()) {
                // Idle cycle, with counter in seconds: past 4 s the confused frame shows nudged to
                // (400, 275); past 4.5 s the head returns to (407, 268) and starts; once it is
                // playing and counter passes 7 s, the happy frame is set and counter resets to 0.
                if (counter > 4f) {
                    head.setStaticFrame(3);
                    head.setX(400);
                    head.setY(275);
                }
                if (counter > 4.5) {
                    head.setX(407);
                    head.setY(268);
                    head.start();
                }
            } else if (counter > 7f) {
                head.setStaticFrame(2);
                counter = 0f;
            }

            head.update(deltaTime);

            List<Input.TouchEvent> touchEvents = game.getInput().getTouchEvents();
            game.getInput().getKeyEvents();

            int len = touchEvents.size();
            for (int i = 0; i < len; i++) {
                Input.TouchEvent event = touchEvents.get(i);

                // type 1: touch released
                if (event.type == 1) {
                    // Exit corner: the dialog is posted to the front of the handler's queue. This
                    // branch does not end the loop, but no later check can match because no button
                    // rect reaches below y 690.
                    if (event.x > 360 && event.y > 720) {
                        game.getHandler().postAtFrontOfQueue(new Runnable() {
                            @Override
                            public void run() {
                                DialogDisplay.confirmExit((JRSGame) game);
                            }
                        });
                    }
                    // The bottom-left corner (x < 90, y > 680) toggles sound. It takes the release
                    // from the high-scores button where the two meet, as it takes the press.
                    if (event.x < 90 && event.y > 680) {
                        // Flips Settings.soundOn, swaps the icon's source rect and pauses or plays
                        // current_track to match; continue skips the button checks for this event.
                        if (Settings.soundOn) {
                            Settings.soundOn = false;
                            soundButton.sourceRect = ImageConfig.BUTTON_SOUND_OFF;
                            Assets.current_track.pause();
                        } else {
                            Settings.soundOn = true;
                            soundButton.sourceRect = ImageConfig.BUTTON_SOUND_ON;
                            Assets.current_track.play();
                        }
                        isTouchDown = false;
                        continue;
                    }
                    if (Collision.isInBounds(event.x, event.y, playRect)) {
                        // The menu track stops before the hand-off, and return drops the remaining
                        // events, since this screen is being replaced.
                        Assets.current_track.stop();
                        game.setScreen(new FadeTransitionScreen(game, this,
                                new LoadingScreen(game, LoadingScreen.LoadingMode.MENU_TO_GAME),
                                1.0f));
                        return;
                    }
                    if (Collision.isInBounds(event.x, event.y, creditsRect)) {
                        game.setScreen(new CreditsScreen(game));
                        return;
                    }
                    if (Collision.isInBounds(event.x, event.y, instructionsRect)) {
                        // The Toast is built and shown inside a Runnable on the game's Handler,
                        // not directly in update.
                        game.getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                Toast toast = Toast.makeText((Context) game, "Instructions not implemented yet, please see game loading screen", Toast.LENGTH_LONG);
                                toast.show();
                            }
                        });
                        isTouchDown = false;
                        return;
                    }
                    if (Collision.isInBounds(event.x, event.y, highScoresRect)) {
                        game.setScreen(new HighScoreScreen(game, HighScoreScreen.ScreenMode.SCORE));
                        return;
                    }

                    // A release outside every button clears the highlight.
                    isTouchDown = false;
                } else {
                    // A press or drag moves the highlight to whichever area is under the finger,
                    // and clears it when the finger is outside all of them.
                    if (event.x > 360 && event.y > 720) {
                        touchAreaRect.left = 360;
                        touchAreaRect.top = 720;
                        touchAreaRect.right = 480;
                        touchAreaRect.bottom = 800;
                        isTouchDown = true;
                    } else if (event.x < 90 && event.y > 680) {
                        // The highlight uses the sound sprite's own destRect, not the wider corner
                        // that accepts the touch.
                        touchAreaRect.left = soundButton.destRect.left;
                        touchAreaRect.top = soundButton.destRect.top;
                        touchAreaRect.right = soundButton.destRect.right;
                        touchAreaRect.bottom = soundButton.destRect.bottom;
                        isTouchDown = true;
                    } else if (Collision.isInBounds(event.x, event.y, playRect)) {
                        touchAreaRect.left = playRect.left;
                        touchAreaRect.right = playRect.right;
                        touchAreaRect.top = playRect.top;
                        touchAreaRect.bottom = playRect.bottom;
                        isTouchDown = true;
                    } else if (Collision.isInBounds(event.x, event.y, instructionsRect)) {
                        touchAreaRect.left = instructionsRect.left;
                        touchAreaRect.right = instructionsRect.right;
                        touchAreaRect.top = instructionsRect.top;
                        touchAreaRect.bottom = instructionsRect.bottom;
                        isTouchDown = true;
                    } else if (Collision.isInBounds(event.x, event.y, highScoresRect)) {
                        touchAreaRect.left = highScoresRect.left;
                        touchAreaRect.right = highScoresRect.right;
                        touchAreaRect.top = highScoresRect.top;
                        touchAreaRect.bottom = highScoresRect.bottom;
                        isTouchDown = true;
                    } else if (Collision.isInBounds(event.x, event.y, creditsRect)) {
                        touchAreaRect.left = creditsRect.left;
                        touchAreaRect.right = creditsRect.right;
                        touchAreaRect.top = creditsRect.top;
                        touchAreaRect.bottom = creditsRect.bottom;
                        isTouchDown = true;
                    } else {
                        isTouchDown = false;
                    }
                }
            }
        }

        // counter advances even while a dialog is open, so after the dialog closes the idle cycle
        // can jump straight to a later step.
        counter += deltaTime;
    }

    @Override
    public void present(float deltaTime) {
        graphics.drawPixelmap(Assets.main_background, 0, 0);
        graphics.drawPixelmap(head.image, head.sourceRect, head.destRect);
        graphics.drawPixelmap(Assets.transparent_icons, soundButton.sourceRect, soundButton.destRect);
        if (isTouchDown) {
            graphics.drawRoundRect(touchAreaRect, 10f, ImageConfig.COLOR_PRESSED, 128);
        }
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {
        // onPause in the activity stops the track, so it is restarted here only when sound is on
        // and it is not already playing.
        if (Settings.soundOn && !Assets.current_track.isPlaying()) {
            Assets.current_track.play();
        }
    }

    @Override
    public void dispose() {

    }
}

/*
 * Runs one play session as a four-state machine (waiting, running, paused, game over) that the
 * game loop drives each frame. `update` refreshes the touch and key event lists and hands them to
 * the update method for the current state, and `present` draws that same state. The update methods
 * change `gameState`, and the present methods read it. `displayFrozen` is shared by both sides: an
 * overlay is drawn once, captured, and then only the capture is redrawn until a transition clears
 * the flag. At game over the score goes into `Settings`, and the high-score name dialog is posted
 * to the UI thread.
 */
package uk.telnetor.nomnombeta;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Vibrator;
import android.view.KeyEvent;

import java.text.DecimalFormat;
import java.util.List;

import uk.dralaren.implementation.JRSGraphics;
import uk.dralaren.interfaces.Game;
import uk.dralaren.interfaces.Graphics;
import uk.dralaren.interfaces.Input;
import uk.dralaren.interfaces.Screen;

public class GameScreen extends Screen {

    // Game state constants by enumeration
    enum GameState {
        WAITING,
        RUNNING,
        PAUSED,
        GAMEOVER
    }

    private Graphics graphics;
    Vibrator vibrator;

    List<Input.TouchEvent> touchEvents;
    List<Input.KeyEvent> keyEvents;

    private GameState gameState;
    /**
     * True once an overlay frame has been captured. While it is set, the waiting, paused and
     * game-over presenters only redraw that capture, so every change that should be seen must set
     * it back to false.
     */
    private boolean displayFrozen = false;
    private boolean gameIsNew;
    private boolean keysAreDown = false;
    private boolean thrustIsPressed = false;
    /**
     * While true and the display is frozen, `presentGameOver` draws a grey "Please Wait" box over
     * the capture each frame. A closed name dialog clears it.
     */
    private boolean dialogPending = false;
    /**
     * Pointer id of the finger holding the thrust button, or -1 when no finger holds it. Thrust
     * continues after the touch loop for as long as this is not -1.
     */
    private int thrustPointerId = -1;
    /**
     * Sizes of the event lists, cached once per frame in `update` so that every state method loops
     * over the same counts.
     */
    private int touchArraySize = 0, keyArraySize = 0;
    /**
     * Scale the device tilt readings into horizontal velocity change and gravity in
     * `updateRunning`.
     */
    private int accelMultiplierX, accelMultiplierY;
    /**
     * Filled by `Settings.addScore` with one rank per slot. `presentGameOver` draws slot 0 beside
     * the score, slot 1 beside the weight and slot 2 beside the time, and skips negative slots.
     * The same array lets `Settings.changeScoreName` rename the entries that were just added.
     */
    private int[] scorePos = new int[3];
    /**
     * Result of `Settings.addScore` for this game. It chooses between the congratulations layout
     * and a random game-over message, and it allows the edit-name button.
     */
    private boolean hasPlaced;

    DecimalFormat decimal = new DecimalFormat("#.##");

    // Screen elements
    World world;
    /**
     * `soundButton`'s source rect is switched between the on and off icons whenever sound is
     * toggled on the pause screen.
     */
    Sprite soundButton = new Sprite(Assets.transparent_icons, ImageConfig.BUTTON_SOUND_ON, 360, 310),
            editNameButton = new Sprite(Assets.opaque_UI, ImageConfig.UI_EDIT_ICON, 0, 273);
    /**
     * Target areas for the rank digit images drawn on the game-over screen.
     */
    final Rect scorePosRect = new Rect(370, 350, 430, 400),
            timePosRect = new Rect(370, 420, 430, 470),
            weightPosRect = new Rect(370, 490, 430, 540);
    final Sprite bottomBar = new Sprite(Assets.opaque_UI, ImageConfig.UI_BOTTOM_BAR, 0, 660),
            congratulationsBackground = new Sprite(Assets.opaque_UI, ImageConfig.UI_CONGRATULATIONS, 50, 200),
            thrustDownImage = new Sprite(Assets.opaque_UI, ImageConfig.UI_THRUST_PRESSED, 367, 687), //Thrust
            pauseButton = new Sprite(Assets.transparent_icons, ImageConfig.BUTTON_PAUSE, 10, 10); //Pause

    /**
     * Builds a session that starts in WAITING with `gameIsNew` set, so the first waiting overlay
     * shows the instructions image.
     */
    public GameScreen(Game game) {
        super(game);
        vibrator = (Vibrator) game.getContext().getSystemService(Context.VIBRATOR_SERVICE);

        touchEvents = game.getInput().getTouchEvents();
        keyEvents = game.getInput().getKeyEvents();

        graphics = game.getGraphics();
        // World height 660 matches the y of the bottom bar, so play happens above the bar.
        world = new World(graphics.getWidth() - 1, 660);

        gameState = GameState.WAITING;
        accelMultiplierX = Settings.DEFAULT_ACCEL_MULTIPLIER_X;
        accelMultiplierY = Settings.DEFAULT_ACCEL_MULTIPLIER_Y;
        Assets.game_track.setLooping(true);
        gameIsNew = true;
        // Makes the sound icon agree with the saved sound setting before the pause screen is first
        // drawn.
        soundButton.sourceRect = Settings.soundOn? ImageConfig.BUTTON_SOUND_ON: ImageConfig.BUTTON_SOUND_OFF;
    }

    /**
     * feed the engine dumbed down input, frame time
     */
    @Override
    public void update(float deltaTime) {
        // The lists are fetched again every frame. `keysAreDown` only means that some key event
        // arrived, and the state methods narrow it further.
        touchEvents = game.getInput().getTouchEvents();
        keyEvents = game.getInput().getKeyEvents();
        touchArraySize = touchEvents.size();
        keyArraySize = keyEvents.size();
        keysAreDown = keyArraySize > 0;

        switch (gameState) {
            case WAITING:
                updateWaiting();
                break;
            case RUNNING:
                updateRunning(deltaTime);
                break;
            case PAUSED:
                updatePaused();
                break;
            case GAMEOVER:
                updateGameOver();
                break;
        }
    }

    @Override
    public void present(float deltaTime) {

        switch (gameState) {
            case WAITING:
                presentWaiting();
                break;
            case RUNNING:
                presentRunning();
                break;
            case PAUSED:
                presentPaused();
                break;
            case GAMEOVER:
                presentGameOver();
                break;
        }
    }

    @Override
    public void pause() {
        Assets.current_track.pause();
        // A finished game stays on its result screen. Any other state becomes PAUSED, so play does
        // not resume by itself, and the pause screen is drawn afresh over any frozen overlay.
        if (gameState != GameState.GAMEOVER) {
            gameState = GameState.PAUSED;
            displayFrozen = false;
        }
    }

    @Override
    public void resume() {
    }

    @Override
    public void dispose() {
    }

    /**
     * Starts play on any touch event, or on a DPAD centre event of type 0. Other keys are ignored
     * here.
     */
    void updateWaiting() {

        if (keysAreDown) {
            // `keysAreDown` is reused: it is cleared, then set again only when a matching DPAD
            // centre event is found.
            keysAreDown = false;
            for (int i = 0; i < keyArraySize; i++) {
                if (keyEvents.get(i).keyCode == KeyEvent.KEYCODE_DPAD_CENTER &&
                        keyEvents.get(i).type == 0) {
                    keysAreDown = true;
                }
            }
        }

        if (touchArraySize > 0 || keysAreDown) {
            Assets.current_track.play();
            // The ad shown by the waiting overlay is hidden as play starts. Clearing
            // `displayFrozen` lets a later pause or wait draw a fresh overlay.
            game.hideAd();
            gameState = GameState.RUNNING;
            displayFrozen = false;
            if (gameIsNew) {
                // Once cleared, later waiting overlays draw a white tint instead of the
                // instructions.
                gameIsNew = false;
            }
        }
    }

    /**
     * Turns input and tilt into player thrust and motion, then steps the world. A pause request
     * returns at once, so the world is not updated in that frame.
     */
    void updateRunning(float deltaTime) {

        //Allows keypad control (DPAD centre, back)
        if (keysAreDown) {
            // `isKeyDown` polls the held state, so holding DPAD centre keeps thrusting even in
            // frames without a new key event.
            if (game.getInput().isKeyDown(KeyEvent.KEYCODE_DPAD_CENTER)) {
                world.player.thrustUp();
                thrustIsPressed = true;
            }
            if (game.getInput().isKeyDown(KeyEvent.KEYCODE_BACK)) {
                gameState = GameState.PAUSED;
                return;
            }
        }

        //Sort touch input (0 = down, 1 = up, 2 = dragged)
        for (int i = 0; i < touchArraySize; i++) {

            Input.TouchEvent touchEvent = touchEvents.get(i);

            // Events from the finger that owns the thrust button either keep thrust going or
            // release it.
            if (touchEvent.pointer == thrustPointerId) {
                switch (touchEvent.type) {
                    case 2:
                        // Move outside thrust button, cancel
                        if (touchEvent.x < 290 || touchEvent.y < 660) {
                            thrustPointerId = -1;
                            thrustIsPressed = false;
                        } else { // Otherwise update thrust
                            world.player.thrustUp();
                        }
                        break;
                    case 1: // Thrust finger lifted
                        thrustPointerId = -1;
                        thrustIsPressed = false;
                        break;
                    default: // For everything else update thrust
                        world.player.thrustUp();
                        break;

                }
            } else { //If it's not using the thrust finger id check for a new press or pause
                switch (touchEvent.type) {
                    case 0:
                    case 2: //Thrust button press or drag in
                        // A press, or a drag into the button area, claims thrust for this pointer.
                        // A point exactly on x 290 or y 660 neither claims nor cancels thrust.
                        if (touchEvent.x > 290 && touchEvent.y > 660) {
                            thrustPointerId = touchEvent.pointer;
                            thrustIsPressed = true;
                        }
                        break;

                    case 1: //Pause button lift or some other scrap
                        // Only a lift in the top-left corner (x below 90, y below 110) pauses,
                        // which matches the pause button position.
                        if (touchEvent.x < 90 && touchEvent.y < 110) {
                            gameState = GameState.PAUSED;
                            return;
                        }
                        break;
                }
            }
        }

        /*
         * If the thrust finger is raised or keypad centre is not down then thrust is off,
         * otherwise thrust up
         */
        if (thrustPointerId == -1 && !game.getInput().isKeyDown(KeyEvent.KEYCODE_DPAD_CENTER))
            thrustIsPressed = false;
        else
            world.player.thrustUp();

        //Update horizontal accel. according to device tilt above 0.2 in either direction
        float accelX = game.getInput().getAccelX();
        // Dead zone of ±0.2. For example, accelX 0.5 with a multiplier of 4 takes 2 from `velX`,
        // while a tilt of 0.1 leaves `velX` unchanged.
        if (accelX > 0.2 || accelX < -0.2) {
            world.player.velX -= accelMultiplierX * accelX;
        }

        //Update gravity according to device tilt above 0.2 in either direction
        float accelY = game.getInput().getAccelY();
        // Gravity is replaced rather than added to, and only outside the dead zone. Inside the
        // dead zone the previous gravity stays as it is.
        if (accelY > 0.2 || accelY < -0.2) world.gravity = accelMultiplierY * accelY;

        //Update the world
        if (world.update(deltaTime) == GameState.GAMEOVER) {

            // Runs in the single frame where the world reports death: vibrate for 500 ms, switch
            // state, and record the score, which also fills `scorePos`.
            vibrator.vibrate(500L); //Vibrate on player death
            gameState = GameState.GAMEOVER;
            hasPlaced = Settings.addScore(world.score, world.catWeight, world.gameTimer, scorePos);
            // The name dialog opens only for a placed score, and the `dialogOpen` check stops a
            // second dialog from stacking on an open one.
            if (hasPlaced && !DialogDisplay.dialogOpen) {
                // Run the activity game dialog on the UI thread
                game.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        DialogDisplay.getHighScoreName((Context) game);
                    }
                });
            }
        }
    }


    /**
     * Handles only key-down events and touch lifts. The first action that matches ends the
     * handling for this frame.
     */
    void updatePaused() {
        //Stop music
        if (Assets.current_track.isPlaying()) Assets.current_track.pause();
        //Keys to resume game or return to menu
        if (keysAreDown) {
            for (int i = 0; i < keyArraySize; i++) {
                if (keyEvents.get(i).type == 0) {
                    if (keyEvents.get(i).keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                        // Resume goes to WAITING, not RUNNING, so the player must tap again to
                        // play. The thrust pointer is reset so that a finger held before the pause
                        // does not keep thrusting.
                        gameState = GameState.WAITING;
                        displayFrozen = false;
                        thrustPointerId = -1;
                        return;
                    } else if (keyEvents.get(i).keyCode == KeyEvent.KEYCODE_BACK) {
                        game.setScreen(new FadeTransitionScreen(game, this, new LoadingScreen(game, LoadingScreen.LoadingMode.GAME_TO_MENU), 1));
                        return;
                    }
                }
            }
        }
        /*Touch events to sound button, resume and return to menu on individual cases*/
        for (int i = 0; i < touchArraySize; i++) {

            Input.TouchEvent touchEvent = touchEvents.get(i);

            // Each lift is tested against the sound button (with a tolerance of 5), the resume
            // circle and the menu circle, in that order.
            if (touchEvent.type == 1) {

                if (Collision.isInBounds(5, touchEvent.x, touchEvent.y, soundButton.destRect)) {

                    if (Settings.soundOn) {
                        Settings.soundOn = false;
                        soundButton.sourceRect = ImageConfig.BUTTON_SOUND_OFF;
                        Assets.setGameAudioOff();
                    } else {
                        Settings.soundOn = true;
                        soundButton.sourceRect = ImageConfig.BUTTON_SOUND_ON;
                        Assets.setGameAudioOn();
                    }
                    // Unfreezing redraws the pause overlay so the new sound icon appears.
                    displayFrozen = false;
                    break;
                }

                //Resume
                if (Collision.isCircleTouching(0, touchEvent.x, touchEvent.y, 140,
                        240, 470)) {
                    gameState = GameState.WAITING;
                    displayFrozen = false;
                    thrustPointerId = -1;
                    break;
                }

                //Menu
                if (Collision.isCircleTouching(0, touchEvent.x, touchEvent.y, 70,
                        90, 345)) {
                    game.setScreen(new FadeTransitionScreen(game, this, new LoadingScreen(game, LoadingScreen.LoadingMode.GAME_TO_MENU), 1));
                    break;
                }
            }
        }
    }

    /**
     * Stops the music, then handles a restart or the menu by key or touch, a finished name dialog,
     * and requests to edit the name.
     */
    void updateGameOver() {

        if (Assets.current_track.isPlaying()) Assets.current_track.stop();

        if (keysAreDown) {
            for (int i = 0; i < keyArraySize; i++) {
                if (keyEvents.get(i).type == 0) {
                    if (keyEvents.get(i).keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                        // A new `GameScreen` starts a fresh session in WAITING. This instance's
                        // world and state are dropped.
                        game.setScreen(new GameScreen(game));
                        return;
                    } else if (keyEvents.get(i).keyCode == KeyEvent.KEYCODE_BACK) {
                        game.setScreen(new FadeTransitionScreen(game, this, new LoadingScreen(game, LoadingScreen.LoadingMode.GAME_TO_MENU), 1));
                        return;
                    }
                }
            }
        }

        //If a high score dialog has closed
        if (Settings.nameUpdated) {
            Settings.changeScoreName(Settings.lastScoreName, scorePos);
            displayFrozen = false;
            dialogPending = false;
            Settings.nameUpdated = false;
        }

        for (int i = 0; i < touchArraySize; i++) {

            Input.TouchEvent touchEvent = touchEvents.get(i);

            if (touchEvent.type == 1) {
                //Return to Menu, or a new game
                if (touchEvent.y > 560 && touchEvent.y < 660) {
                    if (touchEvent.x < 200) {
                        game.setScreen(new FadeTransitionScreen(game, this, new LoadingScreen(game, LoadingScreen.LoadingMode.GAME_TO_MENU), 1));
                        break;
                    } else if (touchEvent.x > 280) {
                        game.setScreen(new GameScreen(game));
                        break;
                    }
                }
                //Edit name
                if (hasPlaced && Collision.isInBounds(touchEvent.x, touchEvent.y, editNameButton.destRect) && !DialogDisplay.dialogOpen) {
                    game.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            DialogDisplay.getHighScoreName((Context) game);
                        }
                    });
                }
            }
        }
    }

    /**
     * When not frozen, draws the current world under a white tint (or under the instructions on
     * the first wait), adds the READY header and captures the frame. Later frames redraw only that
     * capture.
     */
    void presentWaiting() {
        if (displayFrozen) {
            graphics.drawScreenCapture();
        } else {
            // The ad is requested only when the overlay is built, not on every frozen frame.
            game.showAd();
            presentRunning();
            //First play configuration
            if (!gameIsNew)
                graphics.drawTint(Color.WHITE, 100);
            else
                graphics.drawPixelmap(Assets.ready_instructions, 0, 0);

            graphics.drawPixelmap(Assets.ready_header, ImageConfig.UI_READY, 111, 320);

            graphics.captureScreen();
            displayFrozen = true;
        }
    }

    void presentRunning() {

        // Draws the world, then the bottom bar, the pressed-thrust image while thrust is held, and
        // the score text. The waiting and paused overlays build on this frame.
        world.present(graphics, pauseButton.destRect);
        graphics.drawPixelmap(Assets.opaque_UI, ImageConfig.UI_BOTTOM_BAR, bottomBar.destRect);

        if (thrustIsPressed)
            graphics.drawPixelmap(Assets.opaque_UI, thrustDownImage.sourceRect, thrustDownImage.destRect);

        graphics.drawText(30, 770, world.scoreString);
    }

    /**
     * Draws the running frame under a stronger tint with the pause panel and sound icon, then
     * captures it once, just as `presentWaiting` does.
     */
    void presentPaused() {

        if (displayFrozen) {

            graphics.drawScreenCapture();

        } else {
            game.showAd();

            presentRunning();
            graphics.drawTint(Color.WHITE, 125);
            graphics.drawPixelmap(Assets.pause_screen, 0, 120);
            graphics.drawPixelmap(soundButton.image, soundButton.sourceRect, soundButton.destRect);

            graphics.captureScreen();
            displayFrozen = true;
        }
    }

    /**
     * Builds the result screen once, captures it, and then redraws the capture, adding the "Please
     * Wait" box while a dialog is pending.
     */
    void presentGameOver() {

        if (displayFrozen) {

            graphics.drawScreenCapture();
            if (dialogPending) {
                graphics.drawRect(50, 250, 380, 80, Color.rgb(155, 155, 155));
                graphics.drawText(graphics.getWidth() / 2, 320, 60, "Please Wait", Paint.Align.CENTER);
            }
        } else {
            game.showAd();

            graphics.drawPixelmap(Assets.game_over_screen, 0, 0);
            graphics.drawPixelmap(Assets.opaque_UI, ImageConfig.UI_BOTTOM_BAR, bottomBar.destRect);
            graphics.drawText(30, 770, "" + world.score);

            //Current seconds survived
            graphics.drawText(140, 705, 25, String.format("%.2f", world.gameTimer));

            //World text, changed with greyscale colour of 55.
            graphics.setTextColor(Color.rgb(55, 55, 55));
            // The random message is chosen only when the screen is rebuilt, so it stays the same
            // while the display is frozen.
            if (!hasPlaced) {
                //Custom text font and Message
                graphics.setTextFont(JRSGraphics.MVBOLI);
                graphics.setTextAlign(Paint.Align.CENTER);
                graphics.drawMultiLineText(graphics.getWidth() / 2, 255, 50,
                        ImageConfig.TEXT_GAME_OVER_MESSAGE[world.random.nextInt(ImageConfig.TEXT_GAME_OVER_MESSAGE.length)]);

                // Font and alignment are set back here so the score, time and weight text below
                // draws in SHOWG, left-aligned.
                graphics.setTextFont(JRSGraphics.SHOWG);
                graphics.setTextAlign(Paint.Align.LEFT);

            } else {
                //Draw congratulations message and allow name edit
                graphics.drawPixelmap(Assets.opaque_UI, congratulationsBackground.sourceRect, congratulationsBackground.destRect);
                // An empty name measures as 0, which puts the edit icon at x 250. A name 120 wide
                // moves it to x 310, so the icon moves right by half the name's width.
                int nameWidth = Settings.lastScoreName.length() > 0 ? graphics.measureText(50, Settings.lastScoreName) : 0;
                editNameButton.setX(50 + 200 + (nameWidth / 2));
                graphics.drawText(graphics.getWidth() / 2, 320, 50, Settings.lastScoreName, Paint.Align.CENTER);
                graphics.drawPixelmap(editNameButton.image, editNameButton.sourceRect, editNameButton.destRect);

                if (scorePos[0] >= 0)
                    graphics.drawPixelmap(Assets.transparent_icons, ImageConfig.UI_NUMBERS[scorePos[0]], scorePosRect);

                if (scorePos[1] >= 0)
                    graphics.drawPixelmap(Assets.transparent_icons, ImageConfig.UI_NUMBERS[scorePos[1]], weightPosRect);

                if (scorePos[2] >= 0)
                    graphics.drawPixelmap(Assets.transparent_icons, ImageConfig.UI_NUMBERS[scorePos[2]], timePosRect);

            }

            //Draw recorded score, time & weight
            graphics.drawText(200, 400, 60, String.valueOf(world.score));
            graphics.drawText(200, 470, 48, String.format("%.2f", world.gameTimer));
            graphics.drawText(200, 540, 48, String.valueOf(world.catWeight));

            // The text colour goes back to black so other screens that draw text are not left with
            // the grey.
            graphics.setTextColor(Color.BLACK);

            // Capturing after all drawing means frozen frames show the full result screen,
            // including the rank digits.
            graphics.captureScreen();
            displayFrozen = true;
        }
    }
}

/*
 * Loads and frees the game's shared static Assets when moving between the splash, the main menu
 * and the game, then hands control to the next screen. The LoadingMode given at construction picks
 * the path. FIRST_RUN loads the splash on its first update and on the next loads the common and
 * menu assets and the settings. MENU_TO_GAME frees the menu assets and loads the game assets, and
 * GAME_TO_MENU does the reverse. Each path ends in game.setScreen, the menu-bound ones through a
 * fade that is given this screen as the outgoing one.
 */
package uk.telnetor.nomnombeta;

import android.content.Context;

import uk.dralaren.interfaces.Game;
import uk.dralaren.interfaces.Graphics;
import uk.dralaren.interfaces.Pixelmap;
import uk.dralaren.interfaces.Screen;

public class LoadingScreen extends Screen {
    private Graphics graphics;
    LoadingMode loadingMode;
    Pixelmap splash_screen;
    /**
     * Set by the first FIRST_RUN update, so the splash image loads once and the heavy loading
     * waits for the following update.
     */
    boolean hasLoadedSplash = false;
    /**
     * Lets the two transition modes do nothing on their first update, so present can draw the
     * ready image before the blocking load runs on the next one.
     */
    boolean firstUpdateCall = true;

    public LoadingScreen(Game game, LoadingMode loadingMode) {
        super(game);
        graphics = game.getGraphics();
        this.loadingMode = loadingMode;
    }

    @Override
    public void update(float deltaTime) {
        switch (loadingMode) {
            case FIRST_RUN:
                updateFirstRun();
                break;
            case MENU_TO_GAME:
                if (firstUpdateCall) {
                    firstUpdateCall = false;
                    break;
                }
                updateMenuToGame();
                break;
            case GAME_TO_MENU:
                if (firstUpdateCall) {
                    firstUpdateCall = false;
                    break;
                }
                updateGameToMenu();
                break;
        }
    }

    @Override
    public void present(float deltaTime) {
        switch (loadingMode) {
            case FIRST_RUN:
                graphics.drawPixelmap(splash_screen, 0, 0);
                break;
            case MENU_TO_GAME:
                graphics.drawPixelmap(Assets.ready_instructions, 0, 0);
                // The header is cut from ready_header with the UI_LOADING source rect and drawn at
                // (96, 367); the default branch, GAME_TO_MENU, draws only this header with no
                // full-screen image under it.
                graphics.drawPixelmap(Assets.ready_header, ImageConfig.UI_LOADING, 96, 367);
                break;
            default:
                graphics.drawPixelmap(Assets.ready_header, ImageConfig.UI_LOADING, 96, 367);
        }
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void dispose() {

    }

    void updateFirstRun() {
        if (!hasLoadedSplash) {
            // RGB565 is the opaque 16-bit format, used for full-screen images, while images that
            // need transparency are loaded as ARGB8888.
            splash_screen = graphics.newPixelmap("images/loading_screen.jpg", Graphics.PixelmapFormat.RGB565);
            hasLoadedSplash = true;
        } else {
            // These loads must come before MainScreen is built: its field initialisers read
            // Assets.cat_atlas and Assets.transparent_icons, and its constructor reads
            // Assets.nom_track.
            loadCommonAssets();
            loadMainAssets();
            // Settings are loaded before MainScreen too, because its constructor picks the sound
            // icon from Settings.soundOn.
            Settings.load(game.getFileIO(), (Context) game);
            game.setScreen(new FadeTransitionScreen(game, this, new MainScreen(game), 1.0f));
        }
    }

    void updateMenuToGame() {
        // Menu assets are freed before the game set loads, so on this path the two sets are not
        // held in memory together.
        disposeMainAssets();
        loadGameAssets();

        // loadGameAssets started all four tracks; stopping the three alternates leaves game_track,
        // which is stopped as well below when sound is off.
        Assets.speedy_track.stop();
        Assets.kiddy_track.stop();
        Assets.chill_track.stop();

        game.setScreen(new GameScreen(game));
        if (Settings.soundOn) {
            Assets.setGameAudioOn();
        } else {
            Assets.game_track.stop();
        }
    }

    void updateGameToMenu() {
        // The order is the reverse of updateMenuToGame: the menu set loads first, since the
        // MainScreen built below reads Assets.nom_track in its constructor.
        loadMainAssets();
        disposeGameAssets();
        game.setScreen(new FadeTransitionScreen(game, this, new MainScreen(game), 1.0f));
    }

    /**
     * Called only from updateFirstRun, and neither dispose method frees these four images, so they
     * stay loaded through every later transition.
     */
    void loadCommonAssets() {
        Assets.transparent_icons = graphics.newPixelmap("images/transparent_icons.png", Graphics.PixelmapFormat.ARGB8888);
        Assets.cat_atlas = graphics.newPixelmap("images/cat_atlas_hq_BLK.png", Graphics.PixelmapFormat.ARGB8888);
        Assets.ready_instructions = graphics.newPixelmap("images/ready_instructions.png", Graphics.PixelmapFormat.RGB565);
        Assets.ready_header = graphics.newPixelmap("images/ready_header.png", Graphics.PixelmapFormat.ARGB8888);
    }

    void loadMainAssets() {
        //main menu assets

        Assets.main_background = graphics.newPixelmap("images/main_screen.png", Graphics.PixelmapFormat.RGB565);
        Assets.credits_background = graphics.newPixelmap("images/credits_screen.png", Graphics.PixelmapFormat.RGB565);
        Assets.high_score_background = graphics.newPixelmap("images/high_score_screen.png", Graphics.PixelmapFormat.RGB565);
        Assets.high_score_overlay = graphics.newPixelmap("images/high_score_overlay.png", Graphics.PixelmapFormat.ARGB8888);
        Assets.nom_track = game.getAudio().newMusic("music/main_theme.ogg");
    }

    void disposeMainAssets() {
        // main_background stands for the whole menu group: when it is null nothing is freed, so a
        // second call after the fields were nulled does nothing.
        if (Assets.main_background != null) {
            Assets.main_background.dispose();
            Assets.credits_background.dispose();
            Assets.high_score_background.dispose();
            Assets.high_score_overlay.dispose();
            Assets.nom_track.dispose();
            System.gc();
            Assets.main_background = null;
            Assets.credits_background = null;
            Assets.high_score_background = null;
            Assets.high_score_overlay = null;
            Assets.nom_track = null;
            System.gc();
        }
    }

    /**
     * Called only from updateMenuToGame; the four tracks are created and started here, and the
     * caller decides which keep playing.
     */
    void loadGameAssets() {
        Assets.speedy_track = game.getAudio().newMusic("music/no_bonusing.ogg");
        Assets.kiddy_track = game.getAudio().newMusic("music/kid_music_uncut.ogg");
        Assets.chill_track = game.getAudio().newMusic("music/chill_out.ogg");

        Assets.game_track = game.getAudio().newMusic("music/sugar_plum.ogg");
        Assets.setGameAudioOff();

        Assets.opaque_UI = graphics.newPixelmap("images/opaque_ui.png", Graphics.PixelmapFormat.RGB565);

        Assets.game_track.play();
        Assets.speedy_track.play();
        Assets.kiddy_track.play();
        Assets.chill_track.play();

        Assets.cloud_background = graphics.newPixelmap("images/cloud_bg.png", Graphics.PixelmapFormat.RGB565);
        graphics.drawPixelmap(Assets.cloud_background, 0, 0);

        Assets.coffee_background = graphics.newPixelmap("images/coffee_background.png", Graphics.PixelmapFormat.RGB565);
        graphics.drawPixelmap(Assets.coffee_background, 0, 0);

        Assets.ice_background = graphics.newPixelmap("images/ice_background.png", Graphics.PixelmapFormat.RGB565);
        graphics.drawPixelmap(Assets.ice_background, 0, 0);

        // Loads twist_background_0.jpg to twist_background_3.jpg into slots 0 to 3, so
        // Assets.twist_background must have at least four slots.
        for (int i = 0; i < 4; i++) {
            Assets.twist_background[i] = graphics.newPixelmap("images/twist_background_" + i + ".jpg", Graphics.PixelmapFormat.RGB565);
            graphics.drawPixelmap(Assets.twist_background[i], 0, 0);
        }

        Assets.game_over_screen = graphics.newPixelmap("images/game_over_screen.png", Graphics.PixelmapFormat.ARGB8888);

        Assets.pause_screen = graphics.newPixelmap("images/pause_screen.png", Graphics.PixelmapFormat.ARGB8888);

        Assets.object_atlas = graphics.newPixelmap("images/object_atlas.png", Graphics.PixelmapFormat.ARGB8888);

        Assets.explosion_clip = game.getAudio().newSoundByte("explosion.ogg");
    }

    void disposeGameAssets() {
        // opaque_UI guards the game group as main_background guards the menu group; each resource
        // is released first and every static reference nulled afterwards.
        if (Assets.opaque_UI != null) {
            Assets.opaque_UI.dispose();
            Assets.cloud_background.dispose();
            Assets.coffee_background.dispose();
            Assets.ice_background.dispose();
            for (int i = 0; i < 4; i++) {
                Assets.twist_background[i].dispose();
            }
            Assets.game_over_screen.dispose();
            Assets.pause_screen.dispose();
            Assets.object_atlas.dispose();
            Assets.explosion_clip.dispose();
            Assets.game_track.dispose();
            Assets.speedy_track.dispose();
            Assets.kiddy_track.dispose();
            Assets.chill_track.dispose();
            System.gc();
            Assets.opaque_UI = null;
            Assets.cloud_background = null;
            Assets.coffee_background = null;
            Assets.ice_background = null;
            for (int i = 0; i < 4; i++) {
                Assets.twist_background[i] = null;
            }
            Assets.game_over_screen = null;
            Assets.pause_screen = null;
            Assets.object_atlas = null;
            Assets.explosion_clip = null;
            Assets.game_track = null;
            Assets.speedy_track = null;
            Assets.kiddy_track = null;
            Assets.chill_track = null;
            System.gc();
        }
    }

    /**
     * FIRST_RUN is the start screen's mode and MENU_TO_GAME the play button's; the mode selects
     * both the update and the present path.
     */
    public enum LoadingMode {
        FIRST_RUN, MENU_TO_GAME, GAME_TO_MENU
    }
}

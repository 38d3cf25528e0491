/*
 * The game's activity: it starts on a LoadingScreen in FIRST_RUN mode, saves settings and stops
 * music on pause and exit, and sends ad show and hide calls through its own Handler. nomHandler is
 * created with the activity, and screens reach it through getHandler to post dialogs and toasts.
 */
package uk.telnetor.nomnombeta;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import uk.dralaren.implementation.JRSGame;
import uk.dralaren.interfaces.Screen;

public class NomNomCheeseburger extends JRSGame {
    Handler nomHandler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public Screen getStartScreen() {
        return new LoadingScreen(this, LoadingScreen.LoadingMode.FIRST_RUN);
    }

    @Override
    public void onPause() {
        super.onPause();
        Settings.save(getFileIO(), getContext());
        // The track is stopped on pause; MainScreen.resume starts it again only when sound is on.
        if (Assets.current_track.isPlaying()) {
            Assets.current_track.stop();
        }
    }

    @Override
    public void exit() {
        Settings.save(getFileIO(), getContext());
        // exit stops nom_track specifically, while onPause stops whichever track is current.
        if (Assets.nom_track.isPlaying()) {
            Assets.nom_track.stop();
        }
        super.exit();
    }

    @Override
    public Handler getHandler() {
        return nomHandler;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showAd() {
        // The super call is wrapped in a Runnable posted to nomHandler, so it runs on the
        // handler's thread even when requested from a screen, as MainScreen's constructor does
        // with hideAd.
        nomHandler.post(new Runnable() {
            @Override
            public void run() {
                NomNomCheeseburger.super.showAd();
            }
        });
    }

    @Override
    public void hideAd() {
        nomHandler.post(new Runnable() {
            @Override
            public void run() {
                NomNomCheeseburger.super.hideAd();
            }
        });
    }
}

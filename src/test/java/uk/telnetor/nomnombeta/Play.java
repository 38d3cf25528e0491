/*
 * Replays a text script against the game, one command per line, and prints what followed each
 * command: the current screen, any new toast, any newly shown dialog, and whether the activity is
 * finishing. Files named by play.files are copied into the app's files directory before Host
 * starts the game, so they are in place when it launches. After the script, Host.close pauses the
 * game, and the files directory is copied to target/play/files. Screenshots from shot commands go
 * to target/play as PNGs.
 */
package uk.telnetor.nomnombeta;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;

/**
 * Starts the game in Robolectric and plays the script named by -Dplay.script, one command a line
 * (see the README). -Dplay.files=DIR gives the app's internal files before the start; at the end
 * they are copied to target/play/files/.
 */
@RunWith(RobolectricTestRunner.class)
public class Play {

    @Test
    public void play() throws Exception {
        File out = new File("target/play");
        new File(out, "files").mkdirs();
        File filesDir = RuntimeEnvironment.getApplication().getFilesDir();
        // Files are put in place before Host is built, so the game finds them when it starts.
        if (System.getProperty("play.files") != null) {
            filesDir.mkdirs();
            for (File file : new File(System.getProperty("play.files")).listFiles())
                Files.copy(file.toPath(), new File(filesDir, file.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        }

        Host host = new Host();
        List<String> script = Files.readAllLines(new File(System.getProperty("play.script")).toPath());
        // Only toasts shown after this count are reported.
        int toasts = ShadowToast.shownToastCount();
        // Holds the last dialog reported, so each dialog is printed once.
        AlertDialog dialog = null;
        for (String line : script) {
            String[] word = line.trim().split("\\s+");
            // Blank lines and lines whose first word starts with # are skipped.
            if (line.trim().isEmpty() || word[0].startsWith("#"))
                continue;
            switch (word[0]) {
                case "wait": host.run(Double.parseDouble(word[1])); break;
                // Coordinates here are in the 480 by 800 game space that Host scales.
                case "tap": host.tap(Integer.parseInt(word[1]), Integer.parseInt(word[2])); break;
                case "down": touch(host, MotionEvent.ACTION_DOWN, word); break;
                case "move": touch(host, MotionEvent.ACTION_MOVE, word); break;
                case "up": touch(host, MotionEvent.ACTION_UP, word); break;
                case "key":
                    host.key(KeyEvent.ACTION_DOWN, Integer.parseInt(word[1]));
                    host.run(0.1);
                    host.key(KeyEvent.ACTION_UP, Integer.parseInt(word[1]));
                    break;
                case "keydown": host.key(KeyEvent.ACTION_DOWN, Integer.parseInt(word[1])); break;
                case "keyup": host.key(KeyEvent.ACTION_UP, Integer.parseInt(word[1])); break;
                case "tilt": host.tilt(Float.parseFloat(word[1]), Float.parseFloat(word[2]), Float.parseFloat(word[3])); break;
                case "shot":
                    // Saves a copy of the screen bitmap as word[1].png under target/play.
                    try (FileOutputStream png = new FileOutputStream(new File(out, word[1] + ".png"))) {
                        ScreenShadow.screen.copy(Bitmap.Config.ARGB_8888, false).compress(Bitmap.CompressFormat.PNG, 100, png);
                    }
                    break;
                case "type":
                    ((EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).setText(line.trim().substring(5));
                    break;
                case "button":
                    // Any word other than positive presses the negative button.
                    ShadowAlertDialog.getLatestAlertDialog().getButton(word[1].equals("positive")
                            ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
                    break;
                case "pause": host.pause(); break;
                case "resume": host.resume(); break;
                // An unknown command stops the run with an exception.
                default: throw new IllegalArgumentException("Unknown command: " + line);
            }
            // A short run after each command lets the game react before its state is printed.
            host.run(0.05);

            StringBuilder said = new StringBuilder(line.trim()).append(" | ")
                    .append(host.activity.getCurrentScreen().getClass().getSimpleName());
            if (ShadowToast.shownToastCount() > toasts) {
                toasts = ShadowToast.shownToastCount();
                said.append(" | toast: ").append(ShadowToast.getTextOfLatestToast());
            }
            AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
            if (latest != null && latest != dialog && latest.isShowing()) {
                dialog = latest;
                said.append(" | dialog: ").append(shadowOf(latest).getTitle());
            }
            said.append(" | finishing: ").append(host.activity.isFinishing());
            System.out.println(said);
        }
        // Closing pauses the game, so it saves before its files are copied out.
        host.close();

        for (File file : filesDir.listFiles())
            Files.copy(file.toPath(), new File(out, "files/" + file.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
    }

    /**
     * Reads the script's pointer id, x and y from words 1 to 3 for down, move and up.
     */
    static void touch(Host host, int action, String[] word) {
        host.touch(action, Integer.parseInt(word[1]), Integer.parseInt(word[2]), Integer.parseInt(word[3]));
    }
}

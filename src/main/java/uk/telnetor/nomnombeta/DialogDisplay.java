package uk.telnetor.nomnombeta;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputFilter;
import android.text.InputType;
import android.view.ContextThemeWrapper;
import android.widget.EditText;

import uk.dralaren.implementation.JRSGame;

/**
 * dialogOpen is shared by both dialogs, so while it is set neither one opens.
 */
public class DialogDisplay {

    /*
    * This class stores static functions to display several
    * different dialogs on screen
    * */
    static boolean dialogOpen = false;

    // High Score Dialog
    public static void getHighScoreName(Context context) {

        // If the dialog is not open
        if (!dialogOpen) {
            dialogOpen = true;

            // Set filters on score length
            InputFilter textLengthFilter = new InputFilter.LengthFilter(8);
            // Names are limited to 8 characters and prefilled with the last name used.
            final EditText input = new EditText(context);
            input.setFilters(new InputFilter[] {textLengthFilter});
            input.setInputType(InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
            input.setText(Settings.lastScoreName);

            // Open score dialog
            AlertDialog.Builder alert = new AlertDialog.Builder(
                    new ContextThemeWrapper(context, R.style.customDialogStyle))
                    .setTitle("New High Score!").setView(input);

            // Add a listener add cancel high score
            alert.setOnCancelListener(new DialogInterface.OnCancelListener() {
                // User cancelled
                @Override
                public void onCancel(DialogInterface dialog) {

                    // Set dialog closed
                    dialogOpen = false;
                    // Both cancel and Ok set nameUpdated. On cancel, lastScoreName keeps its
                    // earlier value.
                    Settings.nameUpdated = true;
                }
            });

            alert.setPositiveButton("Ok",
                    new DialogInterface.OnClickListener() {
                        // Grab entered name
                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {

                            // Ensure only one thread updating score.
                            synchronized (this) {
                                Settings.lastScoreName = input.getText()
                                        .toString();
                                Settings.nameUpdated = true;
                                dialogOpen= false;
                            }
                        }
                    });
            // Show the dialog
            alert.show();
        }

    }

    // Confirm exit dialog
    static public void confirmExit(final JRSGame game) {
        // If the dialog is not open
        if (!dialogOpen) {
            dialogOpen = true;

            // Create a builder for an alert dialog
            AlertDialog.Builder alert = new AlertDialog.Builder(new ContextThemeWrapper(game,
                    R.style.customDialogStyle)).setCancelable(false).setTitle("Exit Game?");

            // Add a listener to cancel dialog and restore game
            alert.setOnCancelListener(new DialogInterface.OnCancelListener() {
                // User cancelled
                @Override
                public void onCancel(DialogInterface dialog) {
                    // With setCancelable(false), back and outside touches do not close the dialog.
                    // This listener runs when either button calls dialog.cancel(), and that is
                    // what clears dialogOpen.
                    dialogOpen = false;
                    dialog.dismiss();
                }
            });

            // Confirm exit button handler
            alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int whichButton) {

                    // Dismiss dialog
                    dialog.cancel();

                    // Exit game
                    game.exit();
                }
            });

            // Return to game button handler
            alert.setNegativeButton("No", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int whichButton) {
                    // just dismiss dialog.
                    dialog.cancel();
                }
            });

            // Create and show the dialog
            alert.show();
        }
    }
}

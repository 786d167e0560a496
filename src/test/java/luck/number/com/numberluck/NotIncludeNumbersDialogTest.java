/*
 * Walks the excluded-numbers dialog end to end: checking the checkbox opens it, each number added
 * is saved to default shared preferences under Constant.NOT_INCLUDE_NUMS and shown as the same
 * string in the dialog. After the dialog closes, a 30-number draw over 1 to 12 must avoid the
 * saved numbers, a second activity must show the same saved string, and its clean-all button must
 * remove every digit from view and storage. The steps run in this order because each later check
 * reads what an earlier step stored.
 */
package luck.number.com.numberluck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NotIncludeNumbersDialogTest {

    /**
     * Checking the box opens the dialog as a side effect, so the latest dialog is the one just
     * opened.
     */
    private static Dialog openDialog(MainActivity activity) {
        ((CheckBox) activity.findViewById(R.id.cbNotIncludeNumbers)).setChecked(true);
        return ShadowDialog.getLatestDialog();
    }

    private static void add(Dialog dialog, String text) {
        ((EditText) dialog.findViewById(R.id.etNumNotIncludeDialog)).setText(text);
        dialog.findViewById(R.id.btnAddNotIncludeNumber).performClick();
    }

    @Test
    public void addsShowsCleansAndExcludesStoredNumbers() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        Dialog dialog = openDialog(activity);
        assertTrue(dialog.isShowing());
        TextView shown = dialog.findViewById(R.id.tvAllNumsNotIncludeDialog);

        add(dialog, "7");
        add(dialog, "12");
        String stored = preferences.getString(Constant.NOT_INCLUDE_NUMS, "");
        // Spaces on both sides make the match a whole number, so 7 is not found inside 17.
        assertTrue(stored.contains(" 7 ") && stored.contains(" 12 "));
        // The dialog displays the stored string unchanged.
        assertEquals(stored, shown.getText().toString());

        // Text that is not a number raises a toast and leaves storage as it was.
        add(dialog, "x");
        assertTrue(ShadowToast.showedToast(activity.getString(R.string.incorrect_value)));
        assertEquals(stored, preferences.getString(Constant.NOT_INCLUDE_NUMS, ""));

        dialog.findViewById(R.id.btnOKNotIncludeNums).performClick();
        assertFalse(dialog.isShowing());

        ((EditText) activity.findViewById(R.id.etFrom)).setText("1");
        ((EditText) activity.findViewById(R.id.etTo)).setText("12");
        ((Spinner) activity.findViewById(R.id.spinnerQuantity)).setSelection(29);
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.btnGetRandomNum).performClick();
        String drawn = ((TextView) activity.findViewById(R.id.tvRandomNumber)).getText().toString();
        assertEquals(30, drawn.trim().split("\\s+").length);
        assertFalse(drawn.contains(" 7 ") || drawn.contains(" 12 "));

        // What is stored survives a restart of the activity.
        Dialog again = openDialog(Robolectric.setupActivity(MainActivity.class));
        TextView shownAgain = again.findViewById(R.id.tvAllNumsNotIncludeDialog);
        assertEquals(stored, shownAgain.getText().toString());

        again.findViewById(R.id.btnCleanAllNotIncludeNums).performClick();
        assertEquals("", shownAgain.getText().toString());
        // The check looks for any digit rather than an empty string, so separators left behind do
        // not fail it.
        assertFalse(preferences.getString(Constant.NOT_INCLUDE_NUMS, "").matches(".*\\d.*"));
    }
}

/*
 * Drives MainActivity under Robolectric by typing a range, picking a quantity on the spinner and
 * setting the option checkboxes, then clicking the draw button and parsing the numbers back out of
 * the result text view. Each test gets a fresh activity from setUp, so field text, checkbox state
 * and the result view start anew. A failed draw is recognised by the toast it leaves and by an
 * empty number list.
 */
package luck.number.com.numberluck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DrawTest {
    /**
     * Rebuilt before every test, so no view state carries over between tests.
     */
    private MainActivity activity;
    private TextView result;

    @Before
    public void setUp() {
        // setupActivity runs create, start and resume, so every view looked up below already
        // exists.
        activity = Robolectric.setupActivity(MainActivity.class);
        result = activity.findViewById(R.id.tvRandomNumber);
    }

    /** Types the range, picks the spinner position, clicks the draw button; returns the numbers shown. */
    private List<Integer> draw(String from, String to, int position) {
        ((EditText) activity.findViewById(R.id.etFrom)).setText(from);
        ((EditText) activity.findViewById(R.id.etTo)).setText(to);
        ((Spinner) activity.findViewById(R.id.spinnerQuantity)).setSelection(position);
        // Runs pending main-looper messages, so whatever the activity does on the spinner
        // selection has happened before the click reads the quantity.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.btnGetRandomNum).performClick();
        List<Integer> numbers = new ArrayList<>();
        // Trimming and splitting on runs of whitespace turns "  3  7  " into ["3","7"]; empty text
        // splits to one empty string, which is skipped, so a failed draw returns an empty list.
        for (String s : result.getText().toString().trim().split("\\s+"))
            if (!s.isEmpty()) numbers.add(Integer.parseInt(s));
        return numbers;
    }

    @Test
    public void drawsTheChosenQuantityFromTheInclusiveRange() {
        // A range wider than an int holds, and a maximum of the int's largest value, still draw.
        List<Integer> wide = draw("-2000000000", "2147483647", 2);
        // Spinner position 2 holds quantity 3, because StartTest pins item p to the value p + 1.
        assertEquals(3, wide.size());
        // The upper bound is Integer.MAX_VALUE, so only the lower bound can be broken.
        for (int n : wide) assertTrue(n >= -2000000000);

        List<Integer> numbers = draw("1", "10", 2);
        assertEquals(3, numbers.size());
        for (int n : numbers) assertTrue(n >= 1 && n <= 10);
        // The result text puts two spaces before each number and two after it.
        assertTrue(result.getText().toString().startsWith("  " + numbers.get(0) + "  "));

        // A range of one number gives that number every time when repeats are allowed.
        assertEquals(List.of(4, 4, 4), draw("4", "4", 2));
    }

    @Test
    public void mistakesShowTheirToastAndDrawNothing() {
        // Each row holds the from text, the to text and the toast it must raise: an empty field, a
        // non-numeric value, a minimum above the maximum, a lone minus sign and a maximum past the
        // int range.
        String[][] cases = {{"", "5", "הכנס מינימום ומקסימום"}, {"1*", "5", "ערכים לא תקינים"},
                {"6", "5", "הכנס מספר מינימום קטן ממספר מקסימום"}, {"-", "5", "ערכים לא תקינים"},
                {"1", "99999999999", "ערכים לא תקינים"}};
        for (String[] c : cases) {
            // No draw succeeds in this test, so an empty result shows that the error drew nothing.
            assertTrue(draw(c[0], c[1], 2).isEmpty());
            // The expected toast text doubles as the failure message, so a broken case names
            // itself.
            assertTrue(c[2], ShadowToast.showedToast(c[2]));
        }
    }

    @Test
    public void nonRepeatingDrawGivesEachNumberOnce() {
        ((CheckBox) activity.findViewById(R.id.cbNonRepeating)).setChecked(true);
        // Position 4 asks for 5 numbers from a range of 5, so without repeats each value must
        // appear exactly once.
        List<Integer> numbers = draw("1", "5", 4);
        numbers.sort(null);
        assertEquals(List.of(1, 2, 3, 4, 5), numbers);

        // Five distinct numbers cannot come from the three values 1 to 3.
        draw("1", "3", 4);
        assertTrue(ShadowToast.showedToast("ERROR 1"));
    }

    @Test
    public void excludedNumbersAreNeverDrawn() {
        // Stores 1 to 9 except 5, each wrapped in dashes and spaces, so 5 is the only number left
        // to draw.
        StringBuilder stored = new StringBuilder();
        for (int n = 1; n <= 9; n++)
            if (n != 5) stored.append("-   ").append(n).append("    -");
        // commit writes synchronously, so the values are in storage before the checkbox is
        // checked.
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putString(Constant.NOT_INCLUDE_NUMS, stored.toString()).commit();
        ((CheckBox) activity.findViewById(R.id.cbNotIncludeNumbers)).setChecked(true);

        // Three draws from 1 to 9 can only land on 5.
        assertEquals(List.of(5, 5, 5), draw("1", "9", 2));

        // With every number of the range excluded, the draw ends in "ERROR 3" and shows none.
        assertTrue(draw("1", "4", 2).isEmpty());
        assertTrue(ShadowToast.showedToast("ERROR 3"));
    }

    @Test
    public void clearEmptiesTheResult() {
        // Fills the result first, so the clean button has text to remove.
        draw("1", "10", 2);
        activity.findViewById(R.id.btnClean).performClick();
        assertEquals("", result.getText().toString());
    }
}

/*
 * Resolves the package's launcher intent as the system would, starts the activity it names with
 * that intent, and checks that it is MainActivity with its range, option and result views present.
 * It also pins the quantity spinner to 30 items holding 1 through 30, the mapping DrawTest relies
 * on when it picks a position.
 */
package luck.number.com.numberluck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherStartsMainScreen() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("luck.number.com.numberluck");
        // asSubclass throws if the launcher names a class that is not an Activity.
        Class<? extends Activity> launched = Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class);
        // setup runs create, start and resume, so the layout is inflated.
        Activity activity = Robolectric.buildActivity(launched, launch).setup().get();

        assertEquals(MainActivity.class, activity.getClass());
        for (int id : new int[]{R.id.etFrom, R.id.etTo, R.id.cbNonRepeating,
                R.id.cbNotIncludeNumbers, R.id.tvRandomNumber})
            assertNotNull(activity.findViewById(id));
        Spinner spinner = activity.findViewById(R.id.spinnerQuantity);
        assertEquals(30, spinner.getCount());
        for (int p = 0; p < 30; p++)
            assertEquals(p + 1, spinner.getItemAtPosition(p));
    }
}

/*
 * Checks MainActivity's options menu, its back-press exit question, the interstitial ad that back
 * presses can trigger, and the logging of the signing-certificate hash. Each dialog is taken with
 * ShadowDialog.getLatestDialog right after the action that opens it, and the main looper is idled
 * after button clicks so posted dismiss and finish work runs. The ad test relies on
 * InterstitialAd.loadAd posting onAdLoaded to the main looper and on show calling onAdOpened and
 * then onAdClosed, and it expects those callbacks to be logged under the tag "Ads".
 */
package luck.number.com.numberluck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.util.Base64;
import android.view.Menu;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.security.MessageDigest;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MenuBackAdsAndKeyHashTest {
    private MainActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.setupActivity(MainActivity.class);
    }

    @Test
    public void menuHoldsPolicyAndExit() {
        // PopupMenu only supplies an empty Menu to inflate into; etFrom merely anchors it.
        Menu menu = new PopupMenu(activity, activity.findViewById(R.id.etFrom)).getMenu();
        activity.onCreateOptionsMenu(menu);
        assertNotNull(menu.findItem(R.id.policy));
        assertNotNull(menu.findItem(R.id.exit));

        // clickMenuItem goes through the activity's item-selected handler, as a real tap would.
        shadowOf(activity).clickMenuItem(R.id.policy);
        Dialog policy = ShadowDialog.getLatestDialog();
        assertTrue(policy.isShowing());
        // The policy text is expected as the first child of the dialog's content root.
        TextView text = (TextView) ((ViewGroup) policy.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(activity.getString(R.string.privacy_policy_text), text.getText().toString());
        // Showing the policy must not close the app.
        assertFalse(activity.isFinishing());

        shadowOf(activity).clickMenuItem(R.id.exit);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backAsksBeforeExit() {
        activity.onBackPressed();
        AlertDialog question = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.are_u_sure_exit),
                ((TextView) question.findViewById(android.R.id.message)).getText().toString());
        // The negative button must dismiss the question and leave the activity running.
        question.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(question.isShowing());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void interstitialIsShownTwoSecondsAfterLoading() {
        String loading = "טוען מודעה אנא המתן..";
        // 91 of 100 back presses ask for an ad.
        for (int i = 0; i < 50 && !ShadowToast.showedToast(loading); i++) {
            activity.onBackPressed();
            // Lets the posted onAdLoaded run, but idle only runs messages already due, so any
            // delayed show stays queued.
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(ShadowToast.showedToast(loading));
        // The ad has loaded but has not opened yet.
        assertTrue(ShadowLog.getLogsForTag("Ads").stream().noneMatch(l -> l.msg.equals("onAdOpened")));
        // Moving the clock 2000 ms releases the delayed show, which calls onAdOpened.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertTrue(ShadowLog.getLogsForTag("Ads").stream().anyMatch(l -> l.msg.equals("onAdOpened")));
    }

    @Test
    public void printHashKeyLogsShaOfEachCertificate() throws Exception {
        // Any bytes serve as the certificate; only their digest matters.
        byte[] certificate = {1, 2, 3, 4, 5};
        PackageInfo info = shadowOf(activity.getPackageManager())
                .getInternalMutablePackageInfo(activity.getPackageName());
        // Replaces the package's signatures with exactly one, so exactly one hash is expected.
        info.signatures = new Signature[]{new Signature(certificate)};

        activity.printHashKey(activity);

        // The expected value is built the same way, SHA-1 then Base64.DEFAULT, which appends a
        // line break, so the logged text must match including it.
        String expected = Base64.encodeToString(
                MessageDigest.getInstance("SHA-1").digest(certificate), Base64.DEFAULT);
        assertEquals(expected, ShadowLog.getLogsForTag("KeyHash:").get(0).msg);
    }
}

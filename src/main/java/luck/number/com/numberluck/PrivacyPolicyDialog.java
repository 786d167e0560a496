/*
 * Constructing it shows the privacy policy layout at once in a dialog without a title bar, so
 * callers need not keep the object.
 */
package luck.number.com.numberluck;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

public class PrivacyPolicyDialog {
    private Dialog dialog;

    public PrivacyPolicyDialog(Context context){
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.privacy_policy);
        dialog.show();
    }
}

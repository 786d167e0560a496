/*
 * Lets the user build the list of numbers the draw should skip, saved under
 * Constant.NOT_INCLUDE_NUMS in the default shared preferences. The constructor builds a dialog
 * without a title bar, shows the saved string and wires three buttons: add appends a parsed
 * number, clean-all resets the string and OK dismisses. showDialog then displays it. MainActivity
 * reads the same string on each click and matches numbers by the spaces around them, so the stored
 * format matters.
 */
package luck.number.com.numberluck;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

public class notIncludeNumbersDialog {
    /**
     * Serves as the dialog's context, the preferences source and the source of the error toast's
     * text.
     */
    private MainActivity activity;
    private Dialog dialog;
    private Button btnOK;
    private Button btnAdd;
    private EditText etNum;
    TextView tvAllNums;
    private Button btnCleanAll;
    private SharedPreferences preferences;


    public notIncludeNumbersDialog(MainActivity activity) {
        this.activity = activity;
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.not_include_numbers_dialog);
        btnOK = dialog.findViewById(R.id.btnOKNotIncludeNums);
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog != null)
                    dialog.dismiss();
            }
        });
        preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        btnAdd = dialog.findViewById(R.id.btnAddNotIncludeNumber);
        etNum = dialog.findViewById(R.id.etNumNotIncludeDialog);
        tvAllNums = dialog.findViewById(R.id.tvAllNumsNotIncludeDialog);
        btnCleanAll = dialog.findViewById(R.id.btnCleanAllNotIncludeNums);

        // Shows the saved list as raw stored text, dashes and spaces included.
        tvAllNums.setText(preferences.getString(Constant.NOT_INCLUDE_NUMS, ""));

        btnCleanAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferences.Editor e = preferences.edit();
                // The reset value is three spaces with no digits, so no space-number-space lookup
                // matches and nothing stays excluded.
                e.putString(Constant.NOT_INCLUDE_NUMS,"   ");
                e.commit();
                tvAllNums.setText("");
            }
        });

        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                long num;
                try {
                    // Long.parseLong rejects empty text, spaces and values beyond the long range,
                    // so only a whole number reaches the list.
                    num = Long.parseLong(etNum.getText().toString());
                } catch (NumberFormatException e) {
                    Toast.makeText(activity, activity.getString(R.string.incorrect_value), Toast.LENGTH_LONG).show();
                    return;
                }
                // Cleared only after a successful parse, so bad input stays in the field.
                etNum.setText("");
                String allNums = preferences.getString(Constant.NOT_INCLUDE_NUMS, "");
                // write to file
                SharedPreferences.Editor e = preferences.edit();
                // Each entry is wrapped as dash, three spaces, number, four spaces, dash; adding 7
                // then 12 stores "-   7    --   12    -", where " 7 " matches 7 but not 17. Adding
                // a number twice stores it twice without changing the lookup.
                e.putString(Constant.NOT_INCLUDE_NUMS, allNums + "-" + "   " + num + "    -");
                e.commit();
                // Read back after the commit, so the view shows exactly what was saved.
                tvAllNums.setText(preferences.getString(Constant.NOT_INCLUDE_NUMS, ""));
            }
        });
    }

    /**
     * Shows the dialog built in the constructor; MainActivity builds a new instance each time the
     * box is checked.
     */
    public void showDialog() {
        if (dialog != null)
            dialog.show();
    }
}

/*
 * Draws random whole numbers between two typed bounds and shows them in one space-padded string.
 * onCreate finds the views and attaches listeners, and the spinner sets how many numbers to draw
 * (1 to 30). GetRandomNum_onClick reads the excluded-number string that notIncludeNumbersDialog
 * saves in the default shared preferences, then draws, rejecting repeats or excluded values when
 * the check boxes ask for it. A retry budget in counterToAvoidCrush caps the redraws. Interstitial
 * ads are requested on some clicks and on back, and each is shown two seconds after it loads.
 */
package luck.number.com.numberluck;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Random;

public class MainActivity extends AppCompatActivity {

    /**
     * Spinner index of the chosen count; it starts at 1, which maps to the value 2 in
     * arrayListNumbers until the spinner reports a selection.
     */
    private int mPosition = 1;
    /**
     * How many numbers the draw loop produces; the loop raises it for each rejected draw, so every
     * click resets it from mPosition.
     */
    private int quantity;
    /**
     * Inclusive lower bound and exclusive upper bound of a draw, kept as long so that adding 1 to
     * a typed maximum of Integer.MAX_VALUE cannot overflow.
     */
    private long from, to;
    private EditText etFrom, etTo;
    private TextView tvResult;
    /**
     * Values 1..30 that back the spinner; position p holds p + 1.
     */
    private ArrayList<Integer> arrayListNumbers;
    private ArrayAdapter<Integer> adapterNumbers;
    private Spinner spinner;
    private CheckBox cbNonRepeating, cbNotIncludeNumbers;

    /**
     * Numbers collected by getRandomNonRepeating; each click clears it.
     */
    ArrayList<Long> arrayListLong;
    int counter;
    long tempQuantity;
    /**
     * Retry budget for the draw loop, reset to 2000 on every click; once it reaches 0 the draw
     * stops with an error toast instead of going on.
     */
    int counterToAvoidCrush = 1200;
    /**
     * Attempt budget for getRandomNonRepeating, lowered on entry and on each repeat it finds.
     */
    int maxTimesToTry = 301;
    /**
     * Starts false; getRandomNonRepeating prints and returns at entry only when this is true and
     * the list is full.
     */
    boolean stopNow = false;

    private InterstitialAd interstitialAdFB;
    private InterstitialAd mInterstitialAd;
    /**
     * Holds the most recently created interstitial; each showAdmobInterstitial call replaces it.
     */
    private InterstitialAd mInterstitialAdGoogle;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        MobileAds.initialize(this, "YOUR_ADMOB_APP_ID");
        // init must find the views before listener and the check-box listeners attach to them.
        init();
        listener();
        cbNonRepeatingListener();
        cbNotIncludeNumbersListener();
    }

    /**
     * Opens a new exclusion dialog each time the box becomes checked; unchecking keeps the saved
     * list, and the draw ignores that list while the box is off.
     */
    private void cbNotIncludeNumbersListener() {
        cbNotIncludeNumbers.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if(isChecked){
                    notIncludeNumbersDialog dialog = new notIncludeNumbersDialog(MainActivity.this);
                    dialog.showDialog();
                }
            }
        });
    }

    /**
     * The non-repeating box needs no reaction here; the draw reads it through isChecked.
     */
    private void cbNonRepeatingListener() {
        cbNonRepeating.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

            }
        });
    }

    /**
     * Finds the views and fills the spinner with 1..30 through an ArrayAdapter, so spinner
     * position p means p + 1 numbers.
     */
    private void init() {
        cbNonRepeating = findViewById(R.id.cbNonRepeating);
        cbNotIncludeNumbers = findViewById(R.id.cbNotIncludeNumbers);
        arrayListLong = new ArrayList<>();
        counter = 0;
        quantity = 1;
        arrayListNumbers = new ArrayList<>();
        for (int i = 1; i <= 30; i++) arrayListNumbers.add(i);
        adapterNumbers = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, arrayListNumbers);
        spinner = findViewById(R.id.spinnerQuantity);
        spinner.setAdapter(adapterNumbers);
        etFrom = findViewById(R.id.etFrom);
        etTo = findViewById(R.id.etTo);
        tvResult = findViewById(R.id.tvRandomNumber);
    }

    /**
     * Keeps quantity and mPosition in step with the spinner; the click handler rereads the count
     * from mPosition because the draw loop changes quantity.
     */
    private void listener() {
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                quantity = arrayListNumbers.get(position);
                mPosition = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Validates the bounds, then builds the result string by drawing in a loop that runs one extra
     * pass for each rejected number. Accepted numbers are stored as two spaces, the number, two
     * spaces, so a lookup of space-number-space matches whole numbers only: " 5 " is found in "  5
     * " but not in "  15  ".
     */
    public void GetRandomNum_onClick(View v) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Read once per click, so exclusions edited in the dialog apply from the next click; empty
        // when nothing was ever saved.
        String excludedNums = preferences.getString(Constant.NOT_INCLUDE_NUMS, "");
        // Restored here because the previous draw may have raised quantity past the chosen count.
        quantity = arrayListNumbers.get(mPosition);
        tempQuantity = arrayListNumbers.get(mPosition);
        counterToAvoidCrush = 2000;

        arrayListLong.clear();
        // About one click in ten (values 90..99 out of 0..99) requests an interstitial.
        int randomNumber = (int) (Math.random() * 100);
        if (randomNumber >= 90)
            showAdmobInterstitial();
        tvResult.setTextColor(Color.BLACK);
        String num1 = etFrom.getText().toString();
        String num2 = etTo.getText().toString();
        // Both fields must be non-empty, and any "*" or "#" is turned away before parsing.
        if (num1.length() > 0 && num2.length() > 0) {
            if (num1.contains("*") || num1.contains("#")
                    || num2.contains("*") || num2.contains("#"))
                Toast.makeText(this, "ערכים לא תקינים", Toast.LENGTH_SHORT).show();
            else {
                // Text outside the int range also throws NumberFormatException and ends here with
                // a toast.
                try {
                    from = Integer.parseInt(etFrom.getText().toString());
                    // The draw's bound is exclusive, so 1 is added to include the typed maximum.
                    // For example, 1..10 gives to = 11 and a draw below 10, plus 1, yields 1..10.
                    // Equal minimum and maximum are allowed and always give that number.
                    to = Integer.parseInt(etTo.getText().toString()) + 1L;
                } catch (NumberFormatException e) {
                    Toast.makeText(this, "ערכים לא תקינים", Toast.LENGTH_SHORT).show();
                    return;
                }
                // With to already raised by 1, this means the minimum is above the maximum, e.g.
                // typing 5 and 3 gives from 5 and to 4.
                if (from >= to)
                    Toast.makeText(this, "הכנס מספר מינימום קטן ממספר מקסימום", Toast.LENGTH_SHORT).show();
                else {
                    counter = 0;
                    String tempStr = "";
                    // a rejected number raises quantity so the loop draws another one
                    for (int i = 0; i < quantity; i++) {
                        // nextDouble lies in [0, 1), so d runs from "from" to to - 1; e.g. from 1,
                        // to 11: 0.999 × 10 = 9.99, cast to 9, plus 1 gives 10.
                        long d = (long) (new Random().nextDouble() * (to - from)) + from;
                        if (cbNonRepeating.isChecked()) {
                            // A number already in the result string is a repeat, so it is dropped
                            // and the loop gets one more pass.
                            if (tempStr.contains(" " + d + " ")) {
                                // A repeat costs two units of budget, one here and one in the else
                                // below, so the 2000 units run out after about a thousand repeats.
                                counterToAvoidCrush--;
                                // For example, asking for 5 non-repeating numbers from 1..3 can
                                // accept at most 3, so repeats keep coming until this toast
                                // appears.
                                if (counterToAvoidCrush <= 0) {
                                    Toast.makeText(getBaseContext(), "ERROR 1", Toast.LENGTH_LONG).show();
                                    // Returning leaves tvResult showing the numbers accepted so
                                    // far.
                                    return;
                                } else counterToAvoidCrush--;
                                quantity++;
                            } else if (cbNotIncludeNumbers.isChecked()) {
                                if (excludedNums.contains(" " + d + " ")) {
                                    if (counterToAvoidCrush <= 0) {
                                        Toast.makeText(getBaseContext(), "ERROR 2", Toast.LENGTH_LONG).show();
                                        return;
                                    } else counterToAvoidCrush--;
                                    quantity++;
                                } else {
                                    if (counterToAvoidCrush <= 0) {
                                        Toast.makeText(getBaseContext(), "ERROR 33", Toast.LENGTH_LONG).show();
                                        return;
                                    } else counterToAvoidCrush--;
                                    tempStr += "  " + d + "  ";
                                }
                            } else
                                tempStr += "  " + d + "  ";
                        } else if (cbNotIncludeNumbers.isChecked()) {
                            if (excludedNums.contains(" " + d + " ")) {
                                if (counterToAvoidCrush <= 0) {
                                    Toast.makeText(getBaseContext(), "ERROR 3", Toast.LENGTH_LONG).show();
                                    return;
                                } else counterToAvoidCrush--;
                                quantity++;
                            } else {
                                if (counterToAvoidCrush <= 0) {
                                    Toast.makeText(getBaseContext(), "ERROR 33", Toast.LENGTH_LONG).show();
                                    return;
                                } else counterToAvoidCrush--;
                                tempStr += "  " + d + "  ";
                            }
                        } else
                            tempStr += "  " + d + "  ";
                        // Refreshed on every pass, so the view always holds the accepted numbers
                        // so far, even after an early return.
                        tvResult.setText(tempStr);
                    }
                }
            }
        } else
            Toast.makeText(this, "הכנס מינימום ומקסימום", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onBackPressed() {
        // Values 0..90 out of 0..99 request an interstitial, about nine times in ten, before the
        // exit question appears.
        int randomNumber = (int) (Math.random() * 100);
        if (randomNumber <= 90)
            showAdmobInterstitial();
        // The dialog cannot be cancelled; only Yes finishes the activity, and No just closes the
        // dialog.
        new AlertDialog.Builder(this, R.style.AlertDialogTheme)
                .setMessage(R.string.are_u_sure_exit).setCancelable(false)
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        finish();
                    }
                }).setNegativeButton(R.string.no, null).show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Exit finishes the activity; policy builds a PrivacyPolicyDialog, which shows itself in
        // its constructor.
        if (id == R.id.exit)
            finish();
        else if (id == R.id.policy)
            new PrivacyPolicyDialog(this);
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    /**
     * Logs a Base64 SHA digest of each signing certificate of this package; a failed package
     * lookup or a missing algorithm is swallowed and nothing is logged.
     */
    public void printHashKey(Context pContext) {
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(),
                    PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                String hashKey = Base64.encodeToString(md.digest(), Base64.DEFAULT);
                Log.d("KeyHash:", hashKey);
            }
        } catch (PackageManager.NameNotFoundException e) {
        } catch (NoSuchAlgorithmException e) {
        }
    }


    /**
     * Creates a new interstitial on every call and starts its load; once it has loaded, a waiting
     * toast appears and the ad is shown after a 2000 ms delay, while a failed load is only logged.
     */
    private void showAdmobInterstitial() {
        // The final local lets the delayed Runnable reach this same ad even if a later call
        // replaces mInterstitialAdGoogle.
        final InterstitialAd interstitialAd = mInterstitialAdGoogle = new InterstitialAd(this);

        AdRequest.Builder builder = new AdRequest.Builder();
        mInterstitialAdGoogle.setAdUnitId("YOUR_ADMOB_INTERSTITIAL_UNIT_ID");
        mInterstitialAdGoogle.loadAd(builder.build());
        mInterstitialAdGoogle.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.i("Ads", "onAdLoaded");
                // Any exception while scheduling is swallowed, so the ad simply is not shown.
                try {
                    Toast.makeText(MainActivity.this, "טוען מודעה אנא המתן..", Toast.LENGTH_SHORT).show();
                    Handler handler = new Handler();
                    Runnable r = new Runnable() {
                        public void run() {
                            interstitialAd.show();
                        }
                    };
                    handler.postDelayed(r, 2000);
                } catch (Exception e) {
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.i("Ads", "onAdFailedToLoad");
            }

            @Override
            public void onAdOpened() {
                Log.i("Ads", "onAdOpened");
            }

            @Override
            public void onAdLeftApplication() {
                Log.i("Ads", "onAdLeftApplication");
            }

            @Override
            public void onAdClosed() {
                Log.i("Ads", "onAdClosed");
            }
        });
    }

    /**
     * Recursive draw that collects distinct numbers in arrayListLong and appends them to tvResult
     * once the list reaches quantity; each call draws one candidate and calls itself again on a
     * repeat while maxTimesToTry stays positive.
     */
    public void getRandomNonRepeating() {
        maxTimesToTry--;
        if (arrayListLong.size() >= quantity && stopNow) {
            for (int k = 0; k < arrayListLong.size(); k++) {
                tvResult.append(arrayListLong.get(k) + "   ");
            }
            return;
        }
        int randomNumber = (int) (Math.random() * 100);
        if (randomNumber >= 90)
            showAdmobInterstitial();
        tvResult.setTextColor(Color.BLACK);
        String num1 = etFrom.getText().toString();
        String num2 = etTo.getText().toString();
        if (num1.length() > 0 && num2.length() > 0) {
            if (num1.contains("*") || num1.contains("#")
                    || num2.contains("*") || num2.contains("#"))
                Toast.makeText(this, "ערכים לא תקינים", Toast.LENGTH_SHORT).show();
            else {
                try {
                    from = Integer.parseInt(etFrom.getText().toString());
                    to = Integer.parseInt(etTo.getText().toString()) + 1L;
                } catch (NumberFormatException e) {
                    Toast.makeText(this, "ערכים לא תקינים", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (from >= to)
                    Toast.makeText(this, "הכנס מספר מינימום קטן ממספר מקסימום", Toast.LENGTH_SHORT).show();
                else {
                    counter = 0;
                    // Same draw as the click handler: a long from "from" to to - 1.
                    long tempNum = (long) (new Random().nextDouble() * (to - from)) + from;
                    // Only the first call seeds the list and clears the view: maxTimesToTry starts
                    // at 301 and drops to 300 on entry, and every later call sees less than 300.
                    if (arrayListLong.size() == 0 && maxTimesToTry >= 300) {
                        arrayListLong.add(tempNum);
                        tvResult.setText("");
                    }
                    boolean numberWasFoundInArray = false;
                    // A candidate equal to a stored number is a repeat and triggers a fresh draw
                    // by recursion; otherwise it is added while the list is short of quantity.
                    for (int j = 0; j < arrayListLong.size(); j++) {
                        if (arrayListLong.get(j) == tempNum) {
                            maxTimesToTry--;
                            if (maxTimesToTry > 0)
                                getRandomNonRepeating();
                            else
                            if (arrayListLong.size() == quantity) {
                                for (int k = 0; k < arrayListLong.size(); k++)
                                    tvResult.append(arrayListLong.get(k) + "   ");
                            }
                            numberWasFoundInArray = true;
                        } else if (arrayListLong.size() == quantity) {
                            if (numberWasFoundInArray == false) {
                                arrayListLong.add(tempNum);
                                if (arrayListLong.size() == quantity) {
                                    for (int k = 0; k < arrayListLong.size(); k++)
                                        tvResult.append(arrayListLong.get(k) + "   ");
                                } else getRandomNonRepeating();
                            } else {
                                maxTimesToTry--;
                                if (maxTimesToTry > 0) getRandomNonRepeating();
                            }
                        } else if (!numberWasFoundInArray)
                            if (arrayListLong.size() < quantity) arrayListLong.add(tempNum);
                    }
                }
            }
        } else
            Toast.makeText(this, "הכנס מינימום ומקסימום", Toast.LENGTH_SHORT).show();
    }

    /**
     * Clears only the shown text; arrayListLong and the saved exclusions are kept.
     */
    public void clean_onClick(View view) {
        tvResult.setText("");
    }
}

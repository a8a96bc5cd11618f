/*
 * Collects a five-character PIN twice through a custom keyboard and posts it to the server.
 * Keystrokes land in one of two hidden inputs, and TextWatchers mirror each input into five
 * visible boxes and drive the flow. The fifth pin character reveals the confirm row and points
 * keyboardView at the confirm input. The fifth confirm character calls checkConfirmPin, which
 * leads to submitMpin on a match, whose Volley reply goes to handleMpinResponse or
 * handleMpinError. On a mismatch it clears both inputs, and the watchers then reset the boxes and
 * the keyboard target. A broadcast of actionFinish closes the screen.
 */
package com.melrarix.concorderp.activities;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.transition.TransitionManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.melrarix.concorderp.R;
import com.melrarix.concorderp.custom_views.AutofitTextviewWCustomFonts;
import com.melrarix.concorderp.custom_views.KeyboardView;
import com.melrarix.concorderp.utility_classes.MyApplicationClass;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.VolleyStringRequest;
import unnamed.AppConstants;

public class GenerateCpin extends CommonBaseActivity implements View.OnFocusChangeListener, View.OnKeyListener {
    public EditText confirmBox1;
    public EditText confirmBox2;
    public EditText confirmBox3;
    public EditText confirmBox4;
    public EditText confirmBox5;
    /**
     * Receives the repeated entry once the first reaches five characters; unlike the pin boxes,
     * the confirm boxes show its actual characters.
     */
    public EditText hiddenConfirmInput;
    /**
     * Receives the first entry; its length from 0 to 5 decides which pin boxes show a dot.
     */
    public EditText hiddenPinInput;
    public KeyboardView keyboardView;
    public LinearLayout lowerLinearLayout;
    public AutofitTextviewWCustomFonts lowerTextView;
    public ConstraintLayout mainLayout;
    /**
     * Holds the userId intent extra when present; submitMpin sends it as the userId parameter, or
     * an empty string while it is null.
     */
    public String mpin;
    public EditText pinBox1;
    public EditText pinBox2;
    public EditText pinBox3;
    public EditText pinBox4;
    public EditText pinBox5;
    /**
     * Registered in onCreate and unregistered in onDestroy; it finishes this activity when
     * actionFinish is broadcast.
     */
    public BroadcastReceiver finishReceiver;
    /**
     * Taken from the baseUrl intent extra and prefixed to the request path in submitMpin.
     */
    public String baseUrl;

    /**
     * Only the five pin boxes are handled; the confirm boxes register this listener too but match
     * no case, so their focus changes do nothing. The soft keyboard request runs on both focus
     * gain and focus loss.
     */
    @SuppressLint({"NonConstantResourceId"})
    @Override
    public void onFocusChange(View view, boolean b) {
        switch (view.getId()) {
            case R.id.pinedittextfive:
            case R.id.pinedittextfour:
            case R.id.pinedittextone:
            case R.id.pinedittextthree:
            case R.id.pinedittexttwo:
                // Typing always goes into the hidden input; the visible boxes only mirror it
                if (b) {
                    // requestFocusOnEditText first makes the hidden input focusable, since
                    // requestFocus has no effect on a view that is not.
                    requestFocusOnEditText(this.hiddenPinInput);
                }
                showSoftKeyboard(this.hiddenPinInput);
                break;
        }
    }

    /**
     * Wires the screen in a fixed order: look up views, point the keyboard at the pin input,
     * attach focus and key listeners to every box and both hidden inputs, attach the two watchers,
     * read the intent extras, then register the finish receiver.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_generate_cpin);
        this.pinBox1 = findViewById(R.id.pinedittextone);
        this.pinBox2 = findViewById(R.id.pinedittexttwo);
        this.pinBox3 = findViewById(R.id.pinedittextthree);
        this.pinBox4 = findViewById(R.id.pinedittextfour);
        this.pinBox5 = findViewById(R.id.pinedittextfive);
        this.confirmBox1 = findViewById(R.id.pinedittextoneconfirm);
        this.confirmBox2 = findViewById(R.id.pinedittexttwoconfirm);
        this.confirmBox3 = findViewById(R.id.pinedittextthreeconfirm);
        this.confirmBox4 = findViewById(R.id.pinedittextfourconfirm);
        this.confirmBox5 = findViewById(R.id.pinedittextfiveconfirm);
        this.hiddenPinInput = findViewById(R.id.hiddenedittext);
        this.hiddenConfirmInput = findViewById(R.id.hiddenedittext2);
        this.mainLayout = findViewById(R.id.main_constraint);
        this.keyboardView = findViewById(R.id.keyboardview);
        this.lowerLinearLayout = findViewById(R.id.pin_lower_linear);
        this.lowerTextView = findViewById(R.id.lowerText);
        // The keyboard starts on the pin input; showConfirmViews and the confirm watcher move it
        // between the two inputs later.
        this.keyboardView.setEditText(this.hiddenPinInput);
        this.pinBox1.setOnFocusChangeListener(this);
        this.pinBox2.setOnFocusChangeListener(this);
        this.pinBox3.setOnFocusChangeListener(this);
        this.pinBox4.setOnFocusChangeListener(this);
        this.pinBox5.setOnFocusChangeListener(this);
        this.confirmBox1.setOnFocusChangeListener(this);
        this.confirmBox2.setOnFocusChangeListener(this);
        this.confirmBox3.setOnFocusChangeListener(this);
        this.confirmBox4.setOnFocusChangeListener(this);
        this.confirmBox5.setOnFocusChangeListener(this);
        this.hiddenPinInput.setOnKeyListener(this);
        this.hiddenConfirmInput.setOnKeyListener(this);
        this.pinBox1.setOnKeyListener(this);
        this.pinBox2.setOnKeyListener(this);
        this.pinBox3.setOnKeyListener(this);
        this.pinBox4.setOnKeyListener(this);
        this.pinBox5.setOnKeyListener(this);
        this.confirmBox1.setOnKeyListener(this);
        this.confirmBox2.setOnKeyListener(this);
        this.confirmBox3.setOnKeyListener(this);
        this.confirmBox4.setOnKeyListener(this);
        this.confirmBox5.setOnKeyListener(this);
        // Pin boxes only ever receive a dot or an empty string here. For lengths 2 to 5 only the
        // newest box gets a dot and the later boxes are cleared; earlier boxes keep the dots set
        // while the text grew, so typing a third character sets pinBox3 and blanks boxes 4 and 5.
        this.hiddenPinInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                if (charSequence.length() == 0) {
                    GenerateCpin.this.pinBox1.setText("");
                    GenerateCpin.this.pinBox2.setText("");
                    GenerateCpin.this.pinBox3.setText("");
                    GenerateCpin.this.pinBox4.setText("");
                    GenerateCpin.this.pinBox5.setText("");
                } else if (charSequence.length() == 1) {
                    GenerateCpin.this.pinBox1.setText("•");
                    GenerateCpin.this.pinBox2.setText("");
                    GenerateCpin.this.pinBox3.setText("");
                    GenerateCpin.this.pinBox4.setText("");
                    GenerateCpin.this.pinBox5.setText("");
                } else if (charSequence.length() == 2) {
                    GenerateCpin.this.pinBox2.setText("•");
                    GenerateCpin.this.pinBox3.setText("");
                    GenerateCpin.this.pinBox4.setText("");
                    GenerateCpin.this.pinBox5.setText("");
                } else if (charSequence.length() == 3) {
                    GenerateCpin.this.pinBox3.setText("•");
                    GenerateCpin.this.pinBox4.setText("");
                    GenerateCpin.this.pinBox5.setText("");
                } else if (charSequence.length() == 4) {
                    GenerateCpin.this.pinBox4.setText("•");
                    GenerateCpin.this.pinBox5.setText("");
                } else if (charSequence.length() == 5) {
                    GenerateCpin.this.pinBox5.setText("•");
                    // Reaching five characters reveals the confirm row and switches keyboard input
                    // to hiddenConfirmInput, so the following keys fill the confirmation.
                    GenerateCpin.revealConfirmViews(GenerateCpin.this);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        // Length 0 is the reset point: it hides the confirm row with an animated transition and
        // hands the keyboard back to the pin input. This runs both when the user deletes the last
        // confirm character and when checkConfirmPin clears the field after a mismatch.
        this.hiddenConfirmInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                if (charSequence.length() == 0) {
                    TransitionManager.beginDelayedTransition(GenerateCpin.this.mainLayout);
                    GenerateCpin.getKeyboardView(GenerateCpin.this).setEditText(GenerateCpin.this.hiddenPinInput);
                    GenerateCpin.this.lowerLinearLayout.setVisibility(View.GONE);
                    GenerateCpin.this.lowerTextView.setVisibility(View.GONE);
                    GenerateCpin.this.confirmBox1.setText("");
                    GenerateCpin.this.confirmBox2.setText("");
                    GenerateCpin.this.confirmBox3.setText("");
                    GenerateCpin.this.confirmBox4.setText("");
                    GenerateCpin.this.confirmBox5.setText("");
                } else if (charSequence.length() == 1) {
                    // Each confirm box shows the typed character itself, read from the matching
                    // index of the text.
                    GenerateCpin.this.confirmBox1.setText(String.valueOf(charSequence.charAt(0)));
                    GenerateCpin.this.confirmBox2.setText("");
                    GenerateCpin.this.confirmBox3.setText("");
                    GenerateCpin.this.confirmBox4.setText("");
                    GenerateCpin.this.confirmBox5.setText("");
                } else if (charSequence.length() == 2) {
                    GenerateCpin.this.confirmBox2.setText(String.valueOf(charSequence.charAt(1)));
                    GenerateCpin.this.confirmBox3.setText("");
                    GenerateCpin.this.confirmBox4.setText("");
                    GenerateCpin.this.confirmBox5.setText("");
                } else if (charSequence.length() == 3) {
                    GenerateCpin.this.confirmBox3.setText(String.valueOf(charSequence.charAt(2)));
                    GenerateCpin.this.confirmBox4.setText("");
                    GenerateCpin.this.confirmBox5.setText("");
                } else if (charSequence.length() == 4) {
                    GenerateCpin.this.confirmBox4.setText(String.valueOf(charSequence.charAt(3)));
                    GenerateCpin.this.confirmBox5.setText("");
                } else if (charSequence.length() == 5) {
                    GenerateCpin.this.confirmBox5.setText(String.valueOf(charSequence.charAt(4)));
                    // Five confirm characters start the comparison without any further user
                    // action.
                    GenerateCpin.this.checkConfirmPin();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        // mpin and baseUrl keep their null default when the extras are missing.
        if (getIntent() != null) {
            if (getIntent().hasExtra(AppConstants.userId)) {
                this.mpin = getIntent().getStringExtra(AppConstants.userId);
            }
            if (getIntent().hasExtra(AppConstants.baseUrl)) {
                this.baseUrl = getIntent().getStringExtra(AppConstants.baseUrl);
            }
        }
        IntentFilter filter = new IntentFilter(AppConstants.actionFinish);
        this.finishReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                GenerateCpin.this.finish();
            }
        };
        // From API level 34 the flag value 2 (Context.RECEIVER_EXPORTED) is passed, because
        // context-registered receivers there must declare whether they are exported.
        if (Build.VERSION.SDK_INT >= 34) {
            registerReceiver(this.finishReceiver, filter, 2);
        } else {
            registerReceiver(this.finishReceiver, filter);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering the receiver registered in onCreate keeps the system from holding it past
        // the activity's life.
        BroadcastReceiver broadcastReceiver = this.finishReceiver;
        if (broadcastReceiver != null) {
            unregisterReceiver(broadcastReceiver);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Only key-down events with key code 67 (KeyEvent.KEYCODE_DEL) on the two hidden inputs are
     * consumed; every other key, and every key on a visible box, returns false and is left to
     * default handling.
     */
    @Override
    @SuppressLint({"NonConstantResourceId"})
    public boolean onKey(View view, int i, KeyEvent keyEvent) {
        // Action 0 is KeyEvent.ACTION_DOWN, so each press is handled once and the matching key-up
        // falls through.
        if (keyEvent.getAction() == 0) {
            switch (view.getId()) {
                case R.id.hiddenedittext:
                    // Delete key: clear the last box and drop the last character
                    if (i == 67) {
                        if (this.hiddenPinInput.getText().length() == 5) {
                            this.pinBox5.setText("");
                        } else if (this.hiddenPinInput.getText().length() == 4) {
                            this.pinBox4.setText("");
                        } else if (this.hiddenPinInput.getText().length() == 3) {
                            this.pinBox3.setText("");
                        } else if (this.hiddenPinInput.getText().length() == 2) {
                            this.pinBox2.setText("");
                        } else if (this.hiddenPinInput.getText().length() == 1) {
                            this.pinBox1.setText("");
                        }
                        // Trimming with setText fires the pin watcher, which re-marks the boxes
                        // for the shorter length: 3 characters become 2, pinBox2 keeps its dot and
                        // boxes 3 to 5 are blank. Returning true consumes the key so the input's
                        // own delete handling does not remove a second character.
                        if (this.hiddenPinInput.length() > 0) {
                            EditText editText = this.hiddenPinInput;
                            editText.setText(editText.getText().subSequence(0, this.hiddenPinInput.length() - 1));
                            return true;
                        }
                        return true;
                    }
                    break;
                case R.id.hiddenedittext2:
                    // Mirrors the pin branch for the confirm input; trimming it to zero fires the
                    // confirm watcher's reset, which hides the confirm row and returns the
                    // keyboard to the pin input.
                    if (i == 67) {
                        if (this.hiddenConfirmInput.getText().length() == 5) {
                            this.confirmBox5.setText("");
                        } else if (this.hiddenConfirmInput.getText().length() == 4) {
                            this.confirmBox4.setText("");
                        } else if (this.hiddenConfirmInput.getText().length() == 3) {
                            this.confirmBox3.setText("");
                        } else if (this.hiddenConfirmInput.getText().length() == 2) {
                            this.confirmBox2.setText("");
                        } else if (this.hiddenConfirmInput.getText().length() == 1) {
                            this.confirmBox1.setText("");
                        }
                        if (this.hiddenConfirmInput.length() > 0) {
                            EditText editText2 = this.hiddenConfirmInput;
                            editText2.setText(editText2.getText().subSequence(0, this.hiddenConfirmInput.length() - 1));
                            return true;
                        }
                        return true;
                    }
                    break;
            }
            return false;
        }
        return false;
    }

    /**
     * Compares the two hidden inputs as strings. On a mismatch the confirm input is cleared first,
     * and its watcher hides the confirm row and retargets the keyboard. The pin input is cleared
     * next, and its watcher blanks the pin boxes, so the user starts again from the first entry.
     */
    public void checkConfirmPin() {
        if (String.valueOf(this.hiddenConfirmInput.getText()).equals(String.valueOf(this.hiddenPinInput.getText()))) {
            submitMpin();
            return;
        }
        this.hiddenConfirmInput.setText("");
        this.hiddenPinInput.setText("");
    }

    public static void requestFocusOnEditText(EditText editText) {
        if (editText == null) {
            return;
        }
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
    }

    /**
     * Used after a failure reply: resets the pin input and its boxes but leaves the confirm input,
     * the confirm row and the keyboard target as they are.
     */
    public void clearPinFields() {
        this.pinBox1.setText("");
        this.pinBox2.setText("");
        this.pinBox3.setText("");
        this.pinBox4.setText("");
        this.pinBox5.setText("");
        this.hiddenPinInput.setText("");
    }

    /**
     * Reached through revealConfirmViews when the pin input reaches five characters;
     * beginDelayedTransition animates the visibility change of the confirm row and the lower text.
     */
    public final void showConfirmViews() {
        TransitionManager.beginDelayedTransition(this.mainLayout);
        this.lowerLinearLayout.setVisibility(View.VISIBLE);
        this.lowerTextView.setVisibility(View.VISIBLE);
        this.keyboardView.setEditText(this.hiddenConfirmInput);
    }

    /**
     * Flags 0 asks for the soft keyboard without the implicit or forced options.
     */
    public void showSoftKeyboard(EditText editText) {
        if (editText == null) {
            return;
        }
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(editText, 0);
    }

    /**
     * Refuses confirm text shorter than five characters with a toast; any length of five or more
     * goes on. The request posts token, user id and the confirm text as form parameters to baseUrl
     * + /app/app_mpin.php through the shared application queue, tagged with logTag so onStop can
     * cancel it.
     */
    public final void submitMpin() {
        if (this.hiddenConfirmInput.getText().toString().length() == 0 || this.hiddenConfirmInput.getText().toString().length() == 1 || this.hiddenConfirmInput.getText().toString().length() == 2 || this.hiddenConfirmInput.getText().toString().length() == 3 || this.hiddenConfirmInput.getText().toString().length() == 4) {
            Toast.makeText(this, R.string.enter_valid_pin, Toast.LENGTH_SHORT).show();
            return;
        }
        // The progress dialog opened here is closed by handleMpinResponse or handleMpinError.
        showProgressDialog("");
        String url = this.baseUrl + "/app/app_mpin.php";
        RequestQueue requestQueue = MyApplicationClass.getInstance().getRequestQueue();
        VolleyStringRequest myReq = new VolleyStringRequest(Request.Method.POST, url, response -> GenerateCpin.this.handleMpinResponse(response), error -> GenerateCpin.this.handleMpinError(error)) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put(AppConstants.token, getLoginToken());
                params.put(AppConstants.userId, GenerateCpin.this.mpin == null ? "" : GenerateCpin.this.mpin);
                params.put(AppConstants.cpin, String.valueOf(GenerateCpin.this.hiddenConfirmInput.getText()));
                return fillNullValues(params);
            }

            // Replaces any null value with an empty string. Calling put on a key that is already
            // present only swaps its value, so changing the map inside this loop does not disturb
            // the HashMap iteration.
            public final Map<String, String> fillNullValues(Map<String, String> params) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    if (entry.getValue() == null) {
                        params.put(entry.getKey(), "");
                    }
                }
                return params;
            }
        };
        myReq.setTag(this.logTag);
        // 30000 ms initial timeout, one retry and backoff multiplier 1.0: Volley grows the timeout
        // by timeout × multiplier on each retry, so the second attempt waits up to 60000 ms.
        myReq.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        requestQueue.add(myReq);
    }

    // Response codes: 1 = success, 0 = failure, 3 = session expired
    private void handleMpinResponse(String str) {
        // Every reply that parses dismisses the progress dialog at the end; codes other than 0, 1
        // and 3 do nothing else.
        try {
            JSONObject jsonResponse = new JSONObject(str);
            String resCode = jsonResponse.getString(AppConstants.resCode);
            String resMsg = jsonResponse.getString(AppConstants.resMsg);
            int caseIndex = -1;
            // String.hashCode of a one-character string is that character's code, so 48, 49 and 51
            // are "0", "1" and "3", and each equals check rules out other strings with the same
            // hash. The switch maps "1" to 0, "0" to 1 and "3" to 2.
            switch (resCode.hashCode()) {
                case 48:
                    if (resCode.equals("0")) {
                        caseIndex = 1;
                        break;
                    }
                    break;
                case 49:
                    if (resCode.equals("1")) {
                        caseIndex = 0;
                        break;
                    }
                    break;
                case 51:
                    if (resCode.equals("3")) {
                        caseIndex = 2;
                        break;
                    }
                    break;
            }
            if (caseIndex != 0) {
                if (caseIndex != 1) {
                    if (caseIndex == 2) {
                        Toast.makeText(this, resMsg, Toast.LENGTH_SHORT).show();
                        // The session-expired broadcast goes out before LoginActivity starts; this
                        // screen stays open, as it only listens for actionFinish.
                        sendBroadcast(new Intent(AppConstants.actionSessionExpired));
                        startActivity(new Intent(this, LoginActivity.class));
                    }
                } else {
                    Toast.makeText(this, resMsg, Toast.LENGTH_SHORT).show();
                    clearPinFields();
                }
            } else {
                // commit writes pinStatus synchronously before the next screen starts, and finish
                // removes this screen from the back stack.
                getPrefs().edit().putString(AppConstants.pinStatus, "1").commit();
                Intent intent = new Intent(this, EnterCpin.class);
                startActivity(intent);
                finish();
            }
            dismissProgressDialog();
        } catch (JSONException e) {
            // A body that is not JSON, or that lacks resCode or resMsg, lands here; the toast
            // shows the exception text and the raw reply.
            e.printStackTrace();
            Toast.makeText(this, e + " " + str, Toast.LENGTH_SHORT).show();
            dismissProgressDialog();
        }
    }

    private void handleMpinError(VolleyError volleyError) {
        // Network or HTTP failures show a snackbar whose action calls retrySubmitMpin, which
        // resends the confirm text still held in hiddenConfirmInput.
        showErrorSnackbar(volleyError, view -> GenerateCpin.this.retrySubmitMpin(view));
        dismissProgressDialog();
    }

    private void retrySubmitMpin(View view) {
        submitMpin();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancelling by logTag drops the pending submit when the screen stops, so neither callback
        // runs for it afterwards.
        if (MyApplicationClass.getInstance().getRequestQueue() != null) {
            MyApplicationClass.getInstance().getRequestQueue().cancelAll(this.logTag);
        }
    }

    /**
     * Static accessor used by the anonymous confirm watcher in onCreate.
     */
    public static KeyboardView getKeyboardView(GenerateCpin generateCpin) {
        return generateCpin.keyboardView;
    }

    /**
     * Static accessor used by the anonymous pin watcher in onCreate.
     */
    public static void revealConfirmViews(GenerateCpin generateCpin) {
        generateCpin.showConfirmViews();
    }
}

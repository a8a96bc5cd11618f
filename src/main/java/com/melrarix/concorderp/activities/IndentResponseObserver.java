/*
 * Handles the single string result of the indent submission started in MaterialToIndent and acts
 * on the server's res_code. It first hands its Disposable back to the activity so the activity's
 * onStop can dispose a pending submission. On "1" it opens MrtoIndentSuccessfull with the returned
 * voucher number, the selected items and the location name, then finishes the wizard. On "0" it
 * shows the server message. On "3" it broadcasts ACTION_SESSION_EXPIRED and opens EnterCpin. A
 * reply that is not valid JSON goes to the activity's onServerError, and onComplete dismisses the
 * progress dialog.
 */
package com.melrarix.concorderp.activities;

import android.content.Intent;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observer;

public class IndentResponseObserver implements Observer<String> {
    private final MaterialToIndent activity;
    public IndentResponseObserver(MaterialToIndent activity){
        this.activity = activity;
    }
    @Override
    public void onSubscribe(Disposable disposable) {
        // Stored on the activity's public field so that MaterialToIndent.onStop can dispose a
        // submission that is still running when the screen stops.
        activity.disposable = disposable;
    }

    @Override
    public void onNext(String response) {
        System.out.println("list mat_req ========= "+response);
        String res_code,res_msg,indent_no;
        try {
            JSONObject jResponse = new JSONObject(response);
            // Both keys are read with getString, so a reply missing res_code or res_msg throws
            // JSONException and goes to onServerError instead of the switch.
            res_code = jResponse.getString("res_code");
            res_msg = jResponse.getString("res_msg");
            // A res_code other than "1", "0" or "3" matches no case, so nothing is shown.
            switch (res_code) {
                case "1":
                    indent_no = jResponse.getString("Vno");
                    Toast.makeText(activity.getApplicationContext(), "Saved Successfully", Toast.LENGTH_SHORT).show();
                    Intent i = new Intent(activity.getApplicationContext(), MrtoIndentSuccessfull.class);
                    i.putExtra("indent_no", indent_no);
                    // The selected items are wrapped in a JSONArray and passed as its string form,
                    // e.g. two selected objects travel as "[{...},{...}]".
                    i.putExtra("indent_items", String.valueOf(new JSONArray(activity.indentItems)));
                    i.putExtra("location_name", activity.getLocationName());
                    activity.startActivity(i);
                    // Finishing the wizard keeps Back on the success screen from returning to an
                    // already submitted indent.
                    activity.finish();
                    break;
                case "0":
                    Toast.makeText(activity.getApplicationContext(), res_msg, Toast.LENGTH_SHORT).show();
                    break;
                case "3":
                    Toast.makeText(activity.getApplicationContext(), res_msg, Toast.LENGTH_SHORT).show();
                    Intent logout = new Intent("ACTION_SESSION_EXPIRED");
                    activity.sendBroadcast(logout);
                    Intent celog = new Intent(activity.getApplicationContext(), EnterCpin.class);
                    activity.startActivity(celog);
                    break;
            }
        } catch (JSONException e) {
            activity.onServerError(response, e.toString());
            e.printStackTrace();
        }
    }

    @Override
    public void onError(Throwable throwable) {

    }

    @Override
    public void onComplete() {
        // For the fromCallable source this runs after onNext, so the dialog shown before
        // subscribing closes once the reply has been handled.
        activity.dismissProgressDialog();
    }
}

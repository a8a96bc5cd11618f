/*
 * Inflates the visitor approve-reject layout and binds its header, visitor profile, three text
 * inputs and two action texts into public fields; nothing here fills them with data or attaches
 * listeners.
 */
package com.melrarix.concorderp.activities;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputEditText;
import com.melrarix.concorderp.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class VisitorApproveReject extends AppCompatActivity {

    public RelativeLayout topLayout;
    public TextView usernameText;
    public ImageView backIcon;
    public ImageView editIcon;

    public TextView visitorNameText;
    public CircleImageView profileImage;
    public TextView mobileText;

    public TextInputEditText personNameInput;
    public TextInputEditText reasonInput;
    public TextInputEditText relationInput;
    public TextView callNowText;
    public TextView rejectedText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visitor_approve_reject);

        bindViews();
    }

    /**
     * Must run after setContentView, since each findViewById searches the inflated layout; an id
     * missing from that layout leaves its field null. onCreate calls it once.
     */
    public final void bindViews() {
        topLayout = findViewById(R.id.top);
        usernameText = findViewById(R.id.username);
        backIcon = findViewById(R.id.backicon);
        editIcon = findViewById(R.id.edit);
        visitorNameText = findViewById(R.id.visitor_name);
        profileImage = findViewById(R.id.profile_image);
        mobileText = findViewById(R.id.mobile_num);
        personNameInput = findViewById(R.id.personname);
        reasonInput = findViewById(R.id.reason);
        relationInput = findViewById(R.id.relation);
        callNowText = findViewById(R.id.callnow);
        rejectedText = findViewById(R.id.rejected);
    }
}

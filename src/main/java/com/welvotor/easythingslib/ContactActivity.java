/*
 * Builds a full-screen, portrait feedback screen. The toolbar's navigation button closes it, and a
 * card opens the privacy policy page through OpenExternalUrl. The submit button reads the subject
 * and message fields and hands them to EmailIntentBuilder, which starts an email compose intent to
 * a fixed contact address. If either field is missing or empty, nothing is sent, and any exception
 * from building or starting the intent is logged through MakeLog.
 */
package com.welvotor.easythingslib;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.welvotor.easythingslib.utils.MakeLog;
import com.welvotor.easythingslib.utils.OpenExternalUrl;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;

import de.cketti.mailto.EmailIntentBuilder;

public class ContactActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The title feature and fullscreen flags are applied before super.onCreate and
        // setContentView, because requestWindowFeature must be called before any content is added
        // to the window.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT);

        setContentView(R.layout.activity_contact);

        MaterialToolbar materialToolbar = findViewById(R.id.material_toolbar);
        materialToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The two fields are final so the click listener below can capture them; their text is
        // read on each click, so the latest input is always used.
        final TextInputEditText emailSubjectET = findViewById(R.id.email_subject);
        final TextInputEditText emailMessageET = findViewById(R.id.email_message);
        MaterialButton submitFeedbackBTN = findViewById(R.id.submit_feedback);
        MaterialCardView privacyPolicyCV = findViewById(R.id.privacy_policy_cv);

        privacyPolicyCV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OpenExternalUrl.open(v.getContext(), v, "https://app-site.example/privacy-policy.html");
            }
        });

        submitFeedbackBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String emailSubject;
                String emailMessage;

                // getText() may return null; mapping that to a null string lets the single check
                // below treat a missing Editable the same as empty input.
                if(emailSubjectET.getText() != null){
                    emailSubject = emailSubjectET.getText().toString();
                }
                else{
                    emailSubject = null;
                }

                if(emailMessageET.getText() != null){
                    emailMessage = emailMessageET.getText().toString();
                }
                else{
                    emailMessage = null;
                }

                // Only send when both subject and message are filled in
                if(emailSubject != null && emailMessage != null && emailSubject.length() > 0 && emailMessage.length() > 0) {
                    final String companyEMail = "contact@app-site.example";
                    // If building or starting the intent throws, for instance when no handler
                    // exists, the exception is logged and the screen stays open with its input
                    // intact.
                    try {
                        EmailIntentBuilder.from(v.getContext())
                                .to(companyEMail)
                                .subject(emailSubject)
                                .body(emailMessage)
                                .start();
                    }
                    catch (Exception e){
                        MakeLog.exception(e);
                    }
                }
            }
        });
    }
}

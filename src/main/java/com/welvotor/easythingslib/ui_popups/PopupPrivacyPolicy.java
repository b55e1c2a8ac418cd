/*
 * Shows a full-screen, dimmed popup with a policy notice, agree and reject buttons, and a "Read
 * full policy here" phrase that opens a web page when tapped. The constructor builds the view and
 * the PopupWindow once. Listeners set later through the chained setters are read only when a
 * button is clicked or the window is dismissed. Reject dismisses the popup and reports onRejected.
 * Agree only hides the content behind a spinner and reports onAccepted, so the popup stays up
 * until onDone is called on the listener from getAdConsentDialogListener.
 */
package com.welvotor.easythingslib.ui_popups;

import android.app.Activity;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.welvotor.easythingslib.R;
import com.welvotor.easythingslib.listeners.OnAdConsentDialogListener;
import com.welvotor.easythingslib.listeners.OnPolicyPopupDismissListener;
import com.welvotor.easythingslib.listeners.OnPolicyStatusListener;
import com.welvotor.easythingslib.utils.DimPopupWindow;
import com.welvotor.easythingslib.utils.MakeLog;
import com.welvotor.easythingslib.utils.OpenExternalUrl;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.progressindicator.CircularProgressIndicator;

public class PopupPrivacyPolicy {
    private static final String TAG = "PopupPrivacyPolicy";
    private OnPolicyStatusListener onPolicyStatusListener;
    private PopupWindow popupWindow;
    private final Context context;
    private View view;
    private OnPolicyPopupDismissListener onPolicyPopupDismissListener;
    private final Activity activity;

    /**
     * Handed out through getAdConsentDialogListener so another component can close this popup when
     * it finishes. The null check covers onDone arriving after preparePopup returned early without
     * creating the window.
     */
    private final OnAdConsentDialogListener adConsentDialogListener = new OnAdConsentDialogListener() {
        @Override
        public void onDone() {
            if (popupWindow != null)
                popupWindow.dismiss();
        }
    };

    public PopupPrivacyPolicy setOnPolicyPopupDismissListener(OnPolicyPopupDismissListener onPolicyPopupDismissListener) {
        this.onPolicyPopupDismissListener = onPolicyPopupDismissListener;
        return this;
    }

    /**
     * preparePopup runs here, so a null context leaves view and popupWindow null, and later show()
     * calls only log an error.
     */
    public PopupPrivacyPolicy(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
        preparePopup();
    }

    private void preparePopup() {
        if (context == null) {
            MakeLog.error(TAG, "Context is NULL.");
            return;
        }

        // Inflated with a null parent because the PopupWindow created below sets the size.
        view = LayoutInflater.from(context).inflate(R.layout.popup_privacy_policy, null);
        if (view == null) {
            MakeLog.error(TAG, "View is NULL.");
            return;
        }

        // Get parent card.
        MaterialCardView parentCardView = view.findViewById(R.id.parent_cv);

        LinearLayoutCompat contentCV = view.findViewById(R.id.content_cv);
        CircularProgressIndicator progressIndicator = view.findViewById(R.id.progress_circular);

        // Show policy text.
        TextView policyDescriptionTextView = view.findViewById(R.id.policy_description_text);
        // Without LinkMovementMethod the TextView would draw the span but not send taps to its
        // onClick.
        policyDescriptionTextView.setMovementMethod(LinkMovementMethod.getInstance());
        policyDescriptionTextView.setText(getTncLine());

        // Get buttons.
        MaterialButton agreeButton = view.findViewById(R.id.agree_btn);
        MaterialButton rejectButton = view.findViewById(R.id.reject_btn);


        // The popup is not dismissed here; it stays on screen with the spinner until onDone on
        // adConsentDialogListener dismisses it.
        agreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                contentCV.setVisibility(View.INVISIBLE);
                progressIndicator.setVisibility(View.VISIBLE);

                // setOnPolicyStatusListener is optional, so the spinner is shown whether or not
                // anyone is told.
                if (onPolicyStatusListener != null)
                    onPolicyStatusListener.onAccepted();
            }
        });

        rejectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();

                if (onPolicyStatusListener != null)
                    onPolicyStatusListener.onRejected();
            }
        });


        // Create PopupWindow.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
        // Both the reject path and the onDone path end in dismiss, so this is the one place that
        // learns the popup closed.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (onPolicyPopupDismissListener != null)
                    onPolicyPopupDismissListener.onDismiss();
            }
        });
    }

    public OnAdConsentDialogListener getAdConsentDialogListener() {
        return adConsentDialogListener;
    }

    public void show() {
        if (popupWindow == null) {
            MakeLog.error(TAG, "PopupWindow is NULL");
            return;
        }

        if (view == null) {
            MakeLog.error(TAG, "HolderView is NULL");
            return;
        }

        // Centred with no offset, and DimPopupWindow.dimBehind is called only after showAtLocation
        // has put the window on screen.
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        DimPopupWindow.dimBehind(popupWindow);
        MakeLog.info(TAG, "Popup is Showing.");
    }

    public PopupPrivacyPolicy setOnPolicyStatusListener(OnPolicyStatusListener onPolicyStatusListener) {
        this.onPolicyStatusListener = onPolicyStatusListener;
        return this;
    }

    // Create and return Terms and Condition Line for the dialog.
    private SpannableString getTncLine() {
        // Clickable span.
        final ClickableSpan termsSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                MakeLog.info(TAG, "Clicked");
                // Uses the outer field view through PopupPrivacyPolicy.this, because the onClick
                // parameter named view shadows it.
                OpenExternalUrl.open(PopupPrivacyPolicy.this.view.getContext(), view, "https://app-publisher.example/privacy-policy.html");
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // super applies the default link styling first, and the next line overrides only
                // the colour.
                super.updateDrawState(ds);
                // Change color here.
                ds.setColor(context.getColor(R.color.appBlue));
            }
        };

        //Get SpannableString and set attributes.
        String policyDescription = "By using this app, you're agree with our privacy policy and TnC. Read full policy here.";
        SpannableString spannable = new SpannableString(policyDescription);
        // The span runs from the first "Read" to the end of the first "here", which here is the
        // trailing "Read full policy here" (21 characters). If the text is edited so either word
        // is missing, indexOf returns -1 and setSpan throws IndexOutOfBoundsException.
        spannable.setSpan(termsSpan, policyDescription.indexOf("Read"), policyDescription.indexOf("here") + "here".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannable;
    }
}

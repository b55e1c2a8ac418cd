/*
 * A full-screen modal popup that offers the player a bundle of game items in exchange for watching
 * a rewarded video ad. The constructor builds and themes the whole view at once, then shows fixed
 * bundle amounts next to the current counts read from LiveSharedData's static fields. Tapping the
 * watch button hides it, shows a spinner and checks connectivity. If online, the VideoAd is
 * loaded; if offline, an error panel is shown. VideoAd reports back through
 * onRewardedAdItemAccountListener: a reward refreshes the stored counts and shows a success panel,
 * a no-fill or zero error opens PopupGujMCQAd with the same listener, and any other error shows
 * the failure panel. Cancelling or dismissing disables the ad, and the outcome is passed to the
 * caller's RewardItemListener.
 */
package com.welvotor.killersudoku.ui_popups;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.welvotor.easythingslib.listeners.OnInternetStatusListener;
import com.welvotor.easythingslib.listeners.OnRewardedAdItemAccountListener;
import com.welvotor.easythingslib.ui_popups.PopupGujMCQAd;
import com.welvotor.easythingslib.ui_popups.structure.GujMCQAdSet;
import com.welvotor.easythingslib.utils.CheckInternet;
import com.welvotor.easythingslib.utils.CommonSharedData;
import com.welvotor.killersudoku.R;
import com.welvotor.killersudoku.app_ads.google_admob.VideoAd;
import com.welvotor.killersudoku.app_color.AppColor;
import com.welvotor.killersudoku.ui_popups.listeners.RewardItemListener;
import com.welvotor.killersudoku.utils.DimPopupWindow;
import com.welvotor.killersudoku.utils.LiveSharedData;
import com.welvotor.killersudoku.utils.MakeLog;
import com.google.android.gms.ads.AdRequest;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.progressindicator.CircularProgressIndicator;

public class PopupGetSudoBox {
    private static final String TAG="PopupGetSudoBox";
    private static final String  AD_TAG="RewardedAd";
    private Context context;
    private Activity activity;
    private View view;
    /**
     * Null when the context was null or inflation failed; show() checks for this, but isShowing()
     * does not.
     */
    private PopupWindow popupWindow;
    private MaterialCardView parentCV;

    /**
     * mainContent holds the offer and buttons. rewardStatusContent holds the result icon and
     * message. rewardSuccess and rewardError hide the first and show the second, and nothing shown
     * here switches them back.
     */
    private LinearLayoutCompat mainContent,rewardStatusContent;
    private TextView popupHeaderTV,body1TV,itemsHeaderTV,youGetHeaderTV,itemPresentHeaderTV,secChanceHeaderTV,fastPenHeaderTV,hintsHeaderTV,body2TV,rewardStatusTV;
    private MaterialButton watchAdsMB,cancelMB;
    private CircularProgressIndicator progressIndicator;

    private ImageView rewardStatusImageView;

    /**
     * Created once in preparePopup and reused for every load. Both the dismiss listener and the
     * cancel button disable it.
     */
    private VideoAd videoAd;

    /**
     * Shared between the offline callback, which sets 0, and onFailed, which stores the ad error.
     * rewardError reads it to choose which hint to append to the failure message.
     */
    private int errorCode;

    private RewardItemListener rewardItemListener;


    /**
     * Requires a non-null context. Otherwise preparePopup logs and returns early, leaving
     * popupWindow null, so show() only logs and isShowing() cannot be used.
     */
    public PopupGetSudoBox(Context context, Activity activity){
        this.context=context;
        this.activity=activity;
        preparePopup();
    }


    //For checking whether popup is currently showing.
    public boolean isShowing(){
        // Dereferences popupWindow directly, so call this only on a popup whose construction got
        // past inflation.
        return popupWindow.isShowing();
    }


    /**
     * Returns this so it can be chained after the constructor. It must be set before the ad
     * finishes, because rewardSuccess and rewardError read the listener only at that moment.
     */
    public PopupGetSudoBox setRewardItemListener(RewardItemListener rewardItemListener) {
        this.rewardItemListener = rewardItemListener;
        return this;
    }

    /**
     * Order matters: inflate, create the window, look up views, apply theme colours, fill the
     * counts, create VideoAd, then wire the buttons. The click handlers capture the fields
     * assigned earlier.
     */
    private void preparePopup(){
        if(context==null){
            MakeLog.error(TAG,"Context is NULL.");
            return;
        }
        view=LayoutInflater.from(context).inflate(R.layout.popup_view_get_sudo_box,null);
        if(view==null){
            MakeLog.error(TAG,"View is NULL.");
            return;
        }

        // The last argument makes the window focusable. With MATCH_PARENT on both sides and
        // outside touches off, the popup covers the screen and takes input until it is dismissed.
        popupWindow=new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,true);
        popupWindow.setOutsideTouchable(false);
        // Runs however the window closes. The isDisabled check avoids a second disableAd call when
        // the cancel button has already disabled the ad.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (videoAd!=null) {
                    if(!videoAd.isDisabled()){
                        videoAd.disableAd();
                    }
                }
            }
        });

        parentCV=view.findViewById(R.id.parent_cv);

        popupHeaderTV=view.findViewById(R.id.popup_header_tv);
        body1TV=view.findViewById(R.id.popup_body_1_tv);

        itemsHeaderTV=view.findViewById(R.id.items_header_tv);
        youGetHeaderTV=view.findViewById(R.id.you_will_get_header_tv);
        itemPresentHeaderTV=view.findViewById(R.id.present_header_tv);
        secChanceHeaderTV=view.findViewById(R.id.sec_chance_header_tv);
        fastPenHeaderTV=view.findViewById(R.id.fast_pen_header_tv);
        hintsHeaderTV=view.findViewById(R.id.hints_header_tv);
        body2TV=view.findViewById(R.id.popup_body_2_tv);

        watchAdsMB=view.findViewById(R.id.watch_ads);
        cancelMB=view.findViewById(R.id.cancel);
        progressIndicator=view.findViewById(R.id.progress_circular);

        mainContent=view.findViewById(R.id.main_content);
        rewardStatusContent=view.findViewById(R.id.reward_content);
        rewardStatusImageView=view.findViewById(R.id.reward_status_icon);
        rewardStatusTV=view.findViewById(R.id.reward_status_message);

        // The theme id is read from the shared preferences file under this name. The same lookup
        // is repeated in onFailed, rewardSuccess and rewardError, so colours follow the theme
        // active at that moment.
        AppColor appColor=new AppColor();
        int appCurrentTheme=new CommonSharedData(context, "Killer_SUDOKU_GUJMCQ_PREF").getAppCurrentTheme();
        appColor.setThemeId(appCurrentTheme);


        // Each view is null-checked, so a layout without one of these ids just leaves that view
        // uncoloured instead of crashing.
        if(parentCV!=null){
            parentCV.setCardBackgroundColor(ColorStateList.valueOf(context.getColor(appColor.getPopupCardBackgroundColor())));
        }

        if(popupHeaderTV!=null){
            popupHeaderTV.setTextColor(ColorStateList.valueOf(context.getColor(appColor.getPopupTitleTextColor())));
        }

        if(body1TV!=null){
            body1TV.setTextColor(ColorStateList.valueOf(context.getColor(appColor.getPopupBodyTextColor())));
        }

        if(itemsHeaderTV!=null){
            itemsHeaderTV.setTextColor(ColorStateList.valueOf(context.getColor(appColor.getPopupSubHeaderValueTextColor())));
        }

        if(youGetHeaderTV!=null){
            youGetHeaderTV.setTextColor(ColorStateList.valueOf(context.getColor(appColor.getPopupSubHeaderValueTextColor())));
        }

        if(itemPresentHeaderTV!=null){
            itemPresentHeaderTV.setTextColor(ColorStateList.valueOf(context.getColor(appColor.getPopupSubHeaderValueTextColor())));
        }

        if(secChanceHeaderTV!=null){
            secChanceHeaderTV.setTextColor(ColorStateList.valueOf(context.getColor(appColor.getPrimaryBtnBackgroundColor())));
        }

        if(fastPenHeaderTV!=null){
            fastPenHeaderTV.setTextColor(ColorStateList.valueOf(context.getColor(appColor.getPrimaryBtnBackgroundColor())));
        }

        if(hintsHeaderTV!=null){
            hintsHeaderTV.setTextColor(ColorStateList.valueOf(context.getColor(appColor.getPrimaryBtnBackgroundColor())));
        }

        if(body2TV!=null){
            body2TV.setTextColor(ColorStateList.valueOf(context.getColor(appColor.getPopupBodyTextColor())));
        }

        if(watchAdsMB!=null){
            watchAdsMB.setBackgroundTintList(ColorStateList.valueOf(context.getColor(appColor.getPrimaryBtnBackgroundColor())));
            watchAdsMB.setTextColor(ColorStateList.valueOf(context.getColor(appColor.getPrimaryBtnTextColor())));
        }

        if(cancelMB!=null){
            cancelMB.setBackgroundTintList(ColorStateList.valueOf(context.getColor(appColor.getSecondaryBtnBackgroundColor())));
            cancelMB.setTextColor(ColorStateList.valueOf(context.getColor(appColor.getSecondaryBtnTextColor())));
        }

        if(progressIndicator!=null){
            progressIndicator.setIndicatorColor(context.getColor(appColor.getProgressCircularIndicatorColor()));
        }

        if(rewardStatusTV!=null){
            rewardStatusTV.setTextColor(ColorStateList.valueOf(context.getColor(appColor.getSudoBoxRewardStatusTextColor())));
        }


        //Actions getting ---------------------------------------------------
        TextView presentUndoMoveTV=view.findViewById(R.id.present_undo_action);
        TextView presentEraseTV=view.findViewById(R.id.present_erase_action);
        TextView present2ndChanceTV=view.findViewById(R.id.present_2nd_chance_action);
        TextView presentFastPencilTV=view.findViewById(R.id.present_fast_pencils_action);
        TextView presentHintTV=view.findViewById(R.id.present_hint_action);

        TextView undoActionLimitTV=view.findViewById(R.id.undo_action_limit);
        TextView eraseActionLimitTV=view.findViewById(R.id.erase_action_limit);
        TextView _2ndChanceLimitTV=view.findViewById(R.id._2nd_chance_limit);
        TextView fastPencilActionLimitTV=view.findViewById(R.id.fast_pencil_action_limit);
        TextView hintActionLimitTV=view.findViewById(R.id.hint_action_limit);



        // Only the second-chance, fast-pencil and hint counts are recoloured. The undo and erase
        // views keep their layout colours.
        if(present2ndChanceTV!=null){
            present2ndChanceTV.setTextColor(ColorStateList.valueOf(context.getColor(appColor.getPopupSubHeaderValueTextColor())));
        }
        if(presentFastPencilTV!=null){
            presentFastPencilTV.setTextColor(ColorStateList.valueOf(context.getColor(appColor.getPopupSubHeaderValueTextColor())));
        }
        if(presentHintTV!=null){
            presentHintTV.setTextColor(ColorStateList.valueOf(context.getColor(appColor.getPopupSubHeaderValueTextColor())));
        }
        if(_2ndChanceLimitTV!=null){
            _2ndChanceLimitTV.setTextColor(ColorStateList.valueOf(context.getColor(appColor.getSudoBoxRewardSuccessIconTintColor())));
        }
        if(fastPencilActionLimitTV!=null){
            fastPencilActionLimitTV.setTextColor(ColorStateList.valueOf(context.getColor(appColor.getSudoBoxRewardSuccessIconTintColor())));
        }
        if(hintActionLimitTV!=null){
            hintActionLimitTV.setTextColor(ColorStateList.valueOf(context.getColor(appColor.getSudoBoxRewardSuccessIconTintColor())));
        }



        // Reloads the static counts in LiveSharedData from storage so the "present" values shown
        // below are current.
        LiveSharedData.updateLiveSharedData(view.getContext());
        // These amounts are only written into the limit text views. The stock change on reward
        // happens in LiveSharedData.updateStoreAfterAd, which is not passed these values.
        int undoLimit=10;
        int eraseLimit=20;
        int secondChanceLimit=2;
        int fastPencilLimit=2;
        int hintLimit=10;

        // Unlike the three views below, the undo and erase views are used without a null check, so
        // the layout must provide both ids.
        undoActionLimitTV.setText(String.valueOf(undoLimit));
        eraseActionLimitTV.setText(String.valueOf(eraseLimit));
        if(_2ndChanceLimitTV!=null){
            _2ndChanceLimitTV.setText(String.valueOf(secondChanceLimit));
        }
        if(fastPencilActionLimitTV!=null){
            fastPencilActionLimitTV.setText(String.valueOf(fastPencilLimit));
        }
        if(hintActionLimitTV!=null){
            hintActionLimitTV.setText(String.valueOf(hintLimit));
        }


        // Shows the counts the player has now, taken from the static fields refreshed above, next
        // to the bundle amounts.
        presentUndoMoveTV.setText(String.valueOf(LiveSharedData.UNDO_ACTIONS));
        presentEraseTV.setText(String.valueOf(LiveSharedData.ERASE_ACTIONS));
        if(present2ndChanceTV!=null){
            present2ndChanceTV.setText(String.valueOf(LiveSharedData.SECOND_CHANCE));
        }
        if(presentFastPencilTV!=null){
            presentFastPencilTV.setText(String.valueOf(LiveSharedData.FAST_PENCIL_ACTIONS));
        }
        if(presentHintTV!=null){
            presentHintTV.setText(String.valueOf(LiveSharedData.HINT_ACTIONS));
        }

        // Only configured here; no ad is requested until the watch button is tapped and the
        // connectivity check reports online.
        videoAd=new VideoAd(context,activity)
                .setOnRewardedAdItemAccountListener(onRewardedAdItemAccountListener);

        watchAdsMB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hiding the button prevents a second tap from starting another connectivity check
                // and load while one is pending. It is never made visible again in the code shown.
                watchAdsMB.setVisibility(View.GONE);
                if(progressIndicator!=null){
                    if(progressIndicator.getVisibility()!=View.VISIBLE){
                        progressIndicator.setVisibility(View.VISIBLE);
                    }
                }
                // The result arrives through onInternetStatusListener, whose callbacks switch to
                // the UI thread before touching views or the ad.
                new CheckInternet()
                        .setOnInternetStatusListener(onInternetStatusListener)
                        .now();
            }
        });

        cancelMB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Disables the ad before dismissing. The dismiss listener then sees isDisabled()
                // as true and skips its own disableAd call.
                if(videoAd!=null){
                    videoAd.disableAd();
                }

                if(popupWindow!=null){
                    if(popupWindow.isShowing()){
                        popupWindow.dismiss();
                    }
                }
            }
        });

    }



    /**
     * Both callbacks need a non-null activity to post their work. If it is null, nothing happens
     * and the spinner stays visible.
     */
    private final OnInternetStatusListener onInternetStatusListener =new OnInternetStatusListener() {
        @Override
        public void onOnline() {
           if(activity!=null){
               activity.runOnUiThread(new Runnable() {
                   @Override
                   public void run() {
                       if(videoAd!=null){
                           videoAd.loadAd();
                       }
                   }
               });
           }
        }

        @Override
        public void onOffline() {
            if(activity!=null){
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Zero marks the offline case, so rewardError appends the offline hint.
                        // For example, this produces "Unable to reward you. Try again. Perhaps,
                        // your internet connection is offline."
                        errorCode=0;
                        rewardError();
                    }
                });
            }
        }
    };

   /**
    * The same instance is handed to PopupGujMCQAd below, so a reward or failure from the fallback
    * popup also comes back through these two methods.
    */
   private final OnRewardedAdItemAccountListener onRewardedAdItemAccountListener =new OnRewardedAdItemAccountListener() {
        @Override
        public void onItemRewarded(boolean success) {
            // Updates the stored counts first, then reloads the static fields from them, so
            // anything reading LiveSharedData after rewardSuccess sees the new values.
            LiveSharedData.updateStoreAfterAd(context);
            LiveSharedData.updateLiveSharedData(context);
            rewardSuccess();
        }

        @Override
        public void onFailed(int errCode) {
            // Stored before branching because rewardError reads the field, not the parameter.
            errorCode=errCode;
            if(errorCode==AdRequest.ERROR_CODE_NO_FILL || errorCode==0){

                // Fall back to the in-house ad popup for these error codes.
                AppColor appColor=new AppColor();
                // Uses the inflated view's context rather than the field, which may be a different
                // Context object.
                int appCurrentTheme=new CommonSharedData(view.getContext(), "Killer_SUDOKU_GUJMCQ_PREF").getAppCurrentTheme();
                appColor.setThemeId(appCurrentTheme);

                // The false argument and the chained setters configure the fallback popup: a flag
                // drawable, an id to skip, and colours matching the current theme. start() shows
                // it on top of this one.
                new PopupGujMCQAd(view.getContext(),false)
                        .setOnRewardedAdItemAccountListener(onRewardedAdItemAccountListener)
                        .setAdSet(new GujMCQAdSet()
                                .setCountryFlag(R.drawable.ic_united_states_of_america)
                                .setIdToSkip(GujMCQAdSet.SUDOKU_KILLER)
                                .getSet())
                        .setBackgroundColor(appColor.getPopupCardBackgroundColor())
                        .setAppTitleTextColor(appColor.getPopupTitleTextColor())
                        .setAppTagLineTextColor(appColor.getPopupBodyTextColor())
                        .setAppPopularityTextColor(appColor.getPopupBodyTextColor())
                        .setGetAppMBColor(appColor.getPrimaryBtnBackgroundColor(),appColor.getPrimaryBtnTextColor(),appColor.getPrimaryBtnTextColor())
                        .setRewardMBColor(appColor.getSecondaryBtnBackgroundColor(),appColor.getPopupBodyTextColor(),appColor.getPopupBodyTextColor())
                        .start();
            }
            else{
                // Any code other than no-fill or zero ends here, with only the base failure
                // message since neither hint matches.
                rewardError();
            }

        }
    };


    /**
     * Requires successful construction; otherwise it logs and returns without showing anything.
     * The window is centred over the inflated view.
     */
    public void show(){
        if(popupWindow==null){
            MakeLog.error(TAG,"PopupWindow is NULL");
            return;
        }
        if(view==null){
            MakeLog.error(TAG,"HolderView is NULL");
            return;
        }
        popupWindow.showAtLocation(view, Gravity.CENTER,0,0);
        // Applied after showAtLocation, once the window has been shown.
        DimPopupWindow.dimBehind(popupWindow);
        MakeLog.info(TAG,"Popup is Showing.");
    }


    /**
     * Swaps the offer panel for the status panel and stops the spinner, then shows a tinted check
     * icon and a fixed success message before notifying the caller. The panels stay swapped, so
     * the popup now only offers cancel through its hidden content.
     */
    private void rewardSuccess(){
        if(mainContent!=null) {
            if(mainContent.getVisibility()==View.VISIBLE){
                mainContent.setVisibility(View.GONE);
            }
        }

        if(rewardStatusContent!=null){
            if(rewardStatusContent.getVisibility()!=View.VISIBLE){
                rewardStatusContent.setVisibility(View.VISIBLE);
            }
        }

        if(progressIndicator!=null){
            if(progressIndicator.getVisibility()==View.VISIBLE){
                progressIndicator.setVisibility(View.GONE);
            }
        }


        AppColor appColor=new AppColor();
        int appCurrentTheme=new CommonSharedData(context, "Killer_SUDOKU_GUJMCQ_PREF").getAppCurrentTheme();
        appColor.setThemeId(appCurrentTheme);

        // The tint is looked up from the theme resolved just above, so a theme change since the
        // popup opened is reflected here.
        if(rewardStatusImageView!=null){
            rewardStatusImageView.setImageDrawable(context.getDrawable(R.drawable.ic_checked_circle));
            rewardStatusImageView.setImageTintList(ColorStateList.valueOf(context.getColor(appColor.getSudoBoxRewardSuccessIconTintColor())));
        }

        if(rewardStatusTV!=null){
            rewardStatusTV.setText("All items are rewarded successfully.");
        }

        if(rewardItemListener!=null){
            rewardItemListener.onRewarded();
        }
    }

    /**
     * Mirrors rewardSuccess with an error icon, a message built from errorCode, and onRewardFailed
     * instead of onRewarded.
     */
    private void rewardError(){

        if(mainContent!=null) {
            if(mainContent.getVisibility()==View.VISIBLE){
                mainContent.setVisibility(View.GONE);
            }
        }

        if(rewardStatusContent!=null){
            if(rewardStatusContent.getVisibility()!=View.VISIBLE){
                rewardStatusContent.setVisibility(View.VISIBLE);
            }
        }

        if(progressIndicator!=null){
            if(progressIndicator.getVisibility()==View.VISIBLE){
                progressIndicator.setVisibility(View.GONE);
            }
        }


        AppColor appColor=new AppColor();
        int appCurrentTheme=new CommonSharedData(context, "Killer_SUDOKU_GUJMCQ_PREF").getAppCurrentTheme();
        appColor.setThemeId(appCurrentTheme);

        if(rewardStatusImageView!=null){
            rewardStatusImageView.setImageDrawable(context.getDrawable(R.drawable.ic_error));
            rewardStatusImageView.setImageTintList(ColorStateList.valueOf(context.getColor(appColor.getSudoBoxRewardFailIconTintColor())));
        }

        if(rewardStatusTV!=null){
            // errorCode 0 adds the offline hint and ERROR_CODE_NO_FILL adds the retry-later hint.
            // Any other code leaves just "Unable to reward you. Try again."
            String msg="Unable to reward you. Try again.";
            if(errorCode==0){
                msg+=" Perhaps, your internet connection is offline.";
            }
            else if(errorCode==AdRequest.ERROR_CODE_NO_FILL){
                msg+=" Perhaps, it'll be available after a minute.";
            }
            rewardStatusTV.setText(msg);
        }

        // Called even after an offline result, so the caller hears about every failure that
        // reaches this panel, not only ad errors.
        if(rewardItemListener!=null){
            rewardItemListener.onRewardFailed();
        }
    }




}

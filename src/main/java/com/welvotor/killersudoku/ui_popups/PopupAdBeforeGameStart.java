/*
 * Shows a full-screen loading popup with a non-rewarded video ad before a game screen starts, then
 * launches the caller's Intent. After construction, with() must supply the Activity and Intent,
 * and setAdPlacementId may set the placement; show() then displays the popup, builds the ad and
 * runs an internet check. When online the ad is loaded; when offline, or once the ad reports it is
 * done, the popup is dismissed and the Intent started. Dismissing the popup calls the dismiss
 * listener and disables the ad.
 */
package com.welvotor.killersudoku.ui_popups;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.welvotor.easythingslib.listeners.OnBasicVideoAdListener;
import com.welvotor.easythingslib.listeners.OnDialogDismissListener;
import com.welvotor.easythingslib.listeners.OnInternetStatusListener;
import com.welvotor.easythingslib.utils.CheckInternet;
import com.welvotor.easythingslib.utils.CommonSharedData;
import com.welvotor.killersudoku.R;
import com.welvotor.killersudoku.app_ads.google_admob.NonRewardVideoAd;
import com.welvotor.killersudoku.app_color.AppColor;
import com.welvotor.killersudoku.utils.DimPopupWindow;
import com.welvotor.killersudoku.utils.MakeLog;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.progressindicator.CircularProgressIndicator;


public class PopupAdBeforeGameStart {

   private static final String TAG = "PopupAdBeforeGameStart";

   private Activity activity;
   private View mainView;
   private Intent intent;

   private String adPlacementId;

   private CircularProgressIndicator progressIndicator;
   private MaterialCardView parentCV;

   private NonRewardVideoAd nonRewardVideoAd;

   private OnDialogDismissListener onDialogDismissListener;

   private PopupWindow popupWindow;

   /**
    * Called by the ad when play should continue. The isShowing checks keep the Intent from being
    * started twice, since the popup is dismissed before each start and a closed popup makes later
    * calls return early.
    */
   private final OnBasicVideoAdListener onBasicVideoAdListener = new OnBasicVideoAdListener() {
      @Override
      public void onProceedAfter() {

         if (nonRewardVideoAd != null) {


            if (!nonRewardVideoAd.isDisabled()) {

               if (popupWindow == null) {

                  return;
               }
               if (!popupWindow.isShowing()) {

                  return;
               }

               // dismiss runs the popup's dismiss listener, which calls disableAd, before the
               // Intent is started.
               popupWindow.dismiss();

               mainView.getContext().startActivity(intent);


            } else {

               // A disabled ad only closes the popup; no Intent is started in this branch.
               if (popupWindow == null) {

                  return;
               }
               if (!popupWindow.isShowing()) {

                  return;
               }

               popupWindow.dismiss();

            }


         }

      }

      @Override
      public void onShowRequest() {

      }
   };

   private final OnInternetStatusListener onInternetStatusListener = new OnInternetStatusListener() {
      @Override
      public void onOnline() {

         if (activity == null) {

            return;
         }

         // The load is posted to the activity's UI thread; without an activity from with(), the
         // method returns and nothing is loaded.
         activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

               nonRewardVideoAd.load();
            }
         });
      }

      @Override
      public void onOffline() {

         if (activity == null) {

            return;
         }

         activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

               if (popupWindow == null) {

                  return;
               }
               if (!popupWindow.isShowing()) return;

               // When offline the ad is skipped: the popup closes and the game Intent starts at
               // once.
               popupWindow.dismiss();

               mainView.getContext().startActivity(intent);
            }
         });

      }
   };


   public PopupAdBeforeGameStart(Context context) {

      LayoutInflater layoutInflater = LayoutInflater.from(context);
      mainView = layoutInflater.inflate(R.layout.popup_ads_loading_before_game, null);

      prepare();
   }

   public PopupAdBeforeGameStart setOnPopupDismissListener(OnDialogDismissListener _onDialogDismissListener) {

      onDialogDismissListener = _onDialogDismissListener;
      return this;
   }

   public PopupAdBeforeGameStart with(Activity _activity, Intent _intent) {

      activity = _activity;
      intent = _intent;

      return this;
   }

   /**
    * show must follow with(): the activity given there is passed to the ad and needed by both
    * internet callbacks, and the Intent given there is the one started.
    */
   public void show() {


      if (popupWindow == null) {

         MakeLog.error(TAG, "PopupWindow is NULL");
         return;
      }

      if (mainView == null) {

         MakeLog.error(TAG, "HolderView is NULL");
         return;
      }

      popupWindow.showAtLocation(mainView, Gravity.BOTTOM, 0, 0);
      DimPopupWindow.lightDimBehind(popupWindow);

      MakeLog.info(TAG, "Popup is Showing.");


      // A new ad is built on every call to show, using the placement id from setAdPlacementId or a
      // fixed id when none was set.
      nonRewardVideoAd = new NonRewardVideoAd()
              .withContext(mainView.getContext())
              .withActivity(activity)
              .setOnBasicVideoAdListener(onBasicVideoAdListener)
              .setPlacementId(adPlacementId == null ? "ca-app-pub-0000000000000000/0000000000" : adPlacementId);

      // The check is started last, so nonRewardVideoAd already exists when onOnline loads it.
      new CheckInternet()
              .setOnInternetStatusListener(onInternetStatusListener)
              .now();
   }

   public PopupAdBeforeGameStart setAdPlacementId(String _adPlacementId) {

      adPlacementId = _adPlacementId;
      return this;
   }


   //          *****  Prepare  *****
   private void prepare() {

      progressIndicator = mainView.findViewById(R.id.progress_circular);
      parentCV = mainView.findViewById(R.id.parent_cv);

      AppColor tempAppColor = new AppColor();
      CommonSharedData tempSharedData = new CommonSharedData(mainView.getContext(),
              "Killer_SUDOKU_GUJMCQ_PREF");


      int tempThemeId = tempSharedData.getAppCurrentTheme();
      tempAppColor.setThemeId(tempThemeId);

      parentCV.setCardBackgroundColor(ColorStateList.valueOf(mainView.getContext().getColor(tempAppColor.getStatsCardBackgroundColor())));
      progressIndicator.setIndicatorColor(mainView.getContext().getColor(tempAppColor.getProgressCircularIndicatorColor()));


      // The popup fills the screen and is created unfocusable (last argument false).
      popupWindow = new PopupWindow(mainView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);

      popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
         @Override
         public void onDismiss() {

            if (onDialogDismissListener != null) {

               onDialogDismissListener.onDismiss();
            }

            // The ad is disabled whenever the popup closes, whether the close comes from a
            // callback in this class or from elsewhere.
            if (nonRewardVideoAd != null) nonRewardVideoAd.disableAd();

         }
      });


   }
}

/*
 * Robolectric tests of the shared library's screens and helpers as this game uses them: the apps
 * list and its fragment, the rating prompt on the board, the privacy policy popup, the promotion
 * popup and its random app pick, and the internet check. The main looper is advanced by hand
 * through idleFor, the popup under test is read back through latestPopup, and openButton reaches a
 * list row's button. Package manager entries, preferences and a local HTTP server are set up
 * inside the tests that need them.
 */
package com.welvotor.easythingslib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;
import com.welvotor.easythingslib.fragments.GujMCQAppsListFragment;
import com.welvotor.easythingslib.listeners.OnInternetStatusListener;
import com.welvotor.easythingslib.listeners.OnPolicyPopupDismissListener;
import com.welvotor.easythingslib.listeners.OnPolicyStatusListener;
import com.welvotor.easythingslib.listeners.OnRewardedAdItemAccountListener;
import com.welvotor.easythingslib.ui_popups.PopupGujMCQAd;
import com.welvotor.easythingslib.ui_popups.PopupPrivacyPolicy;
import com.welvotor.easythingslib.ui_popups.PopupRatings;
import com.welvotor.easythingslib.ui_popups.structure.GujMCQAdSet;
import com.welvotor.easythingslib.utils.CheckInternet;
import com.welvotor.easythingslib.utils.CommonSharedData;
import com.welvotor.killersudoku.BoardActivity;
import com.welvotor.killersudoku.GameDriver;
import com.welvotor.killersudoku.MainActivity;
import com.welvotor.killersudoku.TestActivity;
import com.welvotor.killersudoku.app_color.AppColor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class LibraryTest {

    /**
     * Runs the tasks and delayed messages due on the main looper within the given milliseconds;
     * timed behaviour such as the promotion countdown advances only through this.
     */
    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Returns the popup shown most recently anywhere in the app, so it must be read right after
     * the show that created the wanted popup.
     */
    private static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static View openButton(RecyclerView recyclerView, int position) {
        // The row is scrolled into view and laid out first, because
        // findViewHolderForAdapterPosition returns null for a row the RecyclerView has not bound.
        recyclerView.scrollToPosition(position);
        idleFor(100);
        return recyclerView.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.open_app_mb);
    }

    @Test
    public void appsListOpensInstalledAppOrItsStorePage() {
        // Number Match is installed, with a launcher activity; 16x16 Sudoku is not.
        ShadowPackageManager packageManager = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        // Registers the package and a launcher activity for it, so a launch intent for that
        // package can be resolved.
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.welvotor.numbermatch";
        packageManager.installPackage(installed);
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = installed.packageName;
        launcher.activityInfo.name = "MainActivity";
        packageManager.addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(installed.packageName), launcher);

        Activity activity = Robolectric.buildActivity(GujMCQAppsListActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // The developer row and ten apps (not this game itself), each followed by a divider.
        assertEquals(22, list.getAdapter().getItemCount());

        // Position 0 is the developer row and 1 its divider, so 2 is the first app and 4 the
        // second.
        openButton(list, 2).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.welvotor.numbermatch", started.getComponent().getPackageName());

        openButton(list, 4).performClick();
        started = shadowOf(activity).getNextStartedActivity();
        // An app that is not installed opens its store page with ACTION_VIEW instead.
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.welvotor.a16x16sudoku", started.getDataString());

        // The fragment lists the same apps.
        TestActivity host = Robolectric.buildActivity(TestActivity.class).setup().get();
        // commitNow attaches the fragment at once, so its list exists for the lookup below.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new GujMCQAppsListFragment()).commitNow();
        RecyclerView fragmentList = host.findViewById(R.id.recycler_view);
        assertEquals(22, fragmentList.getAdapter().getItemCount());
        openButton(fragmentList, 4).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.welvotor.a16x16sudoku",
                shadowOf(host).getNextStartedActivity().getDataString());
    }

    @Test
    public void boardAsksForRatingUntilRated() {
        CommonSharedData prefs = new CommonSharedData(RuntimeEnvironment.getApplication(), "Killer_SUDOKU_GUJMCQ_PREF");
        // Not the first game, so the board asks at its start.
        prefs.setFirstTime();
        MainActivity main = GameDriver.launch();
        BoardActivity board = GameDriver.newGame(main, R.id.easy_cv).get();
        // The popup shown at the start of this game is the rating prompt.
        PopupWindow popup = latestPopup();
        ((RatingBar) popup.getContentView().findViewById(R.id.rating_bar)).setRating(4);
        // Setting the rating alone drives the prompt's response: the stored rating, the store page
        // started from the board, and the thanks view after a delay.
        assertEquals(5f, prefs.getAppRatings(), 0f);
        assertEquals("https://play.google.com/store/apps/details?id=com.welvotor.killersudoku",
                shadowOf(board).getNextStartedActivity().getDataString());
        // The thanks view shows only after the looper is advanced.
        idleFor(200);
        assertEquals(View.VISIBLE, popup.getContentView().findViewById(R.id.thanks_ll).getVisibility());
        popup.getContentView().findViewById(R.id.close_mb).performClick();
        assertFalse(popup.isShowing());

        // Rated: the next game does not ask.
        board.finish();
        // With the rating saved, the next game's latest popup is a different one with no rating
        // bar, so the lookup gives null.
        GameDriver.newGame(main, R.id.easy_cv);
        assertNull(latestPopup().getContentView().findViewById(R.id.rating_bar));

        // "Already rated" and "later" close the prompt.
        for (int button : new int[]{R.id.already_rated_cv, R.id.later_cv}) {
            // Each prompt is built straight from MainActivity, and latestPopup then returns that
            // new prompt for its button click.
            new PopupRatings(main).setTextData("Rate Us", null).show();
            latestPopup().getContentView().findViewById(button).performClick();
            assertFalse(latestPopup().isShowing());
        }
    }

    @Test
    public void privacyPolicyShowsLinkAndReportsAcceptOrReject() {
        Activity activity = Robolectric.buildActivity(TestActivity.class).setup().get();
        // Records callbacks in order, so the asserts check the sequence as well as the outcome.
        List<String> events = new ArrayList<>();
        OnPolicyStatusListener status = new OnPolicyStatusListener() {
            @Override
            public void onAccepted() {
                events.add("accepted");
            }

            @Override
            public void onRejected() {
                events.add("rejected");
            }
        };
        OnPolicyPopupDismissListener dismiss = () -> events.add("dismissed");

        new PopupPrivacyPolicy(activity, activity).setOnPolicyStatusListener(status).setOnPolicyPopupDismissListener(dismiss).show();
        PopupWindow popup = latestPopup();
        TextView policy = popup.getContentView().findViewById(R.id.policy_description_text);
        Spanned text = (Spanned) policy.getText();
        // The first clickable span is the policy link; it is invoked directly with the text view
        // and should start a view intent.
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals("Read full policy here", text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());
        links[0].onClick(policy);
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());

        popup.getContentView().findViewById(R.id.reject_btn).performClick();
        assertFalse(popup.isShowing());
        // On reject the dismiss callback runs before the rejection is reported.
        assertEquals(List.of("dismissed", "rejected"), events);

        // Agreeing waits for the consent flow, which then closes the popup.
        events.clear();
        PopupPrivacyPolicy accepted = new PopupPrivacyPolicy(activity, activity).setOnPolicyStatusListener(status).setOnPolicyPopupDismissListener(dismiss);
        accepted.show();
        popup = latestPopup();
        popup.getContentView().findViewById(R.id.agree_btn).performClick();
        // Agreeing leaves the popup open with a progress indicator until the consent listener
        // reports done.
        assertTrue(popup.isShowing());
        assertEquals(View.VISIBLE, popup.getContentView().findViewById(R.id.progress_circular).getVisibility());
        // Calls onDone as a finished consent flow would.
        accepted.getAdConsentDialogListener().onDone();
        assertFalse(popup.isShowing());
        // On accept the order is reversed: accepted is reported before dismissed.
        assertEquals(List.of("accepted", "dismissed"), events);
    }

    @Test
    public void promotionCountsDownThenRewardsAndLinksToStore() {
        Activity activity = Robolectric.buildActivity(TestActivity.class).setup().get();
        List<String> events = new ArrayList<>();
        // As PopupGetSudoBox calls it when no video ad fills.
        GujMCQAdSet set = new GujMCQAdSet().setCountryFlag(R.drawable.ic_united_states_of_america).setIdToSkip(GujMCQAdSet.SUDOKU_KILLER).getSet();
        AppColor appColor = new AppColor();
        // Colours come from the palette of the saved theme, as in the game.
        appColor.setThemeId(new CommonSharedData(activity, "Killer_SUDOKU_GUJMCQ_PREF").getAppCurrentTheme());
        new PopupGujMCQAd(activity, false)
                .setOnRewardedAdItemAccountListener(new OnRewardedAdItemAccountListener() {
                    @Override
                    public void onItemRewarded(boolean success) {
                        events.add("rewarded " + success);
                    }

                    @Override
                    public void onFailed(int errCode) {
                        events.add("failed " + errCode);
                    }
                })
                .setAdSet(set)
                .setBackgroundColor(appColor.getPopupCardBackgroundColor())
                .setAppTitleTextColor(appColor.getPopupTitleTextColor())
                .setAppTagLineTextColor(appColor.getPopupBodyTextColor())
                .setAppPopularityTextColor(appColor.getPopupBodyTextColor())
                .setGetAppMBColor(appColor.getPrimaryBtnBackgroundColor(), appColor.getPrimaryBtnTextColor(), appColor.getPrimaryBtnTextColor())
                .setRewardMBColor(appColor.getSecondaryBtnBackgroundColor(), appColor.getPopupBodyTextColor(), appColor.getPopupBodyTextColor())
                .start();
        PopupWindow popup = latestPopup();
        View card = popup.getContentView();
        assertEquals(set.getAppTitle(), ((TextView) card.findViewById(R.id.app_title_tv)).getText().toString());

        TextView reward = card.findViewById(R.id.reward_mb);
        // One second in, the label reads "Reward in 9", and a click then neither rewards nor
        // closes.
        idleFor(1000);
        assertEquals("Reward in 9", reward.getText().toString());
        reward.performClick();
        assertTrue(popup.isShowing());

        // The install button opens the promoted package's store page and leaves the popup open.
        card.findViewById(R.id.get_app_mb).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://play.google.com/store/apps/details?id=" + set.getAppPackage(), store.getDataString());

        // After ten more seconds the label becomes Close; clicking it closes the popup and reports
        // one reward, and the single event in the list shows the earlier clicks reported nothing.
        idleFor(10000);
        assertEquals("Close", reward.getText().toString());
        reward.performClick();
        assertFalse(popup.isShowing());
        assertEquals(List.of("rewarded true"), events);
    }

    @Test
    public void promotionNeverShowsTheSkippedApp() {
        // The game skips itself (11): a random pick landing on it moves to a neighbour.
        for (int i = 0; i < 300; i++) {
            // 300 draws give the random pick many chances to land on the skipped game.
            String appPackage = new GujMCQAdSet().setIdToSkip(GujMCQAdSet.SUDOKU_KILLER).getSet().getAppPackage();
            // The package is the assertion message, so a failure names the app drawn.
            assertTrue(appPackage, appPackage.startsWith("com.welvotor.") && !appPackage.equals("com.welvotor.killersudoku"));
        }
    }

    private static String check(String url) throws InterruptedException {
        // Points CheckInternet at the given url through the system property set here.
        System.setProperty("easythingslib.internet.check.url", url);
        // The result arrives from the check's callback; poll waits up to 10 seconds and returns
        // null if neither callback ran, which then fails the caller's assert.
        BlockingQueue<String> result = new ArrayBlockingQueue<>(2);
        new CheckInternet().setOnInternetStatusListener(new OnInternetStatusListener() {
            @Override
            public void onOnline() {
                result.add("online");
            }

            @Override
            public void onOffline() {
                result.add("offline");
            }
        }).now();
        return result.poll(10, TimeUnit.SECONDS);
    }

    @Test
    public void checkInternetAgainstLocalServer() throws Exception {
        // Port 0 lets the system pick a free port.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        for (int code : new int[]{200, 204, 500}) {
            server.createContext("/" + code, exchange -> {
                // Each path answers with its own status code and, with length -1, no body.
                exchange.sendResponseHeaders(code, -1);
                exchange.close();
            });
        }
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        try {
            assertEquals("online", check(base + "200"));
            assertEquals("offline", check(base + "500"));
            // Only the 200 answer counts as online; 204 and 500 both give offline.
            assertEquals("offline", check(base + "204"));
        } finally {
            server.stop(0);
        }
        // Once the server stops, the same url that was online now gives offline.
        assertEquals("offline", check(base + "200"));
    }
}

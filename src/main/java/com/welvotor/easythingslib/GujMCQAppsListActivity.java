/*
 * Shows a list of the developer's other apps in a RecyclerView. onCreate wires a
 * LinearLayoutManager and a ContentAdapter over contentModalArrayList, then fills that list: first
 * a developer-info entry, then each app from a fixed AppData table except the running app. Every
 * entry is followed by a type 11 item. The adapter is notified once after all items are added, and
 * the progress indicator is then hidden. Everything runs synchronously inside onCreate.
 */
package com.welvotor.easythingslib;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvotor.easythingslib.utils.rv_adapter.ContentAdapter;
import com.welvotor.easythingslib.utils.rv_adapter.ContentModal;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.progressindicator.CircularProgressIndicator;

import java.util.ArrayList;

public class GujMCQAppsListActivity extends AppCompatActivity {

    /**
     * RecyclerView
     */
    private CircularProgressIndicator progressIndicator;
    private RecyclerView recyclerView;
    /**
     * Backing list for the adapter, appended to only by addDeveloperInfo and setData; item order
     * here is display order.
     */
    private ArrayList<ContentModal> contentModalArrayList;
    private ContentAdapter contentAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT);

        setContentView(R.layout.activity_guj_mcqapps_list);

        MaterialToolbar materialToolbar = findViewById(R.id.material_toolbar);
        materialToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        /**
         * RecyclerView
         */
        recyclerView = findViewById(R.id.recycler_view);
        // The indicator is hidden at the end of onCreate, once the list has been filled.
        this.progressIndicator = findViewById(R.id.progress_circular);

        contentModalArrayList = new ArrayList<>();

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);

        // The adapter receives the list while it is still empty; the rows only appear after the
        // notifyDataSetChanged call further down.
        contentAdapter = new ContentAdapter(contentModalArrayList);
        recyclerView.setAdapter(contentAdapter);

        /**
         * Inserting the ViewHolder details
         */
        String currentPackageName = getPackageName();

        // Called before the app loop so the developer-info item heads the list.
        this.addDeveloperInfo();

        final ArrayList<AppData> appDataArrayList = new ArrayList<>();
        // Table order becomes display order. Arguments are title, package, icon resource id and
        // the isApplication flag, which is passed through unchanged to ContentModal.
        appDataArrayList.add(new AppData("Number Match Puzzle Game", "com.welvotor.numbermatch", R.drawable.app_number_match, false));
        appDataArrayList.add(new AppData("16x16 Giant Classic Sudoku", "com.welvotor.a16x16sudoku", R.drawable.app_16x16sudoku, false));
        appDataArrayList.add(new AppData("Hexa Maze: Number Sequence Puzzle Game", "com.welvotor.numbermazes", R.drawable.app_hexamaze, false));
        appDataArrayList.add(new AppData("6x6 Classic Sudoku", "com.welvotor.a6x6sudoku", R.drawable.app_6x6_sudoku, false));
        appDataArrayList.add(new AppData("Killer Sudoku", "com.welvotor.killersudoku", R.drawable.app_killersudoku, false));
        appDataArrayList.add(new AppData("PhotoByte: Images Compressor", "com.welvotor.photobyte", R.drawable.app_photobyte, true));
        appDataArrayList.add(new AppData("Offline Classic Sudoku", "com.welvotor.sudoku", R.drawable.app_classic_sudoku, false));
        appDataArrayList.add(new AppData("Gujarati Classic Sudoku", "com.welvotor.gujarati.sudoku", R.drawable.app_gujarati_sudoku, false));
        appDataArrayList.add(new AppData("SendsDirect for WhatsApp", "com.welvotor.sendsdirect", R.drawable.app_sendsdirect, true));
        appDataArrayList.add(new AppData("GujMCQ: For GSSSB and GPSSB Exams", "com.welvotor.a4mcqplus", R.drawable.app_gujmcq, true));
        appDataArrayList.add(new AppData("Learn Gujarati Grammar", "com.welvotor.learngujaratigrammar", R.drawable.app_learn_gujarati_grammar, true));

        // With 11 table rows, running as com.welvotor.a4mcqplus gives 2 + 10 × 2 = 22 list items,
        // and running as a package not in the table gives 24. If getPackageName() returned null,
        // every row would be skipped, leaving only the 2 developer-info items.
        for(AppData appData: appDataArrayList){
            // Skip the app that is currently running
            if(appData != null && appData.getAppPackage() != null && currentPackageName != null && !appData.getAppPackage().equals(currentPackageName)) {
                setData(appData.getAppTitle(), appData.getAppPackage(), appData.getAppIconDrawable(), appData.isApplication());
            }

        }
        // A single full refresh after the loop, instead of one notification per insert.
        contentAdapter.notifyDataSetChanged();

        this.progressIndicator.setVisibility(View.GONE);
    }

    /**
     * Adds an app entry followed by a type 11 item to the list.
     */
    private void setData(final String title, final String appPackage, final int appLogoDrawableId, final boolean isApplication){
        // The type 10 item carries all the app's display data: icon resource id, title, package
        // and isApplication. The type 11 item that follows carries none.
        contentModalArrayList.add(new ContentModal(10, appLogoDrawableId, title, appPackage, isApplication));
        contentModalArrayList.add(new ContentModal(11));

    }

    /**
     *Developer Info
     */
    private void addDeveloperInfo(){
        // Mirrors setData: a data-less type 12 item, then the same trailing type 11 item.
        contentModalArrayList.add(new ContentModal(12));
        contentModalArrayList.add(new ContentModal(11));
    }

    /**
     * App Data class
     */
    private static class AppData{

        /** Members Data **/

        private String appTitle;
        private String appPackage;
        private boolean isApplication;
        private int appIconDrawable;

        /**
         * The parameter order (title, package, icon, flag) differs from the field declaration
         * order; the calls in onCreate follow this constructor order.
         */
        public AppData(final String appTitle, final String appPackage, final int appIconDrawable, final boolean isApplication){
            this.appTitle = appTitle;
            this.appPackage = appPackage;
            this.appIconDrawable = appIconDrawable;
            this.isApplication = isApplication;

        }

        public boolean isApplication(){
            return this.isApplication;
        }

        public String getAppPackage(){
            return this.appPackage;
        }

        public String getAppTitle(){
            return this.appTitle;
        }

        public int getAppIconDrawable(){
            return this.appIconDrawable;
        }
    }
}

/*
 * Builds a scrollable list of other apps from the same catalogue for a RecyclerView. onCreateView
 * inflates the layout, attaches a ContentAdapter backed by contentModalArrayList, and then fills
 * that list with one developer-info pair followed by one pair of entries per app. The apps come
 * from a hard-coded list of AppData records, and the record whose package equals the host app's
 * package is left out. All of this runs synchronously in onCreateView; the adapter is then
 * notified once and the progress indicator is hidden.
 */
package com.welvotor.easythingslib.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvotor.easythingslib.R;
import com.welvotor.easythingslib.utils.MakeLog;
import com.welvotor.easythingslib.utils.rv_adapter.ContentAdapter;
import com.welvotor.easythingslib.utils.rv_adapter.ContentModal;
import com.google.android.material.progressindicator.CircularProgressIndicator;

import java.util.ArrayList;

public class GujMCQAppsListFragment extends Fragment {

    private static final String TAG = "GujMCQAppsListFragment";

    /**
     * Recreated on every onCreateView, handed to the adapter, and then filled by addDeveloperInfo
     * and setData.
     */
    private ArrayList<ContentModal> contentModalArrayList;
    private RecyclerView recyclerView;
    private ContentAdapter contentAdapter;
    private CircularProgressIndicator progressIndicator;

    private View mainView;

    public GujMCQAppsListFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.fragment_guj_m_c_q_apps_list, container, false);
        recyclerView = mainView.findViewById(R.id.recycler_view);
        progressIndicator = mainView.findViewById(R.id.progress_circular);

        contentModalArrayList = new ArrayList<>();
        Context context = getContext();
        // Without a context, the view is returned with no layout manager, no adapter and no
        // entries, and the progress indicator is left as the layout defines it.
        if (context == null) return mainView;

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        contentAdapter = new ContentAdapter(contentModalArrayList);
        recyclerView.setAdapter(contentAdapter);

        // Compared against each record's package below to drop the host app from the list.
        String currentAppPackage = context.getPackageName();

        // This pair is added first, so it sits at positions 0 and 1, ahead of every app.
        addDeveloperInfo();

        // The fourth argument is passed through to ContentModal unchanged.
        ArrayList<AppData> appDataList = new ArrayList<>();
        appDataList.add(new AppData("Number Match Puzzle Game","com.welvotor.numbermatch", R.drawable.app_number_match,false));
        appDataList.add(new AppData("16x16 Giant Classic Sudoku","com.welvotor.a16x16sudoku", R.drawable.app_16x16sudoku, false));
        appDataList.add(new AppData("Hexa Maze: Number Sequence Puzzle Game","com.welvotor.numbermazes", R.drawable.app_hexamaze,false));
        appDataList.add(new AppData("6x6 Classic Sudoku","com.welvotor.a6x6sudoku", R.drawable.app_6x6_sudoku,false));
        appDataList.add(new AppData("Killer Sudoku","com.welvotor.killersudoku", R.drawable.app_killersudoku,false));
        appDataList.add(new AppData("PhotoByte: Images Compressor","com.welvotor.photobyte",R.drawable.app_photobyte,true));
        appDataList.add(new AppData("Offline Classic Sudoku","com.welvotor.sudoku",R.drawable.app_classic_sudoku,false));
        appDataList.add(new AppData("Gujarati Classic Sudoku","com.welvotor.gujarati.sudoku",R.drawable.app_gujarati_sudoku,false));
        appDataList.add(new AppData("SendsDirect for WhatsApp","com.welvotor.sendsdirect",R.drawable.app_sendsdirect,true));
        appDataList.add(new AppData("GujMCQ: For GSSSB and GPSSB Exams","com.welvotor.a4mcqplus",R.drawable.app_gujmcq,true));
        appDataList.add(new AppData("Learn Gujarati Grammar","com.welvotor.learngujaratigrammar",R.drawable.app_learn_gujarati_grammar,true));

        // Skip the app this library is running in
        for (AppData appData : appDataList){
            // If currentAppPackage were null, every record would be skipped and only the developer
            // pair would remain. Example: of these 11 records, when the host package matches one,
            // 10 are added, giving 2 + 10 × 2 = 22 entries.
            if (appData == null || appData.getAppPackage() == null || currentAppPackage == null
            ||   appData.getAppPackage().equals(currentAppPackage)){
                continue;
            }
            setData(appData.getAppTitle(),appData.getAppPackage(),appData.getAppIconDrawable(),appData.isApplication());
        }
        // Entries were added after setAdapter, so this single notify is what makes the rows
        // appear.
        contentAdapter.notifyDataSetChanged();
        progressIndicator.setVisibility(View.GONE);
        MakeLog.info(TAG,"Full Fragment");
        return mainView;

    }

    /**
     * Appends two entries per app, a type-10 entry carrying the icon resource, title, package and
     * flag, then a bare type-11 entry, so each app takes two consecutive positions.
     */
    private void setData(String appTitle, String appPackage, int appLogoDrawableId, boolean isApplication) {
        contentModalArrayList.add(new ContentModal(
                10,
                appLogoDrawableId,
                appTitle,  // Title
                appPackage, // Data
                isApplication));
        contentModalArrayList.add(new ContentModal(11));
    }

    /**
     * Appends a type-12 entry and then a type-11 entry, the same trailing type that follows each
     * app entry.
     */
    private void addDeveloperInfo() {
        contentModalArrayList.add(new ContentModal(12));
        contentModalArrayList.add(new ContentModal(11));
    }

    /**
     * Holder for one catalogue record, read only by the filtering loop in onCreateView; it has no
     * setters.
     */
    private static class AppData {
        private String appTitle;
        private String appPackage;
        private int appIconDrawable;
        private boolean isApplication;

        public AppData(String appTitle, String appPackage, int appIconDrawable, boolean isApplication) {
            this.appTitle = appTitle;
            this.appPackage = appPackage;
            this.appIconDrawable = appIconDrawable;
            this.isApplication = isApplication;
        }

        public boolean isApplication() {
            return isApplication;
        }

        public String getAppPackage() {
            return appPackage;
        }

        public String getAppTitle() {
            return appTitle;
        }

        public int getAppIconDrawable() {
            return appIconDrawable;
        }
    }
}

/*
 * Gives a bare screen whose button checks the shape of every backup set in BackupSet. Each check
 * runs on the main thread and is only logged.
 */
package com.welvotor.killersudoku;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.welvotor.killersudoku.sudoku_core.structure.BackupSet;
import com.welvotor.killersudoku.utils.MakeLog;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;

public class TestActivity extends AppCompatActivity {
    /**
     * Log tag used by MakeLog for the completion message.
     */
    private static final String TAG = "TestActivity";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);

        MaterialToolbar materialToolbar = findViewById(R.id.material_toolbar);
        materialToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });



        // Init
        MaterialButton actionMB = findViewById(R.id.action_mb);

        actionMB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkBackupSets();
            }
        });
    }

    /**
     * Sets are numbered from 1 to getTotalSets() inclusive, and each one's data from getDirectSet
     * goes to testShape.
     */
    private void checkBackupSets() {
        // Check the shapes of every backup set

        BackupSet backupSet = new BackupSet();
        for (int setSLNo=1; setSLNo <= backupSet.getTotalSets(); setSLNo++) {
            backupSet.testShape(setSLNo, backupSet.getDirectSet(setSLNo));
        }
        // Logged once after the loop, so it marks that every set was checked.
        MakeLog.info(TAG, "Set checking Completed.");



    }
}

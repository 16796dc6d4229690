package com.fenrinex.ui.view;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;

import com.fenrinex.toolspublic.CYJHGrantManager;

import java.util.ArrayList;

/**
 * Asks the system for the permissions CYJHGrantManager hands over and returns the answer to it.
 */
public class CYJHGrantActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<String> permissions = getIntent().getStringArrayListExtra(CYJHGrantManager.REQUEST_PREMISSIONS);
        int requestCode = getIntent().getIntExtra(CYJHGrantManager.REQUEST_CODE, -1);
        if (permissions == null || permissions.isEmpty() || requestCode == -1) {
            finish();
            return;
        }
        ActivityCompat.requestPermissions(this, permissions.toArray(new String[0]), requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        CYJHGrantManager.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        finish();
    }
}

/*
 * Runs a runtime-permission request for CYJHGrantManager. It reads the permission list from the
 * "requestPermission" extra and the code from "requestCode", asks the system, passes the result to
 * CYJHGrantManager and finishes. The key strings are written out literally and match the values of
 * GrantManager's constants. A missing or empty list, a code of -1, or any exception finishes the
 * activity without asking.
 */
package com.teltario.ui.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;

import com.teltario.toolspublic.CYJHGrantManager;

import java.util.ArrayList;

public class CYJHGrantActivity extends Activity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The starting intent is read right away, so the system dialog appears as soon as the
        // activity is created.
        parseIntent();
    }

    /**
     * Repeats parseIntent's steps for an intent delivered to an instance that is already running.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        if (intent != null) {
            try {
                ArrayList<String> permissionsRequest = intent.getStringArrayListExtra("requestPermission");
                int requestCode = intent.getIntExtra("requestCode", -1);
                if (permissionsRequest == null || permissionsRequest.size() == 0 || requestCode == -1) {
                    finish();
                    return;
                }

                // requestPermissions needs an array, so the list is copied over in the same order.
                String[] arrayRequest = new String[permissionsRequest.size()];
                for (int i = 0; i < permissionsRequest.size(); i++) {
                    arrayRequest[i] = permissionsRequest.get(i);
                }
                ActivityCompat.requestPermissions(this, arrayRequest, requestCode);
            } catch (Exception e) {
                e.printStackTrace();
                finish();
            }
        } else {
            finish();
        }
    }

    private void parseIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            try {
                ArrayList<String> permissionsRequest = intent.getStringArrayListExtra("requestPermission");
                int requestCode = intent.getIntExtra("requestCode", -1);
                // A request code of -1 is the default for an absent extra, so it counts as no
                // request.
                if (permissionsRequest == null || permissionsRequest.size() == 0 || requestCode == -1) {
                    finish();
                    return;
                }

                String[] arrayRequest = new String[permissionsRequest.size()];
                for (int i = 0; i < permissionsRequest.size(); i++) {
                    arrayRequest[i] = permissionsRequest.get(i);
                }
                ActivityCompat.requestPermissions(this, arrayRequest, requestCode);
            } catch (Exception e) {
                e.printStackTrace();
                finish();
            }
        } else {
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The request code is how CYJHGrantManager finds the matching pending request. Finishing
        // right after means each instance serves one request.
        CYJHGrantManager.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}

/*
 * Runs a runtime-permission request on behalf of GrantManager and hands the answer back. The
 * permission list and request code come from the extras under GrantManager's REQUEST_PERMISSIONS
 * and REQUEST_CODE keys. The system is asked for those permissions, and its result goes to
 * GrantManager before the activity finishes. A missing or empty list, a code of -1, or any
 * exception finishes the activity without asking.
 */
package com.calbera.jhsdk.cy;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;

import java.util.ArrayList;

public class GrantActivity extends Activity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The starting intent is read right away, so the system dialog appears as soon as the
        // activity is created.
        parseIntent();
    }

    /**
     * Repeats parseIntent's steps for an intent delivered to an instance that is already running,
     * so a second request can reuse it.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        if (intent != null) {
            try {
                ArrayList<String> permissionsRequest = intent.getStringArrayListExtra(GrantManager.REQUEST_PERMISSIONS);
                int requestCode = intent.getIntExtra(GrantManager.REQUEST_CODE, -1);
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
                ArrayList<String> permissionsRequest = intent.getStringArrayListExtra(GrantManager.REQUEST_PERMISSIONS);
                int requestCode = intent.getIntExtra(GrantManager.REQUEST_CODE, -1);
                // A request code of -1 is the default for an absent extra, so it counts as no
                // request at all.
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
        // The request code leads GrantManager to the callback it stored when it launched this
        // activity. Finishing right after means each instance serves one request.
        GrantManager.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}

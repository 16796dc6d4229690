package com.fenrinex.ui.view;

import com.fenrinex.toolspublic.CYJHGrantManager;

/**
 * Asks the system for the permissions CYJHGrantManager hands over, as the outer SDK's grant
 * activity does, and returns the answer to this package's CYJHGrantManager.
 */
public class CYJHGrantActivity extends com.teltario.ui.view.CYJHGrantActivity {

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        CYJHGrantManager.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        finish();
    }
}

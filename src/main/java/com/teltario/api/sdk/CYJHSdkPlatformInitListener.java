/*
 * Relays the permission prompt from CYJHSdkPlatform.initSuccess: code 0 calls initSendRequest, and
 * any other code leaves initialization incomplete.
 */
package com.teltario.api.sdk;

import android.os.Bundle;

import com.teltario.listener.CYJHSdkCallBackResultListener;

class CYJHSdkPlatformInitListener implements CYJHSdkCallBackResultListener{
final CYJHSdkPlatform owner;

CYJHSdkPlatformInitListener(CYJHSdkPlatform platform)
        {
        owner = platform;
        }

@Override
public void onCallback(int code,Bundle bundle){
        switch(code){
        case 0:
        owner.initSendRequest();
        break;
        default:
        break;
        }
        }
        }

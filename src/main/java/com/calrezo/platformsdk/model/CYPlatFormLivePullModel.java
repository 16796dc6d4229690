package com.calrezo.platformsdk.model;

import java.io.Serializable;

/**
 * 直播拉流信息. Held in CYPlatformSdkContactFinalString.livePullModel; nothing fills it yet.
 */
public class CYPlatFormLivePullModel implements Serializable {
}

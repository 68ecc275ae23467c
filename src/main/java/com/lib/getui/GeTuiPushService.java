package com.lib.getui;

import com.igexin.sdk.PushService;

/**
 * The push SDK's service, declared in the app's manifest and handed to PushManager.initialize.
 */
public class GeTuiPushService extends PushService {
}

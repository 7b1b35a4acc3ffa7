package com.example.funrunpassenger.service;

import com.igexin.sdk.PushService;

/**
 * 个推推送服务，交给 PushManager.initialize
 */
public class GeTuiService extends PushService {
}

/*
 * Extends JPush's JCommonService without adding any behaviour.
 */
package com.lansatro.tisp.scls.bf.receiver;

import cn.jpush.android.service.JCommonService;

public class PushService extends JCommonService {
}

package com.lansatro.tisp.scls.bf.activity;

import android.support.v4.app.Fragment;

/**
 * 应用的Fragment类型(ActivityQRCode不使用Fragment布局)
 */
public class FirstFragment extends Fragment {
}

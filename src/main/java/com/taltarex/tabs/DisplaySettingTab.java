package com.taltarex.tabs;

import android.support.v4.app.Fragment;

/**
 * Settings tab for the keyboard's height.
 */
public class DisplaySettingTab extends Fragment {
}

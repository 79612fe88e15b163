package com.evviria.osmanmir.osmanmir;

import android.support.v4.app.Fragment;

/**
 * The empty fragment that gotoMain.displayView starts from.
 */
public class DefaultFragment extends Fragment {
}

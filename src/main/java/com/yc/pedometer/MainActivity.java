/*
 * Builds a full-screen FrameLayout container in code and puts the Mine fragment into it on first
 * creation. The update check starts on every creation, recreations included.
 */
package com.yc.pedometer;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.yc.kumifit.R;
import com.yc.pedometer.fragment.FragmentMine;
import com.yc.pedometer.update.Updates;

/**
 * The start: shows the Mine tab and sets the update check going.
 */
public class MainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.mine);
        FrameLayout container = new FrameLayout(this);
        // The transaction, and any fragment restored later, find the container by this id.
        container.setId(R.id.main_container);
        setContentView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // On recreation the fragment manager restores the fragment itself; adding it again would
        // stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.main_container, FragmentMine.getInstance()).commit();
        }
        Updates.getInstance(this).checkUpdate();
    }
}

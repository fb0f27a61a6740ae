/*
 * Supplies a view pager with fragments from a list given at construction; the list is held rather
 * than copied, pages map to it by index, and a null list gives an empty pager.
 */
package com.galretec.sdk.family.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 碎片适配器
 */
public class CFragmentPagerAdapter  extends FragmentPagerAdapter {

    private List<? extends Fragment> mData;

    public CFragmentPagerAdapter(FragmentManager fm, List<? extends Fragment> data) {
        super(fm);
        mData = data;
    }

    @Override
    public Fragment getItem(int i) {
        if (mData == null) {
            return null;
        } else {
            return mData.get(i);
        }
    }

    @Override
    public int getCount() {
        if (mData == null) {
            return 0;
        } else {
            return mData.size();
        }
    }

    @Override
    public int getItemPosition(Object object) {
        // Delegates unchanged, so fragments keep their positions when the data set is reported as
        // changed.
        return super.getItemPosition(object);
    }
}

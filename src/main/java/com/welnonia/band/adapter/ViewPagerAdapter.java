/*
 * Supplies one DynamicFragment page per tag in a shared list, titled "Tag 1", "Tag 2" and so on.
 * deletePage removes from that same list. Because getItemPosition always reports POSITION_NONE,
 * the pages are rebuilt, so the remaining tags shift left and renumber.
 */
package com.welnonia.band.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.welnonia.band.fragment.DynamicFragment;
import com.welnonia.band.model.BirdInfoResponse;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerAdapter extends FragmentStatePagerAdapter {
    private List<BirdInfoResponse.TagsList> mTagsLists = new ArrayList<>();

    public ViewPagerAdapter(FragmentManager manager, List<BirdInfoResponse.TagsList> mTagsLists) {
        super(manager);
        this.mTagsLists = mTagsLists;
    }

    @Override
    public Fragment getItem(int pos) {
        // Page numbers passed to the fragment are 1-based, so the first tag is page 1.
        return DynamicFragment.newInstance(pos + 1, mTagsLists.get(pos));
    }

    @Override
    public int getCount() {
        return mTagsLists.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return "Tag " + (position + 1);
    }

    public void deletePage(int position) {
        mTagsLists.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}

/*
 * Builds each page on demand as a new ImageView, loaded by Glide from the item's getNumber, and
 * uses that view itself as the page key. instantiateItem, isViewFromObject and destroyItem share
 * one rule: the returned object is the view added to the container. Identity comparison finds it,
 * and removal takes it out.
 */
package com.pelravex.schoolapp.Adapter;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.pelravex.schoolapp.Data.GalleryData;

import java.util.ArrayList;

/**
 * The full-screen pager of a photo dialog: page i shows item i's image. It lives in a Dialog, so
 * its pages are plain views, not fragments.
 */
public class ViewPagerAdapter extends PagerAdapter {
    private final ArrayList<GalleryData> itemList;
    private final Context context;

    public ViewPagerAdapter(FragmentManager fm, ArrayList<GalleryData> itemList, Context context) {
        this.itemList = itemList;
        this.context = context;
    }

    @Override
    public int getCount() {
        return itemList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Nothing is recycled; every page the pager requests gets a fresh view.
        ImageView imageView = new ImageView(context);
        Glide.with(context).load(itemList.get(position).getNumber()).into(imageView);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}

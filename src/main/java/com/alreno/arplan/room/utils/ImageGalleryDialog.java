/*
 * Shows a list of image files in a full-screen dialog that the user swipes through. The caller
 * must call init with the files and a starting index before the view is created, because
 * onViewCreated reads both to set up the pager. The pager adapter makes one child page fragment
 * per file, and each page loads its file with Glide, bypassing both the disk and memory caches. A
 * dots indicator follows the pager, and tapping the background view or pressing back dismisses the
 * dialog.
 */
package com.alreno.arplan.room.utils;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.alreno.arplan.R;
import com.alreno.arplan.document.CustomViewPager;
import com.tbuonomo.viewpagerdotsindicator.WormDotsIndicator;

import java.io.File;
import java.util.List;

public class ImageGalleryDialog extends DialogFragment {

    /**
     * Layout inflated for every page; it is static so the static page fragment class can reach it.
     */
    static int item_layout_id = R.layout.imagegallery_dialog_item_layout;

    /**
     * Set only through init; while it is null the adapter reports zero pages.
     */
    List<File> photofiles;

    /**
     * One pager page showing a single image file.
     */
    public static class ScreenSlidePageFragment extends Fragment {

        private File photofile;
        private CustomViewPager viewPager;

        /**
         * Only the page index goes into the arguments Bundle; the file and pager references are
         * kept in plain fields and are not part of the saved arguments.
         */
        public static ScreenSlidePageFragment newInstance(int pageNumber, File photofile, CustomViewPager viewPager) {
            ScreenSlidePageFragment fragment = new ScreenSlidePageFragment();
            fragment.photofile = photofile;
            fragment.viewPager = viewPager;
            Bundle args = new Bundle();
            args.putInt("index", pageNumber);
            fragment.setArguments(args);
            return fragment;
        }

        /**
         * Empty public constructor, which the fragment framework needs to re-create the fragment.
         */
        public ScreenSlidePageFragment() {
        }

        /**
         * Reads the index that newInstance stored, falling back to 0 if the key is missing.
         */
        public int getShownIndex() {
            return this.getArguments().getInt("index", 0);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View rootView = null;
            // With no parent container there is nothing to attach the page to, so no view is made.
            if(container == null) return null;

            int index = getShownIndex();

            // attachToRoot is false because the pager adds the page view itself.
            rootView = inflater.inflate(item_layout_id, container, false);

            ImageView target = rootView.findViewById(R.id.image_iv);
            // Skipping both Glide caches means the file is decoded from disk on each display;
            // fitCenter scales the image to fit inside the ImageView and keeps its aspect ratio.
            Glide.with(this).load(photofile).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).fitCenter().into(target);

            return rootView;
        }
    }

    /**
     * Non-static inner class, so it reads the dialog's photofiles and viewPager fields directly.
     */
    private class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {
        public ScreenSlidePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return photofiles!=null ? photofiles.size() : 0;
        }

        @Override
        public Fragment getItem(int position) {
            // photofiles is non-null here, because the pager asks for items only when getCount
            // returned more than zero.
            return ScreenSlidePageFragment.newInstance(position, photofiles.get(position), viewPager);
        }
    }

    ScreenSlidePagerAdapter pagerAdapter;
    CustomViewPager viewPager;

    WormDotsIndicator dotsIndicator;

    int selected_id;
    /**
     * Call before showing the dialog; selected_id is the zero-based index of the first page shown,
     * so 2 opens on the third file.
     */
    public void init(List<File> photofiles, int selected_id){
        this.photofiles = photofiles;
        this.selected_id = selected_id;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.AlertDialogHelpMarkup);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        // The no-title feature must be requested before the dialog's content is set, which is why
        // it is done here in onCreateDialog.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);

        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.imagegallery_dialog_layout, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        dotsIndicator = view.findViewById(R.id.dots_indicator);
        viewPager = view.findViewById(R.id.view_pager);

        // The child fragment manager scopes the page fragments to this dialog rather than to the
        // host activity.
        pagerAdapter = new ScreenSlidePagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // Set after the adapter so that the index refers to pages that exist.
        viewPager.setCurrentItem(selected_id);
        viewPager.setEnabled(true);

        // Binds the dots to the pager so they track the current page.
        dotsIndicator.setViewPager(viewPager);

        View bg_rl = view.findViewById(R.id.background_rl);
        // Tapping the area around the pager closes the dialog.
        bg_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
            }
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }
        });

        // Back press also cancels; together with setCanceledOnTouchOutside in onCreateDialog, the
        // dialog closes in every ordinary way.
        this.setCancelable(true);
    }

}

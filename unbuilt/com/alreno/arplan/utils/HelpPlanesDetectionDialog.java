/*
 * Shows a dialog with a swipeable pager of help pages, one page fragment per layout resource id
 * passed to init, plus a dots indicator and a caption that follows the page. init must be called
 * before the view is created; without it the adapter reports zero pages. The OK button is shown
 * when the last page is selected and hidden on the others. OK or a tap on the background dismisses
 * the dialog.
 */
package com.alreno.arplan.utils;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alreno.arplan.R;
import com.alreno.arplan.app_global.AppData;
import com.alreno.arplan.ui.ResourceVideoView;
import com.tbuonomo.viewpagerdotsindicator.WormDotsIndicator;

public class HelpPlanesDetectionDialog extends DialogFragment {

    private class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {
        public ScreenSlidePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // A null array yields an empty pager instead of an exception.
            if (layout_ids != null) {
                return layout_ids.length;
            }
            return 0;
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentStatePagerAdapter may destroy and recreate page fragments, so each layout id
            // travels in the fragment's arguments.
            return ScreenSlidePageFragment.newInstance(layout_ids[position]);
        }

    }

    int layout_ids[];

    public HelpPlanesDetectionDialog() { }

    public void init(int layout_ids[]) {
        this.layout_ids = layout_ids;
    }

    ViewPager mPager;
    ScreenSlidePagerAdapter mPagerAdapter;
    WormDotsIndicator dotsIndicator;
    TextView tv;
    View ok_btn_tv;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The style must be set in onCreate, before onCreateDialog builds the dialog.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.AlertDialogHelpMarkup);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog =  super.onCreateDialog(savedInstanceState);

        // No title bar, and tapping outside the dialog cancels it.
        dialog.requestWindowFeature(STYLE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);

        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.help_planes_detection_dialog_layout, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        tv = view.findViewById(R.id.tv);
        // The first caption is set here because onPageSelected does not fire for the initial page.
        tv.setText(getTextForPosition(0));
        ok_btn_tv = view.findViewById(R.id.ok_btn);

        dotsIndicator = view.findViewById(R.id.dots_indicator);

        mPager = view.findViewById(R.id.view_pager);
        mPagerAdapter = new ScreenSlidePagerAdapter(getChildFragmentManager());
        mPager.setAdapter(mPagerAdapter);
        dotsIndicator.setViewPager(mPager);

        // closing
        ok_btn_tv.setOnClickListener(v -> HelpPlanesDetectionDialog.this.dismiss());
        view.findViewById(R.id.background_rl).setOnClickListener(v -> HelpPlanesDetectionDialog.this.dismiss());

        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }

            @Override
            public void onPageSelected(int position) {
                tv.setText(getTextForPosition(position));

                // Only the last page shows OK, e.g. position 3 with four layouts; the other pages
                // also clear the caption background.
                if (position == layout_ids.length-1)
                    ok_btn_tv.setVisibility(View.VISIBLE);
                else {
                    tv.setBackground(null);
                    ok_btn_tv.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) { }
        });

        setCancelable(true);
    }

    @Nullable
    private String getTextForPosition(int position) {
        switch (position) {
            case 0: return AppData.advise[1];
            case 1: return AppData.help_textured_surface;
            case 2: return AppData.advise[2];
            case 3: return AppData.help_change_area;
            default: return null;
        }
    }

    public static class ScreenSlidePageFragment extends Fragment {
        /**
         * Stores the layout id under "index"; getShownIndex reads it back and falls back to 0 when
         * the key is missing.
         */
        public static ScreenSlidePageFragment newInstance(int layout_id) {
            ScreenSlidePageFragment fragment = new ScreenSlidePageFragment();
            Bundle args = new Bundle();
            args.putInt("index", layout_id);
            fragment.setArguments(args);
            return fragment;
        }

        public int getShownIndex() {
            return getArguments().getInt("index", 0);
        }

        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            // With no container to attach to, no view is inflated.
            if (container == null) {
                return null;
            }

            // The page layout must contain video_view and pb; the progress bar hides while the
            // video plays and shows again when it stops.
            View layout = inflater.inflate(getShownIndex(), container, false);
            ResourceVideoView mVideoView = layout.findViewById(R.id.video_view);
            final ProgressBar pb = layout.findViewById(R.id.pb);

            mVideoView.setOnStartVideoListener(() -> pb.setVisibility(View.INVISIBLE));
            mVideoView.setOnStopVideoListener(() -> pb.setVisibility(View.VISIBLE));

            return layout;
        }
    }
}

package com.alreno.arplan.archive.activities;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alreno.arplan.R;
import com.alreno.arplan.app_global.AppData;
import com.alreno.arplan.room.info_section.CustomEditText;

import java.util.ArrayList;

import archiveitems.FlaggedArchiveItem;
import archiveitems.PlanArchiveItem;
import archiveitems.SingleRoomArchiveItem;
import grouplist.ArchiveGroupItem;
import grouplist.ArchiveItem;
import models.DataModel;
import models.RoomGroup;
import search.SearchResult;
import utils.AnimationUtils;

public class SearchableArchiveActivity extends SortableArchiveActivity{

    public static final int DEFAULT_VALUE = 0;

    public CustomEditText searchEditText;
    public View closeSearchButton;
    public View noResultsView;

    public final ArrayList<ArchiveItem> displayItems = new ArrayList<>();

    @Override
    public final boolean isSearchShown(){
        return searchLayout != null && searchLayout.getVisibility()==View.VISIBLE;
    }

    public void onSearchHidden(){}

    /**
     * Resets selection before the item joins displayItems. For a group, only child 0 gets the
     * selection state and listener, and the cast requires child 0 to be a PlanArchiveItem.
     */
    @Override
    public final void addArchiveItem(ArchiveItem item){
        if(item instanceof FlaggedArchiveItem) {
            FlaggedArchiveItem flaggedArchiveItem = (FlaggedArchiveItem) item;
            flaggedArchiveItem.selected = false;
            flaggedArchiveItem.setSelectionListener(selectionListener);
        }else if(item instanceof ArchiveGroupItem) {
            PlanArchiveItem firstSubItem = (PlanArchiveItem) ((ArchiveGroupItem) item).getItem(0);
            firstSubItem.selected = false;
            firstSubItem.setSelectionListener(selectionListener);
        }
        displayItems.add(item);
    }

    /**
     * Text is reset before the watcher is removed. If the watcher is attached, it fires once with
     * the default text, which matches every item. reloadSorted then rebuilds the sorted list.
     */
    @Override
    public final void hideSearch(){
        // action bar
        actionBarView.setVisibility(View.VISIBLE);

        // hide "no results" notification:
        AnimationUtils.hideView(300, noResultsView);

        // clear text:
        searchEditText.setText(AppData.defaultSearchText);
        // clear text-change listener:
        searchEditText.setOnKeyListener(null);
        searchEditText.removeTextChangedListener(searchWatcher);

        reloadSorted();
        onSearchHidden();

        // hide dim effect
        hideDimEffect();

        // set search general layout invisible
        searchLayout.setVisibility(View.GONE);
        // hide keyboard
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        View currentFocus = getCurrentFocus();
        // Falls back to a new View when nothing has focus, so getWindowToken is never called on
        // null.
        inputManager.hideSoftInputFromWindow((currentFocus == null ? new View(this) : currentFocus).getWindowToken(), 0);

        // return to full screen mode after a delay
        Handler handler = new Handler();
        // Runs 400 ms later on the looper of the calling thread.
        handler.postDelayed(this::set_fullscreen_mode, 400);
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Search is closed whenever the activity pauses, so it is never still open on return.
        if(searchLayout !=null) {
            if(searchLayout.getVisibility()== View.VISIBLE) {
                hideSearch();
            }
        }
    }

    @Override
    public final void setContentView(int layoutResID) {
        super.setContentView(layoutResID);

        // get views:
        searchEditText = findViewById(R.id.search_et);
        closeSearchButton = findViewById(R.id.close_search_btn);
        noResultsView = findViewById(R.id.no_results_rl);

        // get the initial search height
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) searchLayout.getLayoutParams();
        int default_height = layoutParams.height;

        // increase the search height
        layoutParams.height = default_height + displayHeight / 3;

        // set the close search click listener
        closeSearchButton.setOnClickListener(new CloseSearchClickListener(this));

        searchEditText.setOnFocusChangeListener(focusChangeListener);

        // listener for key board "hide" action:
        searchEditText.setOnKeyBackListener(keyBackListener);
        searchEditText.setOnEditorActionListener(editorActionListener);
    }

    /* search listeners */
    public final SearchableKeyBackListener keyBackListener = new SearchableKeyBackListener();
    public final TextWatcher searchWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            String searchQuery = searchEditText.getText().toString();

            ArrayList<DataModel> roomModels = new ArrayList<>();
            ArrayList<RoomGroup> roomGroups = new ArrayList<>();
            // Groups are collected first, then single rooms. A group matches if its name or any
            // room name contains the query, ignoring case, or if the query equals the default
            // text. An empty query matches everything, since contains("") is true.
            for (ArchiveItem item : SearchableArchiveActivity.this.displayItems) {
                if(item instanceof ArchiveGroupItem){
                    // Same assumption as addArchiveItem: child 0 of a group is a PlanArchiveItem.
                    RoomGroup rooms_group = ((PlanArchiveItem) ((ArchiveGroupItem) item).getItem(0)).group;

                    String group_string = rooms_group.name;
                    boolean roomsAreFound = false;
                    for (DataModel rm : rooms_group.rooms) {
                        if (rm.name.toLowerCase().contains(searchQuery.toLowerCase())) {
                            roomsAreFound = true;
                            break;
                        }
                    }
                    if(group_string.toLowerCase().contains(searchQuery.toLowerCase()) || searchQuery.contentEquals(AppData.defaultSearchText) || roomsAreFound){
                        roomGroups.add(rooms_group);
                    }
                }
            }
            for (ArchiveItem item : SearchableArchiveActivity.this.displayItems) {
                if(item instanceof SingleRoomArchiveItem){
                    DataModel roomData = ((SingleRoomArchiveItem) item).room;

                    if(roomData.name.toLowerCase().contains(searchQuery.toLowerCase()) || searchQuery.contentEquals(AppData.defaultSearchText)){
                        roomModels.add(roomData);
                    }
                }
            }
            // "No results" is shown only when both rooms and groups are empty.
            if (roomModels.size() == 0 && roomGroups.size() == 0) {
                // show no results
                AnimationUtils.showView(noResultsView, 300, null);
            }

            else {
                // hide no results:
                AnimationUtils.hideView(300, noResultsView);
            }

            onSearchTextEdited();

            // reload search list:
            showSearchResults(new SearchResult(roomModels, roomGroups), searchLayout ==null? AppData.defaultSearchText : searchQuery);
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };
    /**
     * Only IME_ACTION_DONE is consumed. Other actions return false and get default handling.
     * Clearing focus 300 ms later triggers focusChangeListener.
     */
    public final TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            boolean handled = false;
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                InputMethodManager inputManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);

                // clear focus of edit text with a delay
                Handler handler = new Handler();
                handler.postDelayed(v::clearFocus, 300);

                handled = true;
            }
            return handled;
        }
    };
    public final View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            if (!hasFocus) {
                if(view instanceof EditText){
                    EditText editText = (EditText)view;
                    String searchQuery = editText.getText().toString();
                    // Only spaces are stripped, so "   " counts as empty and the field resets to
                    // the default text. A tab does not count as empty.
                    if (searchQuery.replaceAll(" ","").length()==0){
                        editText.setText(AppData.defaultSearchText);
                        editText.setBackgroundColor(Color.WHITE);
                    }

                    InputMethodManager inputManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                // Full screen mode is reapplied on any focus loss, even for a view that is not an
                // EditText.
                set_fullscreen_mode();
            }
        }
    };
}

/*
 * Adds a search panel to the sortable archive list. setContentView finds the search views and
 * attaches the focus, back-key and editor listeners; displayItems keeps the unfiltered groups, and
 * searchWatcher turns each text change into a filtered StorageData handed to create_adapter.
 * collapseSearchView hands the list back to updateSorting, hides the panel, dim effect and
 * keyboard, and returns to full screen after a delay; onPause calls it while the panel is visible.
 * setContentView must run before any of these, since they use the views it assigns.
 */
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
import com.alreno.arplan.archive.StorageData;
import com.alreno.arplan.archive.models.FolderModel;
import com.alreno.arplan.archive.models.ProjectModel;
import com.alreno.arplan.archive.view_models.FolderItem;
import com.alreno.arplan.archive.view_models.ProjectItem;
import com.alreno.arplan.document.info_section.CustomEditText;
import com.alreno.arplan.utils.Animations;
import com.xwray.groupie.ExpandableGroup;
import com.xwray.groupie.Group;

import java.util.ArrayList;
import java.util.List;

public class SearchableArchiveActivity extends SortableArchiveActivity{

    public static final int DEFAULT_VALUE = 0;

    public CustomEditText searchEditText;
    public View closeSearchButton;
    public View noResultsView;

    /**
     * The unfiltered list the search reads from; it is filled only through
     * add_item_to_search_originals and never cleared here.
     */
    public final ArrayList<Group> displayItems = new ArrayList<>();

    @Override
    public final boolean isSearchViewExpanded(){
        return searchLayout != null && searchLayout.getVisibility()==View.VISIBLE;
    }

    /**
     * Empty hooks for subclasses: this one runs in collapseSearchView after re-sorting, the next
     * after each filter pass and before the list is rebuilt.
     */
    public void onSearchHidden(){}

    public void onSearchTextEdited(){}

    @Override
    public final List<Group> getSearchOriginals(){
        return displayItems;
    }

    /**
     * Resets selection before the item joins displayItems. For a group, only child 0 gets the
     * selection state, and the cast requires child 0 to be a FolderItem.
     */
    @Override
    public final void add_item_to_search_originals(Group item){
        if(item instanceof ProjectItem) {
            ProjectItem flaggedArchiveItem = (ProjectItem) item;
            flaggedArchiveItem.setSelected(false);
        }else if(item instanceof ExpandableGroup) {
            FolderItem firstSubItem = (FolderItem) ((ExpandableGroup) item).getGroup(0);
            firstSubItem.setSelected(false);
        }
        displayItems.add(item);
    }

    @Override
    public final void collapseSearchView(){
        // action bar
        actionBarView.setVisibility(View.VISIBLE);

        // hide "no results" notification:
        Animations.fadeOutAnimation(noResultsView, 300);

        // clear text:
        searchEditText.setText(AppData.defaultSearchText);
        // clear text-change listener:
        searchEditText.setOnKeyListener(null);
        // The watcher is still attached when the default text is set just above, so that change
        // runs one more filter pass; since the default text matches every item, the full list is
        // rebuilt before the watcher is removed.
        searchEditText.removeTextChangedListener(searchWatcher);

        updateSorting();
        onSearchHidden();

        // hide dim effect
        hideDimEffect();

        // set search general layout invisible
        searchLayout.setVisibility(View.GONE);
        // hide keyboard
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        View currentFocus = getCurrentFocus();
        // With nothing focused, a new View that is attached to no window is used; its window token
        // is null.
        inputManager.hideSoftInputFromWindow((currentFocus == null ? new View(this) : currentFocus).getWindowToken(), 0);

        // return to full screen mode after a delay
        Handler handler = new Handler();
        // The Handler is bound to the calling thread's looper, so set_fullscreen_mode runs there
        // 400 ms later.
        handler.postDelayed(this::set_fullscreen_mode, 400);
    }

    @Override
    public final void onPause() {
        super.onPause();
        if(searchLayout !=null) {
            // Closing the panel on pause also detaches the key listener and searchWatcher.
            if(searchLayout.getVisibility()== View.VISIBLE) {
                collapseSearchView();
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
        // The params object is changed in place. A fixed height of 120 px with displayHeight 1920
        // becomes 760 px; a MATCH_PARENT (-1) or WRAP_CONTENT (-2) height becomes a fixed pixel
        // value, e.g. 639 or 638. searchLayout must be non-null here, as it is read without a
        // check.
        int default_height = layoutParams.height;

        // increase the search height
        layoutParams.height = default_height + displayHeight / 3;

        // set the close search click listener
        closeSearchButton.setOnClickListener(new CloseSearchClickListener(this));

        // On focus loss this listener puts the default text back into an empty field, hides the
        // keyboard and calls set_fullscreen_mode.
        searchEditText.setOnFocusChangeListener(focusChangeListener);

        // listener for key board "hide" action:
        searchEditText.setOnKeyBackListener(keyBackListener);
        searchEditText.setOnEditorActionListener(editorActionListener);
    }

    /* search listeners */
    public final SearchableKeyBackListener keyBackListener = new SearchableKeyBackListener();
    public final TextWatcher searchWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Reads the field itself rather than s; the lowercased query is matched as a
            // substring, so an empty query matches every name.
            String searchQuery = searchEditText.getText().toString();

            ArrayList<ProjectModel> roomModels = new ArrayList<>();
            ArrayList<FolderModel> roomGroups = new ArrayList<>();
            // First pass, folders: a folder is kept when its name contains the query, when any
            // project inside it does, or when the query equals the default text; e.g. query "kit"
            // keeps folder "Main" if it holds "Kitchen". A kept folder carries all its projects,
            // not only the matching ones.
            for (Group item : SearchableArchiveActivity.this.displayItems) {
                if(item instanceof ExpandableGroup){
                    // Same assumption as add_item_to_search_originals: child 0 of a group is a FolderItem.
                    FolderModel rooms_group = ((FolderItem) ((ExpandableGroup) item).getGroup(0)).getFolderModel();

                    String group_string = rooms_group.getName();
                    boolean roomsAreFound = false;
                    for (ProjectModel rm : rooms_group.getItems()) {
                        if (rm.getName().toLowerCase().contains(searchQuery.toLowerCase())) {
                            roomsAreFound = true;
                            break;
                        }
                    }
                    if(group_string.toLowerCase().contains(searchQuery.toLowerCase()) || searchQuery.contentEquals(AppData.defaultSearchText) || roomsAreFound){
                        roomGroups.add(rooms_group);
                    }
                }
            }
            // Second pass, standalone projects: kept when their own name matches or the query is
            // the default text.
            for (Group item : SearchableArchiveActivity.this.displayItems) {
                if(item instanceof ProjectItem){
                    ProjectModel roomData = ((ProjectItem) item).getProjectModel();

                    if(roomData.getName().toLowerCase().contains(searchQuery.toLowerCase()) || searchQuery.contentEquals(AppData.defaultSearchText)){
                        roomModels.add(roomData);
                    }
                }
            }
            // The no-results view fades in only when neither pass kept anything.
            if (roomModels.size() == 0 && roomGroups.size() == 0) {
                // show no results
                Animations.fadeInAnimation(noResultsView, 300);
            }

            else {
                // hide no results:
                Animations.fadeOutAnimation(noResultsView, 300);
            }

            // When searchLayout is null, create_adapter gets the default text instead of the
            // query.
            onSearchTextEdited();

            // reload search list:
            create_adapter(new StorageData(roomModels, roomGroups), searchLayout ==null? AppData.defaultSearchText : searchQuery);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
    public final TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            boolean handled = false;
            // Only the Done action is handled; returning false for any other leaves it to the
            // default handling.
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                InputMethodManager inputManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);

                // clear focus of edit text with a delay
                Handler handler = new Handler();
                // Clearing focus later triggers focusChangeListener, which resets an empty field
                // and restores full screen.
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
                    // Only space characters are stripped, so a query of tabs or other whitespace
                    // is kept. Setting the default text fires searchWatcher if it is still
                    // attached.
                    if (searchQuery.replaceAll(" ","").length()==0){
                        editText.setText(AppData.defaultSearchText);
                        editText.setBackgroundColor(Color.WHITE);
                    }

                    InputMethodManager inputManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                // Runs on any focus loss, also when the view is not an EditText.
                set_fullscreen_mode();
            }
        }
    };
}

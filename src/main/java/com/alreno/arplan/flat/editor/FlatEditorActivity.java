package com.alreno.arplan.flat.editor;

import com.alreno.arplan.help_activities.FullScreenActivity;
import com.alreno.arplan.room.door_type.OnDoorTypeClickListener;

/**
 * Host of the flat editor. The door pickers hand their choice to it, and the editor view tells it
 * which door was tapped.
 */
public abstract class FlatEditorActivity extends FullScreenActivity implements OnDoorTypeClickListener {

    public abstract void setDoorClickedIndex(int index);
}

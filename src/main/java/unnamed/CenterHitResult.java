package unnamed;

import com.google.ar.core.Pose;

/** Where the screen-centre ray meets a wall's plane, and whether that point lies on the wall. */
public class CenterHitResult {
    public Pose pose;
    public boolean inside;
}

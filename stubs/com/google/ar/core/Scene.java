// Part of the ARCore stand-in (ARCore is a device service these machines lack): the scripted world
// a Session plays back instead of a camera and its tracking. The run supplies it as a small text
// file, either named by the starting intent's extra EXTRA_SCENE_FILE or at <filesDir>/FILE_NAME.
// Lines ('#' starts a comment; numbers in metres):
//   plane TYPE cx cy cz qx qy qz qw [from N] poly x1 z1 x2 z2 ...   polygon in the plane's own X/Z
//   camera tx ty tz qx qy qz qw [frames]        camera pose (looks along its -Z, Y up), held N frames
//   look ex ey ez ax ay az [frames]              camera at e aimed at a, held N frames
//   points x y z x y z ...                       feature points (else the planes' vertices are used)
// With no scene the camera stays at the origin and no plane is ever tracked.
package com.google.ar.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class Scene {
    public static final String EXTRA_SCENE_FILE = "com.google.ar.core.extra.SCENE_FILE";
    public static final String FILE_NAME = "arcore_scene.txt";

    final List<Plane> planes = new ArrayList<>();
    final List<Pose> cameraPoses = new ArrayList<>();
    final List<Integer> cameraFrames = new ArrayList<>();
    final List<float[]> points = new ArrayList<>();

    static Scene load(Context context) {
        File file = null;
        if (context instanceof Activity) {
            Intent intent = ((Activity) context).getIntent();
            String path = intent == null ? null : intent.getStringExtra(EXTRA_SCENE_FILE);
            if (path != null) file = new File(path);
        }
        if (file == null && context != null) file = new File(context.getFilesDir(), FILE_NAME);
        Scene scene = new Scene();
        if (file != null && file.isFile()) {
            try {
                scene.parse(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            } catch (IOException e) {
                throw new IllegalStateException("AR scene unreadable: " + file, e);
            }
        }
        return scene;
    }

    private void parse(String text) {
        for (String raw : text.split("\n")) {
            int hash = raw.indexOf('#');
            String line = (hash >= 0 ? raw.substring(0, hash) : raw).trim();
            if (line.isEmpty()) continue;
            String[] w = line.split("\\s+");
            switch (w[0].toLowerCase(Locale.ROOT)) {
                case "plane": {
                    Plane.Type type = Plane.Type.valueOf(w[1]);
                    Pose center = new Pose(new float[]{f(w[2]), f(w[3]), f(w[4])},
                            new float[]{f(w[5]), f(w[6]), f(w[7]), f(w[8])});
                    int i = 9, from = 0;
                    if (w[i].equals("from")) { from = Integer.parseInt(w[i + 1]); i += 2; }
                    if (!w[i].equals("poly")) throw new IllegalArgumentException("plane needs poly: " + line);
                    float[] poly = new float[w.length - i - 1];
                    for (int k = 0; k < poly.length; k++) poly[k] = f(w[i + 1 + k]);
                    planes.add(new Plane(type, center, poly, from));
                    break;
                }
                case "camera":
                    addCamera(new Pose(new float[]{f(w[1]), f(w[2]), f(w[3])},
                            new float[]{f(w[4]), f(w[5]), f(w[6]), f(w[7])}), w.length > 8 ? Integer.parseInt(w[8]) : 1);
                    break;
                case "look":
                    addCamera(lookAt(f(w[1]), f(w[2]), f(w[3]), f(w[4]), f(w[5]), f(w[6])),
                            w.length > 7 ? Integer.parseInt(w[7]) : 1);
                    break;
                case "points":
                    for (int k = 1; k + 2 < w.length; k += 3) points.add(new float[]{f(w[k]), f(w[k + 1]), f(w[k + 2])});
                    break;
                default:
                    throw new IllegalArgumentException("unknown AR scene line: " + line);
            }
        }
    }

    private void addCamera(Pose pose, int frames) {
        cameraPoses.add(pose);
        cameraFrames.add(Math.max(1, frames));
    }

    private static float f(String s) {
        return Float.parseFloat(s);
    }

    /** Camera pose at the eye looking at the aim point: -Z forward, Y as near world up as it can be. */
    public static Pose lookAt(float ex, float ey, float ez, float ax, float ay, float az) {
        float[] back = norm(new float[]{ex - ax, ey - ay, ez - az});      // camera +Z
        float[] up = Math.abs(back[1]) > 0.999f ? new float[]{0, 0, -1} : new float[]{0, 1, 0};
        float[] right = norm(cross(up, back));                              // camera +X
        float[] y = cross(back, right);                                     // camera +Y
        // rotation matrix columns: right, y, back -> quaternion
        float m00 = right[0], m01 = y[0], m02 = back[0];
        float m10 = right[1], m11 = y[1], m12 = back[1];
        float m20 = right[2], m21 = y[2], m22 = back[2];
        float tr = m00 + m11 + m22, qx, qy, qz, qw;
        if (tr > 0) {
            float s = (float) Math.sqrt(tr + 1) * 2;
            qw = 0.25f * s; qx = (m21 - m12) / s; qy = (m02 - m20) / s; qz = (m10 - m01) / s;
        } else if (m00 > m11 && m00 > m22) {
            float s = (float) Math.sqrt(1 + m00 - m11 - m22) * 2;
            qw = (m21 - m12) / s; qx = 0.25f * s; qy = (m01 + m10) / s; qz = (m02 + m20) / s;
        } else if (m11 > m22) {
            float s = (float) Math.sqrt(1 + m11 - m00 - m22) * 2;
            qw = (m02 - m20) / s; qx = (m01 + m10) / s; qy = 0.25f * s; qz = (m12 + m21) / s;
        } else {
            float s = (float) Math.sqrt(1 + m22 - m00 - m11) * 2;
            qw = (m10 - m01) / s; qx = (m02 + m20) / s; qy = (m12 + m21) / s; qz = 0.25f * s;
        }
        return new Pose(new float[]{ex, ey, ez}, new float[]{qx, qy, qz, qw});
    }

    private static float[] cross(float[] a, float[] b) {
        return new float[]{a[1] * b[2] - a[2] * b[1], a[2] * b[0] - a[0] * b[2], a[0] * b[1] - a[1] * b[0]};
    }

    private static float[] norm(float[] v) {
        float l = (float) Math.sqrt(v[0] * v[0] + v[1] * v[1] + v[2] * v[2]);
        return new float[]{v[0] / l, v[1] / l, v[2] / l};
    }

    /** Camera pose for the given frame number (1-based); the last pose is held after the path ends. */
    Pose cameraAt(long frame) {
        if (cameraPoses.isEmpty()) return Pose.IDENTITY;
        long left = frame;
        for (int i = 0; i < cameraPoses.size(); i++) {
            left -= cameraFrames.get(i);
            if (left <= 0) return cameraPoses.get(i);
        }
        return cameraPoses.get(cameraPoses.size() - 1);
    }

    /** Number of frames the scripted camera path lasts. */
    public int pathLength() {
        int n = 0;
        for (int f : cameraFrames) n += f;
        return n;
    }
}

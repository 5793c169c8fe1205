/*
 * Chooses the EGL config for a GLSurfaceView in up to two tries: chooseConfig first asks
 * eglChooseConfig for a multisampled config when samples is above zero, then for the same
 * attributes without sample buffers, and throws when neither try matches.
 */
package com.alreno.arplan;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * Picks the GL surface's configuration: 8-bit RGBA with a 16-bit depth buffer, 4x multisampling when
 * the device has it, for an OpenGL ES 3 context; falls back to any RGBA config with depth.
 */
public class EglConfigChooser implements GLSurfaceView.EGLConfigChooser {
    /**
     * EGL10 declares no renderable-type bit for OpenGL ES 3, so its EGL value is held here.
     */
    private static final int EGL_OPENGL_ES3_BIT = 0x40;
    /**
     * Samples per pixel asked for; 0 or less skips the multisampled try altogether.
     */
    private final int samples;

    public EglConfigChooser() {
        this(4);
    }

    /**
     * Lets subclasses set the sample count; CeilingEglConfigChooser passes 0.
     */
    protected EglConfigChooser(int samples) {
        this.samples = samples;
    }

    private static int[] attributes(int samples) {
        return samples > 0
                ? new int[]{EGL10.EGL_RED_SIZE, 8, EGL10.EGL_GREEN_SIZE, 8, EGL10.EGL_BLUE_SIZE, 8, EGL10.EGL_ALPHA_SIZE, 8,
                        EGL10.EGL_DEPTH_SIZE, 16, EGL10.EGL_RENDERABLE_TYPE, EGL_OPENGL_ES3_BIT,
                        EGL10.EGL_SAMPLE_BUFFERS, 1, EGL10.EGL_SAMPLES, samples, EGL10.EGL_NONE}
                : new int[]{EGL10.EGL_RED_SIZE, 8, EGL10.EGL_GREEN_SIZE, 8, EGL10.EGL_BLUE_SIZE, 8, EGL10.EGL_ALPHA_SIZE, 8,
                        EGL10.EGL_DEPTH_SIZE, 16, EGL10.EGL_RENDERABLE_TYPE, EGL_OPENGL_ES3_BIT, EGL10.EGL_NONE};
    }

    private static EGLConfig first(EGL10 egl, EGLDisplay display, int[] attributes) {
        EGLConfig[] configs = new EGLConfig[1];
        int[] count = new int[1];
        // Only one slot is asked for, so the first match in EGL's order wins; a false return and
        // zero matches both give null.
        if (egl.eglChooseConfig(display, attributes, configs, 1, count) && count[0] > 0) return configs[0];
        return null;
    }

    @Override
    public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
        EGLConfig config = samples > 0 ? first(egl, display, attributes(samples)) : null;
        // Reached both when multisampling is off and when no multisampled config matched.
        if (config == null) config = first(egl, display, attributes(0));
        if (config == null) throw new IllegalArgumentException("No EGL config with RGBA8888 and depth");
        return config;
    }
}

package com.alreno.arplan.room.threed.opengl_viewer.shapes;

/**
 * Texture coordinates of a quad's two triangles, three (u, v) pairs each: entries 0..5 for the
 * first triangle (0,1) (0,0) (1,0) and 6..11 for the second (1,0) (1,1) (0,1).
 */
public final class TextureCoords {
    public static final float[] coords = {
            0f, 1f, 0f, 0f, 1f, 0f,
            1f, 0f, 1f, 1f, 0f, 1f
    };

    private TextureCoords() {
    }
}

// Camera image (external OES texture) with an optional magnifier: inside a circle of radius
// zoom_area_r (texture-height units) around magnifier_position the image around zoom_position is
// shown zoom_value times larger, with a thin white ring at the edge.
#extension GL_OES_EGL_image_external : require

precision mediump float;

uniform samplerExternalOES sTexture;
uniform int is_zoomed;
uniform float zoom_value;
uniform vec2 zoom_position;
uniform vec2 magnifier_position;
uniform float zoom_area_r;
uniform float zoom_max;
uniform float offset;
uniform float wh_ratio;

varying vec2 v_TexCoord;

void main() {
    vec2 uv = v_TexCoord;
    if (is_zoomed > 0 && zoom_value > 0.0) {
        vec2 d = uv - magnifier_position;
        d.x *= wh_ratio;
        float r = length(d);
        if (r < zoom_area_r) {
            vec2 local = uv - magnifier_position;
            gl_FragColor = texture2D(sTexture, zoom_position + local / min(zoom_value, zoom_max * 4.0));
            return;
        }
        if (r < zoom_area_r + offset * 0.5) {
            gl_FragColor = vec4(1.0, 1.0, 1.0, 1.0);
            return;
        }
    }
    gl_FragColor = texture2D(sTexture, uv);
}

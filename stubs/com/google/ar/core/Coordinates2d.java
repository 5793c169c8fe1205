// Stand-in for ARCore's Coordinates2d (ARCore is a device service these machines lack).
package com.google.ar.core;

public enum Coordinates2d { VIEW, VIEW_NORMALIZED, TEXTURE_NORMALIZED, TEXTURE_TEXELS, IMAGE_PIXELS, IMAGE_NORMALIZED, OPENGL_NORMALIZED_DEVICE_COORDINATES }

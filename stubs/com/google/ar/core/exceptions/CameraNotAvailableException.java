// Stand-in for ARCore's CameraNotAvailableException (ARCore is a device service these machines lack).
package com.google.ar.core.exceptions;

public class CameraNotAvailableException extends Exception {
    public CameraNotAvailableException() { }

    public CameraNotAvailableException(String message) { super(message); }
}

// Stand-in for ARCore's SharedCamera (ARCore is a device service these machines lack). There is no
// camera to share: callers only hand it on.
package com.google.ar.core;

public class SharedCamera {
    SharedCamera() { }
}

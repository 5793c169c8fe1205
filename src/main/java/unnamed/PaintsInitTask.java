package unnamed;

/**
 * Queued by Contour2D.ensurePaintsInitialized while the base paints are missing: once initPaints
 * has made them, builds the scaled paints for the 2000 px reference canvas.
 */
public final class PaintsInitTask implements PaintsReadyListener {
    @Override
    public void onFinished() {
        Contour2D.initScaledPaints(2000, 2000);
    }
}

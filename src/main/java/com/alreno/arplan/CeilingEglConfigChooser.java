package com.alreno.arplan;

/** The ceiling editor's GL configuration: as EglConfigChooser, without multisampling. */
public class CeilingEglConfigChooser extends EglConfigChooser {
    public CeilingEglConfigChooser() {
        super(0);
    }
}

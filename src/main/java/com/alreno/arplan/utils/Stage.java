package com.alreno.arplan.utils;

/** One named step of a staged task, shown as the progress dialog's message while it runs. */
public class Stage {
    private final String name;

    public Stage(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}

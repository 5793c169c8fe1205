package unnamed;

/** Whether nodes of a finished object are being edited. */
public enum EditState { ON, OFF }

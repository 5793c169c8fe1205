package unnamed;

/** Life cycle of a measured object. */
public enum ObjectState { OFF, START, PROCESS, CREATE_NODE, END }

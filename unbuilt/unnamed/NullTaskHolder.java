/*
 * Task handle that carries no state or behaviour.
 */
package unnamed;

public final class NullTaskHolder implements TaskHandle{}

package events

/** Something to be told once an awaited event has happened. */
abstract class Callback {
    abstract fun event()
}

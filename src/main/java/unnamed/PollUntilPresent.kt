package unnamed

/**
 * Lazy: find runs only as items are pulled, and iteration ends at the first null.
 */
fun <T : Any> pollWhilePresent(find: () -> T?): Sequence<T> = sequence {
    // Yield each found value until the lookup returns null
    do {
        val item = find()
        if (item != null) {
            yield(item)
        }
    } while (item != null)
}

/*
 * Adapts a Play services task OnFailureListener to sync handlers that also need the cloud path.
 * The path is fixed at construction. Each secondary constructor stores either a
 * SyncManagerOnFailureListener or a plain (String, Exception) function, and onFailure forwards the
 * path and exception to whichever one is set.
 */
package com.alreno.arplan.cloud.sync

import com.google.android.gms.tasks.OnFailureListener

/**
 * Universal failure listener for in-sync operations with cloud. Can wrap a listener or a lambda.
 */
class SyncManagerOnFailureProcessor(private val cloudPath: String) : OnFailureListener {

    private var listener: SyncManagerOnFailureListener? = null
    private var function: ((String, Exception) -> Unit)? = null

    constructor(cloudPath: String, listener: SyncManagerOnFailureListener) : this(cloudPath) {
        this.listener = listener
    }

    constructor(cloudPath: String, function: (String, Exception) -> Unit) : this(cloudPath) {
        this.function = function
    }

    /**
     * Both targets are null-checked, and each constructor sets at most one of them.
     */
    override fun onFailure(exception: Exception) {
        listener?.onFailure(cloudPath, exception)
        function?.invoke(cloudPath, exception)
    }

    fun interface SyncManagerOnFailureListener {
        fun onFailure(cloudPath: String, exception: Exception)
    }

}

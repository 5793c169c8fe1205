/*
 * Function-shaped factory; each invocation constructs and returns a new ZipManager.
 */
package com.alreno.arplan.cloud.sync

import com.alreno.arplan.cloud.helpers.ZipManager

internal object ZipManagerFactory : () -> ZipManager {
    override fun invoke() = ZipManager()
}

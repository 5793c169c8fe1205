package unnamed

/**
 * Devices with a time-of-flight depth sensor: Build.BRAND -> the Build.DEVICE names. The tree
 * holds no list, so none is known here and every device counts as one without ToF.
 */
object TofDevices {
    @JvmField
    val byBrand: Map<String, List<String>> = emptyMap()
}

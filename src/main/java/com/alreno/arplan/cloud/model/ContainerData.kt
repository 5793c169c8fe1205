/*
 * Parcelable container-dialog child data carrying its child type and a Serializable value of type
 * T.
 */
package com.alreno.arplan.cloud.model

import android.os.Parcelable

import com.alreno.arplan.cloud.ui.fragments.ContainerDialogFragment

import java.io.Serializable

interface ContainerData<T : Serializable>: Parcelable {
    val type: ContainerDialogFragment.ChildType
    val serializableOverload: T
}

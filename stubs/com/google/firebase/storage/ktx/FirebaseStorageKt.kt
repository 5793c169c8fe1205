// Stand-in for firebase-storage-ktx (firebase-storage is not served here and the Cloud Storage server is out of reach; a local folder stands as the bucket): the Firebase.storage extension, handing on to the
// FirebaseStorage stand-in.
package com.google.firebase.storage.ktx

import com.google.firebase.ktx.Firebase
import com.google.firebase.storage.FirebaseStorage

val Firebase.storage: FirebaseStorage
    get() = FirebaseStorage.getInstance()

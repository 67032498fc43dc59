/*
 * Stand-in for Firebase Storage: the app has no Firebase project here, so an upload (the sync
 * worker's failure logs) is accepted and dropped. Only the members the app calls.
 */
package com.google.firebase.storage

class FirebaseStorage private constructor() {
    fun getReference(): StorageReference = StorageReference("")

    companion object {
        private val instance = FirebaseStorage()

        @JvmStatic
        fun getInstance(): FirebaseStorage = instance
    }
}

class StorageReference(val path: String) {
    fun child(pathString: String) = StorageReference("$path/$pathString")

    fun putBytes(bytes: ByteArray, metadata: StorageMetadata): UploadTask = UploadTask()
}

class StorageMetadata private constructor(val contentType: String?) {
    class Builder {
        private var contentType: String? = null

        fun setContentType(contentType: String?) = apply { this.contentType = contentType }

        fun build() = StorageMetadata(contentType)
    }
}

open class StorageTask<T> {
    fun addOnSuccessListener(listener: (T) -> Unit): StorageTask<T> = this
}

class UploadTask : StorageTask<UploadTask.TaskSnapshot>() {
    class TaskSnapshot
}

// Stand-in for Play services' Task, which the ML Kit stand-ins return (see
// com/google/mlkit/vision/common/InputImage.kt): the work is done when the task is made, and each
// listener runs at once, success before complete, as the SDK's callers rely on.
package com.google.android.gms.tasks

class Task<T> private constructor(private val result: T?, private val error: Exception?) {

    @Suppress("UNCHECKED_CAST")
    fun addOnSuccessListener(listener: (T) -> Unit) = apply { if (error == null) listener(result as T) }

    fun addOnFailureListener(listener: (Exception) -> Unit) = apply { error?.let(listener) }

    fun addOnCompleteListener(listener: (Task<T>) -> Unit) = apply { listener(this) }

    companion object {
        fun <T> of(work: () -> T): Task<T> = try {
            Task(work(), null)
        } catch (e: Exception) {
            Task(null, e)
        }
    }
}

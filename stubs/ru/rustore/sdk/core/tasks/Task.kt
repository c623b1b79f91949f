// Stand-in for the RuStore SDK core tasks (ru.rustore.sdk:core), which no registry serves:
// an already finished task that hands its result or error to the listeners added to it.
package ru.rustore.sdk.core.tasks

fun interface OnSuccessListener<T> {
    fun onSuccess(result: T)
}

fun interface OnFailureListener {
    fun onFailure(throwable: Throwable)
}

fun interface OnCompletionListener {
    fun onComplete(throwable: Throwable?)
}

class Task<T> private constructor(private val result: Result<T>) {
    fun addOnSuccessListener(listener: OnSuccessListener<T>): Task<T> = apply { result.onSuccess { listener.onSuccess(it) } }

    fun addOnFailureListener(listener: OnFailureListener): Task<T> = apply { result.onFailure { listener.onFailure(it) } }

    fun addOnCompletionListener(listener: OnCompletionListener): Task<T> = apply { listener.onComplete(result.exceptionOrNull()) }

    companion object {
        fun <T> success(value: T): Task<T> = Task(Result.success(value))

        fun <T> failure(error: Throwable): Task<T> = Task(Result.failure(error))
    }
}

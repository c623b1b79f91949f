@file:JvmName("ResultBox")

package alert2

/** Boxes a suspend call's finished value as the [Result] it stands for (what `new Result(value)` means in the Java continuations). */
fun boxResult(value: Any?): Any = Result.success(value)

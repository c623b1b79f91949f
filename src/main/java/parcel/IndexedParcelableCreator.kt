/*
 * One Parcelable.Creator serves two classes. createFromParcel and newArray both switch on the same
 * kind, and any other kind throws IllegalArgumentException.
 */
package parcel

import android.content.Intent
import android.content.IntentSender
import android.os.Parcel
import android.os.Parcelable
import app.intent.ActivityResult
import app.intent.IntentSenderRequest

/**
 * Parcelable creators of several classes in one; [kind] picks the class (16: ActivityResult,
 * 17: IntentSenderRequest). Each reads the fields in the order the class's writeToParcel writes them.
 */
class IndexedParcelableCreator<T>(private val kind: Int) : Parcelable.Creator<T> {
    @Suppress("UNCHECKED_CAST", "DEPRECATION")
    override fun createFromParcel(source: Parcel): T = when (kind) {
        16 -> {
            // A presence int follows the result code: 0 means no Intent was written, and any other
            // value means an Intent comes next.
            val resultCode = source.readInt()
            val data = if (source.readInt() == 0) null else Intent.CREATOR.createFromParcel(source)
            ActivityResult(data, resultCode)
        }
        // The IntentSender is required, and !! throws if it reads back null. The Intent may be
        // null, and the two ints go in as written.
        17 -> IntentSenderRequest(
            source.readParcelable<IntentSender>(IntentSender::class.java.classLoader)!!,
            source.readParcelable<Intent>(Intent::class.java.classLoader),
            source.readInt(),
            source.readInt(),
        )
        else -> throw IllegalArgumentException("No parcelable class for kind $kind")
    } as T

    @Suppress("UNCHECKED_CAST")
    override fun newArray(size: Int): Array<T?> = when (kind) {
        // Arrays are typed to the real element class, so the cast to Array<T?> matches what kind
        // picks.
        16 -> arrayOfNulls<ActivityResult>(size)
        17 -> arrayOfNulls<IntentSenderRequest>(size)
        else -> throw IllegalArgumentException("No parcelable class for kind $kind")
    } as Array<T?>
}

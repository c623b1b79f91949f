package app.intent

import android.app.Activity
import android.content.Intent
import android.os.Parcel
import android.os.Parcelable
import parcel.IndexedParcelableCreator

/**
 * Результат выполнения [android.app.Activity].
 */
class ActivityResult(
    /** An Intent object containing the result data returned by an operation. */
    val data: Intent?,

    /** The integer result code returned by the child activity. */
    val resultCode: Int,
) : Parcelable {

    override fun describeContents(): Int = 0

    /**
     * Known result codes print by name; any other code prints as its number.
     */
    override fun toString() = "ActivityResult{" +
            "resultCode=" + when (resultCode) {
        Activity.RESULT_OK -> "RESULT_OK"
        Activity.RESULT_CANCELED -> "RESULT_CANCELED"
        else -> resultCode.toString()
    } +
            ", data=" + data +
            '}'

    /**
     * Layout is resultCode, presence flag, then the Intent only when present; reading must follow
     * this order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(resultCode)
        // The presence flag lets a reader tell a missing data Intent from one that follows it.
        dest.writeInt(if (data == null) 0 else 1)
        data?.writeToParcel(dest, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ActivityResult> = IndexedParcelableCreator(16)
    }
}

package app.intent

import android.content.Intent
import android.content.IntentSender
import android.os.Parcel
import android.os.Parcelable
import parcel.IndexedParcelableCreator

/**
 * Запрос на запуск [IntentSender] с дополнительными параметрами.
 */
class IntentSenderRequest(
    /**
     * Sender of the intent that will be invoked.
     */
    val intentSender: IntentSender,

    /**
     * Additional Intent fields.
     */
    val fillInIntent: Intent?,

    /**
     * IntentSender.sendIntent() flagsMask parameter.
     */
    val flagsMask: Int,

    /**
     * IntentSender.sendIntent() flagsValues parameter.
     */
    val flagsValues: Int,
) : Parcelable {

    override fun describeContents(): Int = 0

    /**
     * Fixed order: sender, fill-in Intent, mask, values; a reader must follow it exactly.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(intentSender, flags)
        // writeParcelable also accepts null, so a missing fillInIntent needs no separate flag.
        dest.writeParcelable(fillInIntent, flags)
        // Both values are written unchanged, as sendIntent expects them.
        dest.writeInt(flagsMask)
        dest.writeInt(flagsValues)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<IntentSenderRequest> = IndexedParcelableCreator(17)
    }
}

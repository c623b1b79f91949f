/*
 * Runs one verification request for the state's device and writes the outcome into the Compose
 * state holders of a LanguageState, which the UI reads. The loader keeps no state of its own. It
 * sets loading before the request and clears it in finally, so the flag is reset even when the
 * request throws.
 */
package app.language

import app.datetime.Language
import app.meter.Failure
import app.meter.RegistryClient
import app.meter.Success
import app.meter.VerificationCache

internal class LanguageLoader(private val ui: LanguageState) {

    /** Requests the verification for the device and publishes the result, caching successful ones. */
    suspend fun loadVerification() {

        ui.loading.value = true

        try {

            when (val res =
                RegistryClient.requestVerification(ui.repo)) {

                is Failure -> {

                    ui.content.value = null
                    ui.flag.value = false

                    // A failure carries both texts, and the message follows the app language:
                    // English is shown for any language other than RU.
                    ui.message.value =
                        if (ui.appLang == Language.RU)
                            res.messageRu
                        else
                            res.messageEn
                }

                is Success -> {

                    ui.message.value = null
                    ui.content.value = res.summary
                    ui.flag.value = res.isCurrentlyValid

                    VerificationCache.set(
                        ui.repo.serialNumber.toString(),
                        res.summary,
                        res.isCurrentlyValid
                    )
                }
            }

        } finally {
            ui.loading.value = false
        }
    }
}

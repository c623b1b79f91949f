/*
 * Runs a registry verification check under a 40-second timeout and turns any failure other than
 * plain cancellation into a Failure that carries a Russian and an English message.
 * verificationCheck returns a suspend block that the caller runs in its own scope. Errors are
 * logged and passed to mapErrorMessage, which picks the message pair from the innermost cause.
 */
package app.verification

import app.logging.Logger2 as Logger
import app.meter.Failure
import app.meter.HttpException
import app.meter.RegistryClient
import app.meter.RequestResult as VerificationResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withTimeout
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.CancellationException

fun verificationCheck(
    sikontr: String,
    arshin: String,
): suspend CoroutineScope.() -> VerificationResult = {
    try {
        // 40_000 ms is 40 seconds. When that time runs out, withTimeout throws
        // TimeoutCancellationException, which the catch keeps and maps to the no-response message.
        withTimeout(40_000L) {
            RegistryClient.checkVerification(sikontr, arshin)
        }
    } catch (e: Exception) {
        // A timeout is reported as an unresponsive server; any other cancellation propagates.
        if (e is CancellationException && e !is TimeoutCancellationException) throw e
        Logger.error("Verification", "FGIS check failed: ${e.message}", e)
        val (ruMessage, enMessage) = mapErrorMessage(e)
        Failure(ruMessage, enMessage)
    }
}

// Picks a (Russian, English) message from the innermost cause of the failure.
private fun mapErrorMessage(e: Exception): Pair<String, String> {
    // Follows cause links until one is null. For example, a wrapper around a
    // SocketTimeoutException yields the SocketTimeoutException; with no cause, e itself is used.
    val cause = generateSequence<Throwable>(e) { it.cause }.last()
    return when {
        cause is HttpException -> {
            val code = cause.code
            // 503 falls in the 5xx branch and 401 or 403 in the access-denied one. 404 gets its
            // own text, and any other code, such as 429, gets the generic text.
            when (code) {
                in 500..599 ->
                    "Сервер ФГИС временно недоступен (ошибка $code). " +
                        "Это не проблема интернета на устройстве — повторите позже или обратитесь в поддержку VELTAR." to
                        "FGIS server is temporarily unavailable (error $code). " +
                        "This is not your device’s internet — try again later or contact VELTAR support."
                401, 403 ->
                    "Доступ к серверу поверки отклонён (HTTP $code)." to
                        "Verification server access denied (HTTP $code)."
                404 ->
                    "Сервис проверки поверки не найден (HTTP 404). Обновите приложение или обратитесь в поддержку." to
                        "Verification service not found (HTTP 404). Update the app or contact support."
                else ->
                    "Сервер поверки вернул ошибку HTTP $code. Попробуйте позже." to
                        "Verification server returned HTTP error $code. Try again later."
            }
        }

        // The timeout test looks at e itself, because the exception from withTimeout is the one
        // that was caught.
        cause is SocketTimeoutException || cause is ConnectException || e is TimeoutCancellationException ->
            "Сервер ФГИС не отвечает. Проверьте интернет или повторите позже." to
                "FGIS server did not respond. Check your connection or try again later."

        cause is UnknownHostException ->
            "Не удалось найти сервер ФГИС. Проверьте интернет." to
                "FGIS host could not be resolved. Check your connection."

        // When the cause has a message, that same text is used for both languages; only a null
        // message gives the localized defaults.
        cause is IllegalArgumentException ->
            (cause.message ?: "Некорректный адрес сервера поверки.") to
                (cause.message ?: "Invalid verification server URL.")

        else ->
            "Проверку сейчас выполнить не удалось. Проверьте интернет и попробуйте ещё раз позже." to
                "Couldn’t run the check right now. Check your internet and try again later."
    }
}

package com.almefen.gps.navigation.map.location.route.feedback

import android.util.Patterns

/** One feedback report as the form sends it. */
data class ModelRequestFeedback(
    val package_name: String,
    val review: String,
    val ratings: String,
    val images: ArrayList<String>,
    val contact_information: String,
    val version_name: String,
    val version_code: String
)

/** The feedback service's answer: responseCode 1 when the report was taken. */
data class ModelResponseFeedback(val responseCode: Int?, val responseMessage: String?)

/** The outcome of a report sent by [GetFeedbackResponseTask]. */
interface JsonParserCallback {
    fun onSuccess(response: String)
    fun onFailure(exceptionMessage: String)
}

/** A contact the service can answer: an email address or a phone number (7 to 15 digits). */
fun isValidContactInformation(contact: String): Boolean {
    val text = contact.trim()
    return Patterns.EMAIL_ADDRESS.matcher(text).matches() ||
        (text.matches(Regex("\\+?[0-9 ()-]+")) && text.count { it.isDigit() } in 7..15)
}

package faq

/** One FAQ entry of the instructions screen: the question and its answer, both already localized. */
data class FaqItem(
    val question: String,
    val answer: String,
)

package app.util

/** String templates of the form prefix + value + suffix (data-class toString, file names). */
object HashUtil {
    /** `format(2, "SetReportWizardStep(stepIndex=", ")")` gives "SetReportWizardStep(stepIndex=2)". */
    @JvmStatic
    fun format(value: Int, prefix: String, suffix: String): String = prefix + value + suffix

    /** `fileName("audit_", 1700000000, ".csv")` gives "audit_1700000000.csv". */
    @JvmStatic
    fun fileName(prefix: String, value: Long, suffix: String): String = prefix + value + suffix
}

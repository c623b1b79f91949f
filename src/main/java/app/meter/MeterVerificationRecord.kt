package app.meter

/**
 * Модель записи поверки СИ из госреестра ФГИС.
 */
data class MeterVerificationRecord(
    val vriId: String,
    val miNumber: String,
    val miModification: String?,
    val mitypeTitle: String?,
    val mitypeType: String?,
    val mitypeNumber: String?,
    /** Дата поверки. */
    val verificationDate: String?,
    /** Дата окончания поверки. */
    val validDate: String?,
    /** Тип документа по результатам поверки. */
    val resultDocType: String?,
    val resultDocNum: String?,
    val additionalInfo: String?,
    /** Организация, выполнившая поверку. */
    val orgTitle: String?,
    /** Ссылка на запись реестра ФГИС. */
    val vriLink: String?,
    /** Ссылка на страницу типа СИ ФГИС. */
    val fgisTypeUrl: String?,
)

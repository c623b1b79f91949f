package app.audit

/**
 * What an audit journal entry records; [label] is the journal's column text, [code] the raw
 * action code stored in the journal (the constant's name).
 */
enum class AuditAction(val label: String) {
    APP_START("Запуск приложения"),
    APP_STOP("Завершение приложения"),
    REPORT_EXPORT("Экспорт отчёта"),
    SETTINGS_CHANGE("Изменение настроек"),
    ;

    val code: String
        get() = name
}

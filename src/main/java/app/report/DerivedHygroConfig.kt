package app.report

/** Индексы сырых каналов для расчёта производных гигрометрических величин. */
data class DerivedHygroConfig(
    /** Индекс сырого канала температуры в записи измерений. */
    @JvmField
    val tempRawIdx: Int,
    /** Индекс сырого канала относительной влажности. */
    @JvmField
    val rhRawIdx: Int,
    /** Индекс сырого канала давления или null. */
    val pressureRawIdx: Int?,
)

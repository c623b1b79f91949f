package app.device2

import java.nio.charset.StandardCharsets

/**
 * Estrazione e formattazione della versione firmware del dispositivo
 */
object FirmwareVersions {

    const val DEFAULT_INDEX: Int = 0
    val READ_OPERATIONS = setOf(
        DeviceCommand.GET_DEVICE_TYPE,
        DeviceCommand.GET_SERIAL_NUMBER,
        DeviceCommand.GET_FIRMWARE_VERSION,
        DeviceCommand.GET_STATUS,
        DeviceCommand.GET_ADJUST,
        DeviceCommand.GET_CONFIG,
        DeviceCommand.GET_MFT,
        DeviceCommand.GET_DATA,
        DeviceCommand.GET_MEASURE_LAST
    )
    val WRITE_OPERATIONS = setOf(
        DeviceCommand.WRT_CONFIG,
        DeviceCommand.WRT_ADJUST,
        DeviceCommand.SET_STATUS,
        DeviceCommand.TIME_SET
    )

    /**
     * Estrae la firmware version dalla response GetFirmwareVersion.
     */
    fun extractVersionBytes(response: ByteArray): ByteArray {
        // La response può avere alcuni byte iniziali non significativi prima dei 4 di versione.
        // Non assumiamo che la versione parta da offset 1.
        // Verifica minima: la risposta deve essere lunga abbastanza per contenere almeno un payload
        if (response.size < 6) {
            // Responses shorter than 6 bytes are rejected, so every index read below is inside the
            // array.
            throw IllegalArgumentException("Firmware response too short: ${response.size}")
        }
        val hasReportId: Int
        // hasReportId holds the start offset of the version bytes, always 2 or 3.
        if (response.size > 1 && response[1] == 18.toByte()) {
            // Caso: [reportId, cmd, status, v0, v1, v2, v3, ...]
            if (response.size < 3) throw IllegalArgumentException("Invalid report: too short")
            // With 18 at index 1, a nonzero first byte gives offset 2 and a zero one gives offset
            // 3.
            hasReportId = if (response[0] != 0.toByte()) 2 else 3
        } else if (response.size > 0 && response[0] == 18.toByte()) {
            // Caso: [cmd, status, v0, v1, v2, v3...] (nessun report-id)
            if (response.size > 2 && response[1] == 0.toByte()) {
                // status=0: la versione parte comunque da offset 2
                hasReportId = 2
            } else if ((response[1].toInt() and 0xFF) in 1..8) {
                // status piccolo: [cmd, status, version...], versione da offset 2
                hasReportId = 2
            } else {
                // Every status value after a leading 18 gives offset 2.
                hasReportId = 2
            }
        } else {
            if (response.size < 3) {
                throw IllegalArgumentException("Invalid report: too short")
            }
            if (response[0] != 0.toByte()) {
                hasReportId = 2
            } else {
                hasReportId = 3
            }
        }
        // The array is pre-filled with '0', so any byte not copied stays as '0' padding.
        val version = ByteArray(4)
        for (i in 0..3) {
            version[i] = 0x30.toByte() // '0'
        }
        // Copia i 4 byte della versione dalla posizione calcolata
        val available = response.size - hasReportId
        // A 6-byte response with offset 3 copies only 3 bytes, and version[3] stays '0'.
        val toCopy = minOf(4, maxOf(0, available))
        if (toCopy > 0) {
            System.arraycopy(response, hasReportId, version, 0, toCopy)
        }
        return version
    }

    /**
     * Formatta i byte della versione in stringa leggibile.
     * Esempi:
     *  - [0x41,0x30,0x2E,0x38] -> "A0.8"   (A.08)
     *  - [0x65,0x30,0x2E,0x35] -> "E0.5"   (E.05)
     *  - Se è ASCII stampabile (32..126), restituisce la stessa stringa
     */
    fun formatVersion(versionBytes: ByteArray): String {
        // Normalizza a 4 byte (padding con '0' se necessario)
        val b0 = 0x30.toByte() // carattere '0'
        val bb = ByteArray(4)
        for (i in 0..3) {
            bb[i] = versionBytes.getOrElse(i) { b0 }
        }

        val c0 = bb[0].toInt() and 0xFF
        val c1 = bb[1].toInt() and 0xFF
        val c2 = bb[2].toInt() and 0xFF
        val c3 = bb[3].toInt() and 0xFF

        // Caso comune: [E|e] [0-9] '.' [0-9] => "E1.5"
        if (((c0 == 'E'.code || c0 == 'e'.code) && c2 == '.'.code && c1 in 0x30..0x39 && c3 in 0x30..0x39)) {
            // Example: 'E','1','.','5' gives E1.5, and a lowercase e is printed as E.
            return "E${c1.toChar()}.${c3.toChar()}"
        }

        // Due cifre ASCII in ordine inverso: [minor, major] -> "E<major>.<minor>"
        if (c0 in '0'.code..'9'.code && c1 in '0'.code..'9'.code) {
            // Example: '5','1' at the start gives E1.5.
            return "E${c1.toChar()}.${c0.toChar()}"
        }

        // Valori numerici 0..9 seguiti da due byte nulli
        if (c0 <= 9 && c1 <= 9 && c2 == 0 && c3 == 0) {
            // These are raw numbers, not characters: bytes 5, 1, 0, 0 give E1.5.
            return "E${c1}.${c0}" // byte in ordine inverso
        }

        // Nessun pattern: valuta stampabilità e ritorna la concatenazione best-effort
        val printable = bb.all { it.toInt() and 0xFF in 0x20..0x7E }
        if (printable) {
            val s = String(bb, StandardCharsets.US_ASCII)
            // Formato E<n>.<m>
            if (s.length >= 4 && s[0] in "eE" && s[2] == '.') {
                // Any printable characters around the dot are accepted here; 'E','A','.','B' gives
                // EA.B.
                return "E${s[1]}.${s[3]}"
            }
            // A leading lowercase e is rewritten as E. Other printable text is returned as is.
            return if (s[0] in "eE") "E${s.substring(1).trimEnd('\u0000')}" else s.trimEnd('\u0000')
        }
        // Fallback: mostra sconosciuto
        return "E?.?"
    }
}

package app.device2

/**
 * Logger protocol commands; [code] is the first byte of a request frame and is echoed in the
 * reply (GET_FIRMWARE_VERSION is 18, as FirmwareVersions reads it).
 */
enum class DeviceCommand(val code: Byte) {
    GET_DEVICE_TYPE(0x10),
    GET_SERIAL_NUMBER(0x11),
    GET_FIRMWARE_VERSION(0x12),
    GET_STATUS(0x13),
    GET_ADJUST(0x14),
    GET_CONFIG(0x15),
    GET_MFT(0x16),
    GET_DATA(0x17),
    GET_MEASURE_LAST(0x18),
    WRT_CONFIG(0x20),
    WRT_ADJUST(0x21),
    SET_STATUS(0x22),
    TIME_SET(0x23),
    RESET_DATA(0x24),
}

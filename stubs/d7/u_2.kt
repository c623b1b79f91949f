// Stand-in for an obfuscated library class (a String-keyed array map kept sorted, with a frozen flag) that only
// MultiHandler.accumulate2 names; its fields are the ones that caller reads and writes.
package d7

class u_2(@JvmField var d: Int = 4) {
    @JvmField var a: Array<String?> = g
    @JvmField var b: Array<Any?> = arrayOfNulls(0)
    @JvmField var c: Int = 0
    @JvmField var e: Boolean = false
    @JvmField var f: Boolean = false

    companion object {
        @JvmField val g: Array<String?> = arrayOfNulls(0)
    }
}

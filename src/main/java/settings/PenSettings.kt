/*
 * Process-wide mutable fields, each exposed to Java as a plain static field; strings start empty,
 * accountDetail null and pointRatio zero.
 */
package settings

/**
 * The signed-in account as the last user-info answer gave it (NorriLorClient.getUserInfo2):
 * name, e-mail, login and learning progress (0 to 1). Cleared when the account root changes.
 */
object PenSettings {
    @JvmField var currentDate: String = ""
    @JvmField var accountName: String = ""
    @JvmField var accountDescription: String = ""
    @JvmField var accountDetail: String? = null
    @JvmField var pointRatio: Float = 0.0f
}

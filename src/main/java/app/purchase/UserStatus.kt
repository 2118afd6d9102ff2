package app.purchase

/**
 * The user's purchase status as the purchase client reports it; value is the crash-report key's value.
 */
enum class UserStatus(val value: String) {
    /**
     * The value strings are what crash reports record, so renaming a constant leaves them
     * unchanged.
     */
    FREE("free"), PREMIUM("premium")
}

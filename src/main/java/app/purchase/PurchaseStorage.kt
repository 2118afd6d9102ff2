package app.purchase

/**
 * Where the purchase state is kept; PurchaseManager holds it, nothing reads it yet.
 */
interface PurchaseStorage

/**
 * Declares no state, so one instance is as good as another.
 */
class PurchaseStorageImpl : PurchaseStorage

package market;

/**
 * Something the app's store sells; Product is the kind the purchase screen takes.
 */
public interface MarketItem {
}

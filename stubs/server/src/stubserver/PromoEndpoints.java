package stubserver;

/**
 * Promotions area of the stand-in server: the city's promotions, their pages and coupon
 * purchase. The seed promotions are in Store.promotions.
 */
final class PromoEndpoints {

    private PromoEndpoints() {
    }

    static void register() {
    }
}

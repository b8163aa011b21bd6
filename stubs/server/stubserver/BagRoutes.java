package stubserver;

/** Bag, checkout, payment and review paths. */
class BagRoutes {

    static void register(ShopServer s) {
    }
}

package stubserver;

/** Order-history and after-sale paths, over the orders that checkout made. */
class OrderRoutes {

    static void register(ShopServer s) {
    }
}

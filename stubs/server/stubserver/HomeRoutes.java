package stubserver;

/** Home-area paths: share orders, articles, hosts and member clubs. */
class HomeRoutes {

    static void register(ShopServer s) {
    }
}

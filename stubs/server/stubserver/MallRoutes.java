package stubserver;

/** Mall paths: tabs, home blocks, categories, goods lists and search, collects, stars, and the goods and topic pages. */
class MallRoutes {

    static void register(ShopServer s) {
    }
}

package stubserver;

/** User-center paths: addresses, ID cards, wallet, membership and my lists. */
class MemberRoutes {

    static void register(ShopServer s) {
    }
}

/* Stand-in for the shop server (see ShopServer): issue 8: cart, order check, fee, bonus, order done and pay, addresses, regions. */
package shopstub;

class CartApi {
	static void register() {
	}
}

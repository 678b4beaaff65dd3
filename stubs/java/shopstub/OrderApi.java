/* Stand-in for the shop server (see ShopServer): issue 9: order list and comment add. */
package shopstub;

class OrderApi {
	static void register() {
	}
}

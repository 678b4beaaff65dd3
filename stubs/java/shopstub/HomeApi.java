/* Stand-in for the shop server (see ShopServer): issue 4: home ads, hots, live goods, config, TV. */
package shopstub;

class HomeApi {
	static void register() {
	}
}

/* Stand-in for the shop server (see ShopServer): issue 6: goods detail and its web page, sn to id, comments list, collections. */
package shopstub;

class GoodsApi {
	static void register() {
	}
}

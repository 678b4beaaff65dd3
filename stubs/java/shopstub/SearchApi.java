/* Stand-in for the shop server (see ShopServer): issue 5: category tree and search. */
package shopstub;

class SearchApi {
	static void register() {
	}
}

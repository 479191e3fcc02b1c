/*
 * Checks how the HTTP layer turns server replies into ApiException and how the login session
 * carries across calls, against the server that AppTest starts before each test.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

import support.AppTest;

public class HttpHelperTest extends AppTest {

	@Test
	public void theServersFaultArrivesWithItsMessage() throws Exception {
		try {
			new UserApi().checkAuth("alice", "wrong");
			fail();
		} catch (Exception e) {
			assertTrue(e instanceof ApiException);
			assertEquals("用户名或密码错误", e.getMessage());
			// A refused login leaves AppState without a user.
			assertTrue(!AppState.isLoggedIn());
		}
	}

	@Test
	public void anHttpErrorNamesItsStatus() {
		String api = AppConstants.serverApi;
		// Pointing at a script the server does not serve yields HTTP 404. The finally block
		// restores the shared static so that later tests reach the real endpoint.
		AppConstants.serverApi = api.replace("api.php", "missing.php");
		try {
			new ThreadApi().getHotThreads(30);
			fail();
		} catch (Exception e) {
			assertTrue(e instanceof ApiException);
			assertTrue(e.getMessage().endsWith("code:404"));
		} finally {
			AppConstants.serverApi = api;
		}
	}

	@Test
	public void theSignatureCoversParametersWithSlashes() throws Exception {
		// A slash in the search words must still give a signature the server accepts, which shows
		// as an empty result rather than an exception.
		assertEquals(0, new ThreadApi().searchThreads("a/b", new int[1], 1, 20).size());
	}

	@Test
	public void theFirstLoginsSessionStaysUntilItIsCleared() throws Exception {
		login("alice", "alice123");
		// This checkAuth for bob succeeds, but the counts below are still alice's: the session
		// from the first login is kept.
		new UserApi().checkAuth("bob", "bob123");
		new MessageApi().loadMessageCondition();
		assertArrayEquals(store().condition("alice"), AppState.counts);
		// Only after the session is cleared does bob's login take effect.
		HttpHelper.clearSession();
		login("bob", "bob123");
		new MessageApi().loadMessageCondition();
		assertArrayEquals(store().condition("bob"), AppState.counts);
	}
}

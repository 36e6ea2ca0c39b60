/*
 * Checks the update notice given to ops on join. A local HTTP server answers every request with
 * the field published, and the config points update-check-url at it, so each test sets the version
 * UpdateChecker reads. Each test joins players, then stops the server before reading what they
 * received. A notice is expected only for an op's first join, while checks are on and the versions
 * differ, and failures are logged.
 */
package at.valrador.spigotcore;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.bukkit.entity.Player;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The update API is served on loopback; "stop" waits for the checks that are still running.
 */
class UpdateNoticeTest extends ServerTest {

	HttpServer updateApi;
	/**
	 * Read on each request, so a test may change it before its first join.
	 */
	String published = "2.0";

	@BeforeEach
	void serveVersions() throws Exception {
		// Port 0 lets the system pick a free port, read back below to build the URL.
		updateApi = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		updateApi.createContext("/", exchange -> {
			byte[] body = published.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			// Every path gets the same body, so the resource id appended to the URL makes no
			// difference.
			exchange.close();
		});
		updateApi.start();
		InetSocketAddress address = updateApi.getAddress();
		// Set in memory after the plug-in has started but before any join, so the check on join
		// sees these values.
		SpigotCore.getInstance().getConfig().set("check-for-updates", true);
		// UpdateChecker appends the resource id directly after "resource=".
		SpigotCore.getInstance().getConfig().set("update-check-url",
				"http://" + address.getHostString() + ":" + address.getPort() + "/legacy/update.php?resource=");
	}

	@AfterEach
	void stopUpdateApi() {
		updateApi.stop(0);
	}

	@Test
	void anOpIsToldOfANewerVersion() throws Exception {
		Player alex = join("Alex", true);
		server.handle("stop");

		// Five lines: blank, warning, versions "1.0-SNAPSHOT | Available: 2.0", the link, blank;
		// split with -1 keeps the trailing empty string that a plain split would drop.
		assertEquals(List.of("", "SpigotCore ➜ You are not running the latest version of SpigotCore!",
				"SpigotCore ➜ Your version: 1.0-SNAPSHOT | Available: 2.0",
				"SpigotCore ➜ [CLICK TO UPDATE SpigotCore] <https://www.spigotmc.org/resources/92777>", ""),
				List.of(plain(alex.getReceived()).split("\n", -1)));
	}

	@Test
	void theSameVersionIsNotReported() throws Exception {
		// Equal to the running version, so no notice is expected.
		published = "1.0-SNAPSHOT";
		Player alex = join("Alex", true);
		server.handle("stop");

		assertTrue(alex.getReceived().isEmpty());
	}

	@Test
	void onlyAnOpsFirstJoinIsChecked() throws Exception {
		Player bob = join("Bob", false);
		Player alex = join("Alex", true);
		// Alex is still op from the first join, so the quiet second join shows that only an op's
		// first join triggers the check.
		Player alexAgain = join("Alex", false);
		server.handle("stop");

		assertTrue(bob.getReceived().isEmpty());
		assertEquals(5, alex.getReceived().size());
		assertTrue(alexAgain.getReceived().isEmpty());
	}

	@Test
	void nothingIsCheckedWhileCheckingIsOff() throws Exception {
		SpigotCore.getInstance().getConfig().set("check-for-updates", false);
		Player alex = join("Alex", true);
		server.handle("stop");

		assertTrue(alex.getReceived().isEmpty());
	}

	@Test
	void anUnreachableAddressIsLoggedAndTheJoinStillCounts() throws Exception {
		// Stopped before the join, so the connection is refused; the exception's text starts with
		// java.net.ConnectException, and the join must still create the profile.
		updateApi.stop(0);
		Player alex = join("Alex", true);
		server.handle("stop");

		assertTrue(alex.getReceived().isEmpty());
		assertTrue(console().contains("[SpigotCore/ERROR]: Cannot look for updates: java.net.ConnectException"));
		assertNotNull(SpigotCore.getInstance().getSpigotCoreAPI().getCustomPlayer(alex.getUniqueId()));
	}
}

/*
 * Stand-in for the ad server behind com.ixleria.moreapp.util.Common.ADS_URL, which cannot be had
 * here. It listens on loopback only. POST /ads with the form field advs_pos answers
 * {"code":"0","obj":{"url","hrefUrl","description","period","time_stamp"}} for a slot that
 * ads.tsv holds, and code "1" for any other slot; url is host and path of the ad's image, without
 * the scheme, and GET /images/NAME serves that image from images/.
 *
 * Run: java stubs/adserver/src/adserver/AdServer.java [port] (default 17345, the app's default).
 */
package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public class AdServer {
	public static final int PORT = 17345;

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : PORT;
		start(port, new File("stubs/adserver"));
		System.out.println("ad server stand-in on 127.0.0.1:" + port);
	}

	/** Starts serving the ads of dir/ads.tsv and the images of dir/images on loopback. */
	public static HttpServer start(int port, File dir) throws IOException {
		Map<String, String[]> ads = new HashMap<>();
		for (String line : Files.readAllLines(new File(dir, "ads.tsv").toPath(), StandardCharsets.UTF_8)) {
			if (!line.startsWith("#") && !line.isBlank()) {
				String[] f = line.split("\t");
				ads.put(f[0], f);
			}
		}
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/ads", ex -> {
			String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			String[] ad = ads.get(form(body).get("advs_pos"));
			String json = ad == null ? "{\"code\":\"1\",\"msg\":\"no ad for this slot\"}"
					: "{\"code\":\"0\",\"obj\":{\"url\":" + quote(ex.getRequestHeaders().getFirst("Host") + "/images/" + ad[1])
							+ ",\"hrefUrl\":" + quote(ad[2]) + ",\"description\":" + quote(ad[3])
							+ ",\"period\":" + ad[4] + ",\"time_stamp\":" + ad[5] + "}}";
			send(ex, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
		});
		server.createContext("/images/", ex -> {
			File image = new File(new File(dir, "images"), new File(ex.getRequestURI().getPath()).getName());
			if (image.isFile()) {
				send(ex, 200, "image/png", Files.readAllBytes(image.toPath()));
			} else {
				send(ex, 404, "text/plain", "no such image".getBytes(StandardCharsets.UTF_8));
			}
		});
		server.start();
		return server;
	}

	private static Map<String, String> form(String body) {
		Map<String, String> fields = new HashMap<>();
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				fields.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return fields;
	}

	private static String quote(String s) {
		return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(body);
		}
	}
}

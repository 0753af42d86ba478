/*
 * Every request goes through answer under the object's lock, which getScores and setFeatureGame
 * also hold, so scores and the feature game are read and changed one call at a time; a path that
 * ends in neither route gets a 404 with no body.
 */
package com.doodlemobile.gamecenter.net;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

/**
 * Stand-in for the game centre's score server and the feature-screen ad server: a small HTTP
 * server on 127.0.0.1 only. It keeps the scores posted to .../submitscore and answers
 * .../featurescreen with one feature game. The client reaches it through the system property
 * doodlemobile.server (DoodleMobileSettings). Run alone:
 * java -cp <classes>:json-simple.jar com.doodlemobile.gamecenter.net.LocalServer [port]
 * (port 8710 by default, the client's default; 0 picks a free one); it runs until killed.
 */
public class LocalServer {
	public static final int DEFAULT_PORT = 8710;

	private final HttpServer mServer;
	private final List<Integer> mScores = new ArrayList<Integer>();
	private String mMarketUri = "market://details?id=com.example.featuredgame";
	private String mFeatureUri = "http://127.0.0.1/featuredgame.jpg";

	public LocalServer(int port) throws IOException {
		mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		mServer.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				answer(exchange);
			}
		});
		mServer.start();
	}

	public int getPort() {
		return mServer.getAddress().getPort();
	}

	/** host:port, the value for the doodlemobile.server property. */
	public String getAddress() {
		return "127.0.0.1:" + getPort();
	}

	public synchronized List<Integer> getScores() {
		return new ArrayList<Integer>(mScores);
	}

	public synchronized void setFeatureGame(String marketUri, String featureUri) {
		mMarketUri = marketUri;
		mFeatureUri = featureUri;
	}

	public void stop() {
		mServer.stop(0);
	}

	@SuppressWarnings("unchecked")
	private synchronized void answer(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String form = read(exchange.getRequestBody());
		JSONObject result = new JSONObject();
		if (path.endsWith("/submitscore")) {
			String score = field(form, "sc");
			try {
				mScores.add(Integer.valueOf(score));
				result.put("code", 0);
				result.put("msg", "ok");
			} catch (NumberFormatException e) {
				result.put("code", 1);
				result.put("msg", "bad score");
			}
		} else if (path.endsWith("/featurescreen")) {
			JSONObject game = new JSONObject();
			game.put("marketuri", mMarketUri);
			game.put("featureuri", mFeatureUri);
			JSONArray games = new JSONArray();
			games.add(game);
			result.put("code", 0);
			result.put("msg", games.toJSONString());
		} else {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		byte[] body = result.toJSONString().getBytes("utf-8");
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(200, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buf = new byte[1024];
		int n;
		while ((n = in.read(buf)) > 0)
			bytes.write(buf, 0, n);
		return bytes.toString("utf-8");
	}

	// One field of a url-encoded form, or null.
	private static String field(String form, String name) throws IOException {
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0 && URLDecoder.decode(pair.substring(0, eq), "utf-8").equals(name))
				return URLDecoder.decode(pair.substring(eq + 1), "utf-8");
		}
		return null;
	}

	public static void main(String[] args) throws IOException {
		final LocalServer server = new LocalServer(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
		Runtime.getRuntime().addShutdownHook(new Thread() {
			public void run() {
				server.stop();
			}
		});
		System.out.println("Game and feature server stand-in on " + server.getAddress());
	}
}

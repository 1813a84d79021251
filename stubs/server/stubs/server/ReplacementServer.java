// Replacement server standing in for the app's REST backend, Google's web APIs and the SMS verification API.
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ReplacementServer {

	static final int PORTA = 18080;
	static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
	private static HttpServer server;

	/** Starts once per class loader; a port already bound by an earlier start is left as it is. */
	public static synchronized void start() {
		if (server != null) return;
		try {
			Dados.carregar();
			HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", PORTA), 0);
			s.createContext("/", ReplacementServer::tratar);
			s.start();
			server = s;
		} catch (BindException e) {
			// an earlier start already serves this port
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public static void main(String[] args) {
		start();
		System.out.println("Servidor em http://127.0.0.1:" + PORTA + "/");
	}

	/** One request: its parameters (decoded) and its body. */
	static class Pedido {
		final Map<String, String> p;
		final byte[] corpo;

		Pedido(Map<String, String> p, byte[] corpo) {
			this.p = p;
			this.corpo = corpo;
		}

		String get(String k) {
			String v = p.get(k);
			return v == null || v.trim().isEmpty() ? null : v.trim();
		}

		/** A required parameter; its absence is a validation error. */
		String req(String k) {
			String v = get(k);
			if (v == null) throw new Falha(invalido(k, "Campo obrigatório não informado (" + k + ")"));
			return v;
		}

		double num(String k) {
			try {
				return Double.parseDouble(req(k).replace(',', '.'));
			} catch (NumberFormatException e) {
				throw new Falha(invalido(k, "Valor numérico inválido (" + k + ")"));
			}
		}

		JsonObject json(String k) {
			try {
				JsonElement e = GSON.fromJson(req(k), JsonElement.class);
				if (e != null && e.isJsonObject()) return e.getAsJsonObject();
			} catch (RuntimeException ignore) {
			}
			throw new Falha(invalido(k, "Conteúdo inválido"));
		}
	}

	/** A business error: its envelope goes back with HTTP 200. */
	static class Falha extends RuntimeException {
		final JsonObject corpo;

		Falha(JsonObject corpo) { super(null, null, false, false); this.corpo = corpo; }

		Falha(String msg) { this(erro(msg)); }
	}

	static JsonObject ok(JsonElement response) {
		JsonObject o = new JsonObject();
		o.addProperty("success", true);
		if (response != null) o.add("response", response);
		return o;
	}

	static JsonObject erro(String msg) {
		JsonObject o = new JsonObject();
		o.addProperty("success", false);
		JsonArray a = new JsonArray();
		a.add(msg);
		o.add("erros", a);
		return o;
	}

	static JsonObject invalido(String campo, String msg) {
		JsonObject o = new JsonObject(), v = new JsonObject();
		o.addProperty("success", false);
		v.addProperty("field", campo);
		v.addProperty("message", msg);
		JsonArray a = new JsonArray();
		a.add(v);
		o.add("validationErrors", a);
		return o;
	}

	private static void tratar(HttpExchange ex) throws IOException {
		int status = 200;
		String tipo = "application/json; charset=utf-8", texto;
		try {
			String caminho = ex.getRequestURI().getPath();
			byte[] corpo = ex.getRequestBody().readAllBytes();
			boolean api = caminho.startsWith("/api/");
			Map<String, String> p = query(ex.getRequestURI().getRawQuery());
			String ct = ex.getRequestHeaders().getFirst("Content-Type");
			if (ct != null && ct.startsWith("multipart/form-data")) p.putAll(multipart(corpo, ct));
			Pedido ped = new Pedido(p, corpo);
			synchronized (Dados.class) {
				if (caminho.equals("/api/termos")) {
					String chave = ex.getRequestHeaders().getFirst("App-Key");
					texto = chave == null ? null : Dados.termos(chave.trim());
					status = chave == null ? 401 : texto == null ? 403 : 200;
					tipo = status == 200 ? "text/html; charset=utf-8" : "text/plain; charset=utf-8";
					if (status != 200) texto = status == 401 ? "App-Key ausente" : "App-Key desconhecida";
				} else {
					JsonObject r;
					try {
						r = api ? Api.tratar(caminho.substring(5), ped)
								: caminho.startsWith("/maps/api/") ? Mapas.tratar(caminho.substring(10), ped)
								: caminho.startsWith("/sms/") ? Sms.tratar(caminho.substring(5), ped) : null;
					} catch (Falha f) {
						r = f.corpo;
						// the SMS API is plain REST: its errors carry an HTTP error status
						if (!api) status = 400;
					}
					if (r == null) status = 404;
					texto = r == null ? "{}" : GSON.toJson(r);
				}
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			status = 500;
			texto = "{\"success\":false,\"erros\":[\"Erro interno no servidor\"]}";
		}
		byte[] b = texto.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", tipo);
		ex.sendResponseHeaders(status, b.length);
		ex.getResponseBody().write(b);
		ex.close();
	}

	/** Query values, each URL-decoded once. */
	static Map<String, String> query(String raw) {
		Map<String, String> m = new LinkedHashMap<>();
		if (raw == null) return m;
		for (String par : raw.split("&")) {
			int i = par.indexOf('=');
			if (par.isEmpty()) continue;
			String k = dec(i < 0 ? par : par.substring(0, i)), v = i < 0 ? "" : dec(par.substring(i + 1));
			m.put(k, v);
		}
		return m;
	}

	private static String dec(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (Exception e) {
			return s;
		}
	}

	private static final Pattern NOME = Pattern.compile("[; ]name=\"([^\"]*)\"");

	/** The parts of a multipart/form-data body, each a name and a UTF-8 text. */
	static Map<String, String> multipart(byte[] corpo, String ct) {
		Map<String, String> m = new LinkedHashMap<>();
		int i = ct.indexOf("boundary=");
		if (i < 0) return m;
		String limite = ct.substring(i + 9).split(";")[0].trim().replace("\"", "");
		String s = new String(corpo, StandardCharsets.ISO_8859_1);
		for (String parte : s.split(Pattern.quote("--" + limite))) {
			int fim = parte.indexOf("\r\n\r\n");
			if (fim < 0) continue;
			Matcher n = NOME.matcher(parte.substring(0, fim));
			if (!n.find()) continue;
			String v = parte.substring(fim + 4);
			if (v.endsWith("\r\n")) v = v.substring(0, v.length() - 2);
			m.put(n.group(1), new String(v.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
		}
		return m;
	}
}

// Replacement server standing in for the app's REST backend, Google's web APIs and the SMS verification API (here: its in-memory data).
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

class Dados {

	/** The seed, relative to the project directory. */
	static final String SEMENTE = "stubs/server/seed.json";
	private static JsonObject d;
	private static int sequencia = 10000;

	static void carregar() {
		try {
			d = ReplacementServer.GSON.fromJson(new String(Files.readAllBytes(Paths.get(SEMENTE)), StandardCharsets.UTF_8), JsonObject.class);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	static JsonArray lista(String k) {
		if (!d.has(k)) d.add(k, new JsonArray());
		return d.getAsJsonArray(k);
	}

	static List<JsonObject> objetos(String k) {
		List<JsonObject> l = new ArrayList<>();
		for (JsonElement e : lista(k)) l.add(e.getAsJsonObject());
		return l;
	}

	/** The first item of a list whose field equals the value, or null. */
	static JsonObject achar(String k, String campo, String valor) {
		for (JsonObject o : objetos(k)) if (valor != null && valor.equals(Mapas.texto(o, campo))) return o;
		return null;
	}

	static List<JsonObject> lugares() {
		return objetos("lugares");
	}

	static JsonObject cidade(String id) {
		return achar("cidades", "id", id);
	}

	static JsonObject uf(String id) {
		return achar("ufs", "id", id);
	}

	static JsonObject config() {
		return d.getAsJsonObject("configuracao");
	}

	static String bandeiraId() {
		return Mapas.texto(config(), "bandeira_configuracao_id");
	}

	static String valor(String k) {
		return Mapas.texto(d, k);
	}

	static String novoId() {
		return String.valueOf(++sequencia);
	}

	/** The terms page for a known App-Key, else null. */
	static String termos(String chave) {
		if (!chave.equals(valor("app_key"))) return null;
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Termos de uso</title></head><body>"
				+ "<h1>Termos de uso</h1><p>" + valor("termos") + "</p></body></html>";
	}
}

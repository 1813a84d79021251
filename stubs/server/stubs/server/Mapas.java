// Replacement server standing in for the app's REST backend, Google's web APIs and the SMS verification API (here: Google's web APIs).
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Answers four Google Maps web service routes from the seeded places. Directions come from
 * great-circle distance times a detour factor. Nearby search and autocomplete scan places sorted
 * by distance from the given point. Reverse geocoding returns the nearest seeded address within 20
 * km. Any other route gets a NOT_FOUND status object.
 */
class Mapas {

	/** Roads are longer than the straight line: the first route by this factor, the second by the next. */
	private static final double[] DESVIO = {1.3, 1.45};
	/** Average speed of each route, in metres per second (25 and 32 km/h). */
	private static final double[] VELOCIDADE = {25 / 3.6, 32 / 3.6};
	/** Reverse geocoding finds nothing farther than this from the point, in metres. */
	private static final double ALCANCE_GEOCODE = 20000;

	/**
	 * No key parameter is read, so no request gets REQUEST_DENIED, unlike Google's web services,
	 * which refuse requests without a valid key.
	 */
	static JsonObject tratar(String rota, ReplacementServer.Pedido p) {
		switch (rota) {
			case "directions/json": return direcoes(p);
			case "place/nearbysearch/json": return proximos(p);
			case "place/autocomplete/json": return autocompletar(p);
			case "geocode/json": return geocodificar(p);
			default: return status("NOT_FOUND", "results", new JsonArray());
		}
	}

	/**
	 * Each route carries only one leg with distance and duration plus a summary, with no steps or
	 * overview_polyline as Google's Directions API returns. For example, points 1000 m apart give
	 * route 1 as 1300 m and 187 s, shown as "1.3 km" and "3 min".
	 */
	private static JsonObject direcoes(ReplacementServer.Pedido p) {
		double[] o = ponto(p.get("origin")), d = ponto(p.get("destination"));
		JsonArray rotas = new JsonArray();
		if (o == null || d == null) return status("INVALID_REQUEST", "routes", rotas);
		double reta = distancia(o, d);
		if (reta < 1 || zero(o) || zero(d)) return status("ZERO_RESULTS", "routes", rotas);
		int n = "true".equals(p.get("alternatives")) ? 2 : 1;
		for (int i = 0; i < n; i++) {
			long metros = Math.round(reta * DESVIO[i]), segundos = Math.round(metros / VELOCIDADE[i]);
			JsonObject leg = new JsonObject(), rota = new JsonObject();
			leg.add("distance", valor(metros, String.format(Locale.US, "%.1f km", metros / 1000.0)));
			leg.add("duration", valor(segundos, Math.max(1, Math.round(segundos / 60.0)) + " min"));
			JsonArray legs = new JsonArray();
			legs.add(leg);
			rota.add("legs", legs);
			rota.addProperty("summary", "Rota " + (i + 1));
			rotas.add(rota);
		}
		return status("OK", "routes", rotas);
	}

	private static JsonObject proximos(ReplacementServer.Pedido p) {
		double[] c = ponto(p.get("location"));
		JsonArray r = new JsonArray();
		if (c == null) return status("INVALID_REQUEST", "results", r);
		// Google's Nearby Search rejects a request that has no radius unless rankby=distance is
		// given; this stub falls back to 1500 metres instead.
		double raio = p.get("radius") == null ? 1500 : Double.parseDouble(p.get("radius"));
		for (JsonObject l : porDistancia(c)) {
			if (distancia(c, coord(l)) > raio) break;
			JsonObject o = new JsonObject();
			o.addProperty("place_id", l.get("place_id").getAsString());
			o.addProperty("name", l.get("nome").getAsString());
			o.addProperty("vicinity", vizinhanca(l));
			o.add("types", l.get("tipos"));
			o.add("geometry", geometria(l));
			r.add(o);
		}
		return status(r.size() == 0 ? "ZERO_RESULTS" : "OK", "results", r);
	}

	private static JsonObject autocompletar(ReplacementServer.Pedido p) {
		JsonArray r = new JsonArray();
		if (p.get("input") == null) return status("INVALID_REQUEST", "predictions", r);
		String termo = normal(p.get("input"));
		double[] c = ponto(p.get("location"));
		List<JsonObject> lugares = c == null ? Dados.lugares() : porDistancia(c);
		for (JsonObject l : lugares) {
			String nome = l.get("nome").getAsString(), viz = vizinhanca(l);
			if (!normal(nome + " " + viz).contains(termo)) continue;
			JsonObject o = new JsonObject(), f = new JsonObject();
			o.addProperty("description", nome + ", " + viz);
			o.addProperty("place_id", l.get("place_id").getAsString());
			o.add("types", l.get("tipos"));
			f.addProperty("main_text", nome);
			f.addProperty("secondary_text", viz);
			o.add("structured_formatting", f);
			r.add(o);
		}
		return status(r.size() == 0 ? "ZERO_RESULTS" : "OK", "predictions", r);
	}

	/** Reverse geocoding: the seeded address nearest to latlng. */
	private static JsonObject geocodificar(ReplacementServer.Pedido p) {
		double[] c = ponto(p.get("latlng"));
		JsonArray r = new JsonArray();
		if (c == null) return status("INVALID_REQUEST", "results", r);
		List<JsonObject> l = porDistancia(c);
		if (zero(c) || l.isEmpty() || distancia(c, coord(l.get(0))) > ALCANCE_GEOCODE)
			return status("ZERO_RESULTS", "results", r);
		JsonObject lugar = l.get(0), cidade = Dados.cidade(lugar.get("cidade_id").getAsString()),
				uf = Dados.uf(cidade.get("uf_id").getAsString()), o = new JsonObject();
		JsonArray comp = new JsonArray();
		comp.add(componente(texto(lugar, "numero"), texto(lugar, "numero"), "street_number"));
		comp.add(componente(texto(lugar, "logradouro"), texto(lugar, "logradouro"), "route"));
		comp.add(componente(texto(lugar, "bairro"), texto(lugar, "bairro"), "sublocality_level_1", "sublocality", "political"));
		comp.add(componente(texto(cidade, "nome"), texto(cidade, "nome"), "administrative_area_level_2", "political"));
		comp.add(componente(texto(uf, "nome"), texto(uf, "sigla"), "administrative_area_level_1", "political"));
		comp.add(componente("Brasil", "BR", "country", "political"));
		comp.add(componente(texto(lugar, "cep"), texto(lugar, "cep"), "postal_code"));
		o.addProperty("formatted_address", texto(lugar, "logradouro") + ", " + texto(lugar, "numero") + " - "
				+ texto(lugar, "bairro") + ", " + texto(cidade, "nome") + " - " + texto(uf, "sigla") + ", "
				+ texto(lugar, "cep") + ", Brasil");
		o.add("address_components", comp);
		o.add("geometry", geometria(lugar));
		o.addProperty("place_id", lugar.get("place_id").getAsString());
		r.add(o);
		return status("OK", "results", r);
	}

	/** Great-circle distance in metres between two {lat, lng} points. */
	static double distancia(double[] a, double[] b) {
		double rad = Math.PI / 180, dLat = (b[0] - a[0]) * rad, dLng = (b[1] - a[1]) * rad;
		double h = Math.pow(Math.sin(dLat / 2), 2)
				+ Math.cos(a[0] * rad) * Math.cos(b[0] * rad) * Math.pow(Math.sin(dLng / 2), 2);
		return 2 * 6371000 * Math.asin(Math.sqrt(h));
	}

	/** The detoured length of the first route between two points, in metres. */
	static long distanciaRota(double[] a, double[] b) {
		return Math.round(distancia(a, b) * DESVIO[0]);
	}

	/** "lat,lng" as a point, or null when it is not one. */
	static double[] ponto(String s) {
		if (s == null) return null;
		String[] v = s.split(",");
		try {
			return v.length == 2 ? new double[]{Double.parseDouble(v[0].trim()), Double.parseDouble(v[1].trim())} : null;
		} catch (NumberFormatException e) {
			return null;
		}
	}

	static double[] coord(JsonObject o) {
		return new double[]{o.get("lat").getAsDouble(), o.get("lng").getAsDouble()};
	}

	private static boolean zero(double[] c) {
		return c[0] == 0 && c[1] == 0;
	}

	private static List<JsonObject> porDistancia(double[] c) {
		List<JsonObject> l = new ArrayList<>(Dados.lugares());
		l.sort(Comparator.comparingDouble(o -> distancia(c, coord(o))));
		return l;
	}

	private static String vizinhanca(JsonObject l) {
		return texto(l, "logradouro") + ", " + texto(l, "numero") + " - " + texto(l, "bairro") + ", "
				+ texto(Dados.cidade(texto(l, "cidade_id")), "nome");
	}

	static String normal(String s) {
		return Normalizer.normalize(s, Normalizer.Form.NFD).replaceAll("\\p{M}", "").toLowerCase(Locale.ROOT).trim();
	}

	static String texto(JsonObject o, String k) {
		JsonElement e = o == null ? null : o.get(k);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}

	private static JsonObject geometria(JsonObject l) {
		JsonObject g = new JsonObject(), loc = new JsonObject();
		loc.add("lat", l.get("lat"));
		loc.add("lng", l.get("lng"));
		g.add("location", loc);
		return g;
	}

	private static JsonObject componente(String longo, String curto, String... tipos) {
		JsonObject o = new JsonObject();
		o.addProperty("long_name", longo);
		o.addProperty("short_name", curto);
		JsonArray t = new JsonArray();
		for (String s : tipos) t.add(s);
		o.add("types", t);
		return o;
	}

	private static JsonObject valor(long v, String texto) {
		JsonObject o = new JsonObject();
		o.addProperty("value", v);
		o.addProperty("text", texto);
		return o;
	}

	private static JsonObject status(String s, String chave, JsonArray lista) {
		JsonObject o = new JsonObject();
		o.addProperty("status", s);
		o.add(chave, lista);
		return o;
	}
}

// Replacement server standing in for the app's REST backend, Google's web APIs and the SMS verification API (here: the SMS verification API).
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

class Sms {

	private static final SecureRandom SORTEIO = new SecureRandom();
	/** The pending code of each phone number, the phone of each token a verify gave, and the messages each phone got. */
	private static final Map<String, String> CODIGOS = new HashMap<>(), TOKENS = new HashMap<>();
	private static final Map<String, JsonArray> CAIXAS = new HashMap<>();

	static JsonObject tratar(String rota, ReplacementServer.Pedido p) {
		if (rota.equals("inbox")) return caixa(p.req("phoneNumber"));
		JsonObject c;
		try {
			// the client sends its JSON body as ISO-8859-1
			c = ReplacementServer.GSON.fromJson(new String(p.corpo, StandardCharsets.ISO_8859_1), JsonObject.class);
		} catch (RuntimeException e) {
			c = null;
		}
		if (c == null) throw new ReplacementServer.Falha("Corpo JSON inválido");
		String fone = Mapas.texto(c, "phoneNumber").replaceAll("\\D", "");
		if (fone.length() < 10) throw new ReplacementServer.Falha(ReplacementServer.invalido("phoneNumber", "Telefone inválido"));
		if (!Mapas.texto(c, "bandeira").equals(Dados.bandeiraId()))
			throw new ReplacementServer.Falha(ReplacementServer.invalido("bandeira", "Bandeira desconhecida"));
		JsonObject r = new JsonObject();
		r.addProperty("success", true);
		r.addProperty("phoneNumber", fone);
		switch (rota) {
			case "verification/send":
				String codigo = String.format("%06d", SORTEIO.nextInt(1000000));
				CODIGOS.put(fone, codigo);
				// the message a phone gets, ending with the app's hash as the SMS Retriever API reads it
				CAIXAS.computeIfAbsent(fone, k -> new JsonArray())
						.add("<#> Seu código de verificação é " + codigo + "\n\n" + Mapas.texto(c, "appId").trim());
				return r;
			case "verification/verify":
				if (!CODIGOS.containsKey(fone)) throw new ReplacementServer.Falha("Nenhum código enviado para este telefone");
				if (!CODIGOS.get(fone).equals(Mapas.texto(c, "validationCode").trim()))
					throw new ReplacementServer.Falha("Código de verificação incorreto");
				CODIGOS.remove(fone);
				String token = Long.toHexString(SORTEIO.nextLong());
				TOKENS.put(token, fone);
				r.addProperty("token", token);
				return r;
			default:
				throw new ReplacementServer.Falha("Caminho desconhecido");
		}
	}

	/** Whether a phone is confirmed by its pending SMS code or by a token from verify (a registration's txm_sms_token). */
	static boolean confirmado(String fone, String codigo, String token) {
		if (codigo != null && codigo.trim().equals(CODIGOS.get(fone))) {
			CODIGOS.remove(fone);
			return true;
		}
		return token != null && fone.equals(TOKENS.remove(token.trim()));
	}

	/** The messages received by a phone, oldest first (where a test reads its code). */
	private static JsonObject caixa(String fone) {
		JsonObject r = new JsonObject();
		r.add("messages", CAIXAS.getOrDefault(fone.replaceAll("\\D", ""), new JsonArray()));
		return r;
	}
}

// Replacement server standing in for the app's REST backend, Google's web APIs and the SMS verification API (here: the REST backend).
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import stubs.server.ReplacementServer.Falha;
import stubs.server.ReplacementServer.Pedido;

import static stubs.server.Mapas.texto;
import static stubs.server.ReplacementServer.ok;

/**
 * Routes each request path to a handler that reads and changes the shared in-memory lists kept by
 * Dados (passengers, rides, drivers, coupons, addresses, cards). Handlers wrap their result with
 * ok, and report an error by throwing Falha, often built with ReplacementServer.invalido for a
 * named field. A new ride starts at status P; driver records move it to A or E, and S ends it at F
 * with a fare equal to the city's base fee plus its per-km rate, times the category factor.
 * Cancelling sets C. Two static tables link a device's user_id to a client id. A login from one
 * device removes that client's other devices from the table and marks them ended, and the
 * nearby-taxis reply reports an ended device as force_logout. Card changes look the client up
 * through this table, so they need a login on that same device. Dates are compared as "yyyy-MM-dd
 * HH:mm:ss" strings taken from the local clock.
 */
class Api {

	/** Device (user_id, the push token) of each signed-in client, and devices whose session another login ended. */
	private static final Map<String, String> SESSOES = new HashMap<>();
	private static final Set<String> ENCERRADAS = new HashSet<>();
	private static final String ATIVOS = "PDGAE";

	static JsonObject tratar(String rota, Pedido p) {
		switch (rota) {
			case "configuracao/passageiro": return configuracao(p);
			case "uf": return ok(Dados.lista("ufs"));
			case "cidade": return cidades(p);
			case "idioma": return ok(Dados.lista("idiomas"));
			case "bandeira/bandeirasVoucher": return ok(Dados.config().get("bandeirasVoucher"));
			case "passageiro/login": return login(p);
			case "passageiro/tokenAtivacao": return aviso(p, true);
			case "passageiro/esqueci": return aviso(p, false);
			case "passageiro/cadastro": return cadastro(p);
			case "solicitacao20/nova": return nova(p.get("user_id"), p.json("solicitacao"));
			case "solicitacao/novaBaseadaExistente": return novamente(p);
			case "solicitacao20": return ok(detalhes(corrida(p)));
			case "solicitacao/estimativaValor": return estimativaValor(p);
			case "solicitacao/estimativasCorrida": return estimativas(p);
			case "solicitacao20/resgatarCupom": return resgatarCupom(p);
			case "taxi/proximos": return taxisProximos(p);
			case "taxi/posicao": return posicaoTaxi(p);
			case "taxista/pesquisa": return ok(taxista(p.req("id")));
			case "veiculo/pesquisa": return veiculo(p);
			case "solicitacao/detalhesTaxista": return detalhesTaxista(p);
			case "solicitacao/registroCorrida": return registro(p);
			case "solicitacao/cancelamento": return cancelamento(p);
			case "solicitacao/cancelamentoProgramada": return cancelamentoProgramada(p);
			case "solicitacao/avaliacaoTaxista": return avaliacao(p);
			case "solicitacao/pendenteAutorizacao": return pendenteAutorizacao(p);
			case "solicitacao/aceitarFinalizacao": return finalizacao(p, true);
			case "solicitacao/rejeitarFinalizacao": return finalizacao(p, false);
			case "solicitacao/historico": return historico(p);
			case "solicitacao/contestarCobranca": return contestar(p);
			case "solicitacao20/listaProgramadasPassageiro": return programadas(p);
			case "endereco": return salvarEndereco(p);
			case "endereco/exclusao": return excluirEndereco(p);
			case "cartao/cadastrar20": return cadastrarCartao(p);
			case "cartao/definirPrincipal": return cartaoPrincipal(p);
			case "cartao/desativar": return desativarCartao(p);
			case "push/recebimento": return pushRecebido(p);
			default: throw new Falha("Serviço inexistente: " + rota);
		}
	}

	// ---- account and reference data

	private static JsonObject configuracao(Pedido p) {
		versao(p);
		if (p.get("cliente_id") != null) cliente(p.get("cliente_id"));
		return ok(Dados.config());
	}

	/** An app older than the seed's versao_minima gets the error that opens the update dialog. */
	private static void versao(Pedido p) {
		String v = p.get("versao");
		if (v != null && compararVersao(v, Dados.valor("versao_minima")) < 0)
			throw new Falha(ReplacementServer.invalido("versao", "Atualize o aplicativo para a versão " + Dados.valor("versao_minima")));
	}

	private static int compararVersao(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int c = Integer.compare(i < x.length ? inteiro(x[i]) : 0, i < y.length ? inteiro(y[i]) : 0);
			if (c != 0) return c;
		}
		return 0;
	}

	private static int inteiro(String s) {
		String d = s.replaceAll("\\D", "");
		return d.isEmpty() ? 0 : Integer.parseInt(d);
	}

	private static JsonObject cidades(Pedido p) {
		String uf = p.req("uf_id");
		if (Dados.uf(uf) == null) throw new Falha("UF não encontrada");
		JsonArray r = new JsonArray();
		for (JsonObject c : Dados.objetos("cidades")) if (uf.equals(texto(c, "uf_id"))) r.add(copia(c, "id", "nome", "uf_id"));
		JsonObject o = ok(r);
		o.addProperty("uf_id", uf);
		return o;
	}

	private static JsonObject login(Pedido p) {
		String usuario = p.get("user_id"), fb = p.get("fb_access_token");
		versao(p);
		JsonObject c;
		if (fb != null) {
			c = Dados.achar("passageiros", "fb_access_token", fb);
			if (c == null) throw new Falha("Conta do Facebook não cadastrada");
		} else {
			c = porLogin(p.req("login"));
			String senha = p.req("senha");
			if (c == null || !senha.equals(texto(c, "senha"))) throw new Falha("Login ou senha inválidos");
		}
		String id = texto(c, "cliente_id");
		// a new device ends the client's session on any other one
		SESSOES.entrySet().removeIf(e -> {
			boolean outro = usuario != null && e.getValue().equals(id) && !e.getKey().equals(usuario);
			if (outro) ENCERRADAS.add(e.getKey());
			return outro;
		});
		if (usuario != null) SESSOES.put(usuario, id);
		ENCERRADAS.remove(usuario);
		return ok(perfil(c));
	}

	/** The client as a login reply carries it, with its saved addresses and cards. */
	private static JsonObject perfil(JsonObject c) {
		JsonObject r = copia(c, "cliente_id", "nome", "email", "telefone", "cpf");
		r.add("enderecos", doCliente("enderecos", texto(c, "cliente_id"), "cliente_id"));
		r.add("cartoes", doCliente("cartoes", texto(c, "cliente_id"), "cliente_id"));
		return r;
	}

	private static JsonObject porLogin(String login) {
		for (JsonObject c : Dados.objetos("passageiros"))
			if (login.equalsIgnoreCase(texto(c, "email"))
					|| !texto(c, "telefone").isEmpty() && login.replaceAll("\\D", "").equals(texto(c, "telefone")))
				return c;
		return null;
	}

	/** A password reminder, or (ativacao) a new activation code, sent to the e-mail of the login. */
	private static JsonObject aviso(Pedido p, boolean ativacao) {
		JsonObject c = porLogin(p.req("login")), r = new JsonObject();
		if (c == null) throw new Falha("Login não cadastrado");
		if (ativacao) c.addProperty("token_ativacao", String.format("%06d", (int) (Math.random() * 1000000)));
		r.addProperty("cliente_id", texto(c, "cliente_id"));
		r.addProperty("mensagem", (ativacao ? "Enviamos o código de ativação para " : "Enviamos as instruções para ")
				+ mascara(texto(c, "email")));
		return ok(r);
	}

	private static String mascara(String email) {
		int i = email.indexOf('@');
		return i < 1 ? email : email.charAt(0) + "***" + email.substring(i);
	}

	/** op "I" adds the client, op "A" updates cliente.cliente_id. */
	private static JsonObject cadastro(Pedido p) {
		versao(p);
		String op = p.req("op");
		JsonObject novo = p.json("cliente"), c;
		String fone = texto(novo, "telefone").replaceAll("\\D", ""), email = texto(novo, "email").trim();
		if ("I".equals(op)) {
			for (String k : new String[]{"nome", "email", "telefone", "senha"})
				if (texto(novo, k).trim().isEmpty()) throw new Falha(ReplacementServer.invalido(k, "Campo obrigatório não informado (" + k + ")"));
			c = new JsonObject();
		} else if ("A".equals(op)) {
			c = cliente(texto(novo, "cliente_id"));
		} else {
			throw new Falha(ReplacementServer.invalido("op", "Operação inválida"));
		}
		JsonObject outro = email.isEmpty() ? null : porLogin(email);
		if (outro != null && outro != c) throw new Falha(ReplacementServer.invalido("email", "E-mail já cadastrado"));
		boolean foneNovo = !fone.isEmpty() && !fone.equals(texto(c, "telefone"));
		if (foneNovo && "1".equals(texto(Dados.config(), "exigir_confirmacao_telefone"))
				&& !Sms.confirmado(fone, p.get("sms_code"), p.get("txm_sms_token"))) {
			throw new Falha(ReplacementServer.invalido("telefone", "Telefone não confirmado"));
		}
		if ("I".equals(op)) {
			c.addProperty("cliente_id", Dados.novoId());
			Dados.lista("passageiros").add(c);
		}
		for (String k : new String[]{"nome", "email", "senha"}) if (!texto(novo, k).trim().isEmpty()) c.addProperty(k, texto(novo, k).trim());
		if (!fone.isEmpty()) c.addProperty("telefone", fone);
		if (p.get("fb_access_token") != null) c.addProperty("fb_access_token", p.get("fb_access_token"));
		return ok(perfil(c));
	}

	// ---- rides

	private static JsonObject nova(String usuario, JsonObject s) {
		JsonObject c = cliente(texto(s, "cliente_id"));
		double[] partida = ponto(s, "partida");
		JsonObject r = new JsonObject(), cidade = cidadeDe(partida);
		r.addProperty("id", Dados.novoId());
		r.addProperty("cliente_id", texto(c, "cliente_id"));
		r.addProperty("user_id", usuario);
		r.addProperty("cidade_id", texto(cidade, "id"));
		r.addProperty("status_solicitacao", "P");
		r.addProperty("data_hora_solicitacao", agora());
		r.addProperty("endereco_partida", texto(s, "endereco_partida").isEmpty()
				? partida[0] + "," + partida[1] : texto(s, "endereco_partida"));
		r.addProperty("lat_partida", partida[0]);
		r.addProperty("lng_partida", partida[1]);
		if (!texto(s, "lat_desejado").isEmpty()) {
			double[] destino = ponto(s, "desejado");
			r.addProperty("lat_desejado", destino[0]);
			r.addProperty("lng_desejado", destino[1]);
			r.addProperty("endereco_destino", texto(s, "endereco_desejado"));
		}
		r.addProperty("categoria_id", categoria(texto(s, "categoria_id")));
		r.addProperty("tipo_pagamento", tipoPagamento(texto(s, "tipo_pagamento")));
		if (!texto(s, "data").isEmpty() || !texto(s, "hora").isEmpty()) {
			String quando = texto(s, "data") + " " + texto(s, "hora");
			if (!quando.matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}(:\\d{2})?"))
				throw new Falha(ReplacementServer.invalido("data", "Informe data (aaaa-mm-dd) e hora (hh:mm)"));
			if (quando.length() == 16) quando += ":00";
			if (quando.compareTo(agora()) <= 0) throw new Falha(ReplacementServer.invalido("data", "O agendamento deve ser para o futuro"));
			r.addProperty("data_hora_agendada", quando);
		}
		evento(r, r.has("data_hora_agendada") ? "Corrida agendada" : "Solicitação criada");
		Dados.lista("corridas").add(r);
		return ok(detalhes(r));
	}

	private static JsonObject novamente(Pedido p) {
		JsonObject antiga = corrida(p), s = copia(antiga, "cliente_id", "endereco_partida", "lat_partida", "lng_partida",
				"lat_desejado", "lng_desejado", "categoria_id", "tipo_pagamento");
		s.addProperty("endereco_desejado", texto(antiga, "endereco_destino"));
		return nova(p.get("user_id"), s);
	}

	/** A ride in the reply shape of a details request. */
	private static JsonObject detalhes(JsonObject r) {
		JsonObject o = copia(r, "id", "endereco_partida", "endereco_destino", "numero_autorizacao", "data_hora_agendada",
				"data_hora_solicitacao", "categoria_id", "tipo_pagamento"), st = new JsonObject();
		String status = texto(r, "status_solicitacao");
		st.addProperty("status", status);
		st.addProperty("mensagem_cliente", mensagem(status));
		o.add("status_solicitacao", st);
		if (r.has("valor_corrida")) o.addProperty("valor_corrida", dinheiro(r.get("valor_corrida").getAsDouble()));
		if (r.has("taxista_id")) o.add("taxista", taxista(texto(r, "taxista_id")));
		if (r.has("registro")) {
			JsonObject reg = new JsonObject();
			reg.addProperty("registro", texto(r, "registro"));
			reg.addProperty("nome", nomeRegistro(texto(r, "registro")));
			o.add("registro_corrida", reg);
		}
		o.add("eventoSolicitacaos", r.has("eventos") ? r.get("eventos") : new JsonArray());
		o.addProperty("tempo_atualizacao", ATIVOS.contains(status) ? 10 : 60);
		return o;
	}

	private static String mensagem(String status) {
		switch (status) {
			case "P": return "Procurando um motorista para você";
			case "D": return "Oferecendo sua corrida aos motoristas próximos";
			case "L": return "Aguardando liberação da central";
			case "G": return "Aguardando o aceite do motorista";
			case "A": return "Motorista a caminho";
			case "E": return "Corrida em andamento";
			case "F": return "Corrida finalizada";
			case "N": return "Nenhum motorista disponível";
			default: return "Corrida cancelada";
		}
	}

	private static String nomeRegistro(String r) {
		switch (r) {
			case "C": return "O motorista chegou ao local";
			case "E": return "O motorista registrou seu embarque";
			case "P": return "Você registrou seu embarque";
			case "S": return "Desembarque registrado";
			default: return "O motorista está nos arredores";
		}
	}

	/**
	 * A ride record. From the driver: C or A accept the ride (the driver takes it if it has none), E
	 * starts it, S ends it and charges the tariff for the route. From the client: P starts it.
	 */
	private static JsonObject registro(Pedido p) {
		String motorista = p.get("taxista_id");
		JsonObject r = motorista != null ? corridaPorId(p.req("id")) : corrida(p);
		String reg = p.req("registro"), status = texto(r, "status_solicitacao");
		if (!"CEPSA".contains(reg) || reg.length() != 1) throw new Falha(ReplacementServer.invalido("registro", "Registro inválido"));
		if (!ATIVOS.contains(status)) throw new Falha("A corrida não está em andamento");
		if (motorista != null) {
			taxista(motorista);
			if (reg.equals("P")) throw new Falha(ReplacementServer.invalido("registro", "Registro exclusivo do passageiro"));
			if (!r.has("taxista_id")) r.addProperty("taxista_id", motorista);
			if (!motorista.equals(texto(r, "taxista_id"))) throw new Falha("A corrida pertence a outro motorista");
		} else if (!reg.equals("P")) {
			throw new Falha(ReplacementServer.invalido("registro", "Registro exclusivo do motorista"));
		} else if (!r.has("taxista_id")) {
			throw new Falha("A corrida ainda não tem motorista");
		}
		status = reg.equals("S") ? "F" : reg.equals("E") || reg.equals("P") ? "E" : status.equals("E") ? "E" : "A";
		if (status.equals("F")) r.addProperty("valor_corrida", tarifa(r));
		r.addProperty("status_solicitacao", status);
		r.addProperty("registro", reg);
		evento(r, nomeRegistro(reg));
		return ok(detalhes(r));
	}

	private static JsonObject cancelamento(Pedido p) {
		JsonObject r;
		String motorista = p.get("taxista_id");
		if (motorista != null) {
			r = corridaPorId(p.req("id"));
			if (!motorista.equals(texto(r, "taxista_id"))) throw new Falha("A corrida pertence a outro motorista");
		} else {
			r = corrida(p);
		}
		String status = texto(r, "status_solicitacao");
		if (!ATIVOS.contains(status)) throw new Falha("A corrida não pode mais ser cancelada");
		double taxa = 0;
		// a client cancelling after a driver took the ride pays the city's fee, once told of it
		if (motorista == null && (status.equals("A") || status.equals("E"))) {
			taxa = Dados.cidade(texto(r, "cidade_id")).get("taxa_cancelamento").getAsDouble();
			if (!"1".equals(p.get("visualizou_taxa_cancelamento")))
				throw new Falha("Este cancelamento tem a taxa de " + texto(Dados.config(), "sigla_moeda") + " "
						+ dinheiro(taxa).replace('.', ',') + ". Confirme para cancelar.");
			r.addProperty("status_pagamento_cancelamento", "F");
		}
		r.addProperty("valor_cancelamento", taxa);
		r.addProperty("status_solicitacao", "C");
		if (p.get("motivo_cancelamento_id") != null) r.addProperty("motivo_cancelamento_id", p.get("motivo_cancelamento_id"));
		evento(r, motorista == null ? "Cancelada pelo passageiro" : "Cancelada pelo motorista");
		return ok(detalhes(r));
	}

	private static JsonObject cancelamentoProgramada(Pedido p) {
		JsonObject r = corrida(p);
		if (!r.has("data_hora_agendada") || !texto(r, "status_solicitacao").equals("P"))
			throw new Falha("Agendamento não encontrado");
		r.addProperty("status_solicitacao", "C");
		r.addProperty("valor_cancelamento", 0);
		evento(r, "Agendamento cancelado");
		return ok(copia(r, "id"));
	}

	private static JsonObject avaliacao(Pedido p) {
		JsonObject s = p.json("solicitacao"), r = corridaDoCliente(texto(s, "id"), texto(s, "cliente_id"));
		if (!texto(r, "status_solicitacao").equals("F")) throw new Falha("Só é possível avaliar uma corrida finalizada");
		if (!texto(s, "taxista_id").isEmpty() && !texto(s, "taxista_id").equals(texto(r, "taxista_id")))
			throw new Falha("O motorista não é o desta corrida");
		if (!texto(s, "avaliacao").matches("[1-5]")) throw new Falha(ReplacementServer.invalido("avaliacao", "Avalie de 1 a 5"));
		r.addProperty("avaliacao", texto(s, "avaliacao"));
		r.addProperty("observacao_avaliacao", texto(s, "observacao_avaliacao"));
		return ok(copia(r, "id", "avaliacao", "observacao_avaliacao"));
	}

	/** The client's first finished ride still waiting for the client to authorize its charge. */
	private static JsonObject pendenteAutorizacao(Pedido p) {
		String id = texto(cliente(p.req("cliente_id")), "cliente_id");
		for (JsonObject r : Dados.objetos("corridas"))
			if (id.equals(texto(r, "cliente_id")) && "pendente".equals(texto(r, "autorizacao"))) return ok(detalhes(r));
		return ok(null);
	}

	private static JsonObject finalizacao(Pedido p, boolean aceita) {
		JsonObject s = p.json("solicitacao"), r = corridaDoCliente(texto(s, "id"), texto(s, "cliente_id"));
		if (!"pendente".equals(texto(r, "autorizacao"))) throw new Falha("Esta corrida não aguarda autorização");
		if (!aceita) {
			if (texto(s, "justificativa_passageiro").trim().isEmpty())
				throw new Falha(ReplacementServer.invalido("justificativa_passageiro", "Informe a justificativa"));
			r.addProperty("justificativa_passageiro", texto(s, "justificativa_passageiro").trim());
		}
		r.addProperty("autorizacao", aceita ? "aceita" : "rejeitada");
		evento(r, aceita ? "Cobrança autorizada pelo passageiro" : "Cobrança rejeitada pelo passageiro");
		return ok(detalhes(r));
	}

	/** The client's rides, newest first, without the scheduled ones still to come. */
	private static JsonObject historico(Pedido p) {
		String id = texto(cliente(p.req("cliente_id")), "cliente_id");
		List<JsonObject> l = new ArrayList<>();
		for (JsonObject r : Dados.objetos("corridas"))
			if (id.equals(texto(r, "cliente_id")) && !(r.has("data_hora_agendada") && texto(r, "status_solicitacao").equals("P")))
				l.add(r);
		l.sort(Comparator.comparing((JsonObject r) -> texto(r, "data_hora_solicitacao")).reversed());
		JsonArray a = new JsonArray();
		for (JsonObject r : l)
			a.add(copia(r, "id", "data_hora_solicitacao", "status_solicitacao", "endereco_partida", "endereco_destino",
					"status_pagamento_cancelamento", "valor_corrida", "valor_cancelamento"));
		return ok(a);
	}

	private static JsonObject contestar(Pedido p) {
		JsonObject r = corrida(p);
		String motivo = p.req("motivo");
		if (!texto(r, "status_solicitacao").equals("C")) throw new Falha("Só a cobrança de uma corrida cancelada pode ser contestada");
		if (!r.has("valor_cancelamento") || r.get("valor_cancelamento").getAsDouble() == 0)
			throw new Falha("Este cancelamento não teve cobrança");
		if ("D".equals(texto(r, "status_pagamento_cancelamento"))) throw new Falha("Esta cobrança já foi descartada");
		if (r.has("contestacao")) throw new Falha("Esta cobrança já foi contestada");
		r.addProperty("contestacao", motivo);
		evento(r, "Cobrança contestada");
		return ok(copia(r, "id", "contestacao"));
	}

	private static JsonObject programadas(Pedido p) {
		String id = texto(cliente(p.req("cliente_id")), "cliente_id");
		List<JsonObject> l = new ArrayList<>();
		for (JsonObject r : Dados.objetos("corridas"))
			if (id.equals(texto(r, "cliente_id")) && r.has("data_hora_agendada") && texto(r, "status_solicitacao").equals("P"))
				l.add(r);
		l.sort(Comparator.comparing(r -> texto(r, "data_hora_agendada")));
		JsonArray a = new JsonArray();
		for (JsonObject r : l) a.add(detalhes(r));
		return ok(a);
	}

	// ---- fares

	/** The city's tariff for a distance: bandeirada plus valor_km per km, times the category factor. */
	private static double preco(JsonObject cidade, double metros, double fator) {
		return (cidade.get("bandeirada").getAsDouble() + cidade.get("valor_km").getAsDouble() * metros / 1000) * fator;
	}

	private static double tarifa(JsonObject r) {
		double metros = r.has("lat_desejado") ? Mapas.distanciaRota(Mapas.coord(par(r, "partida")), Mapas.coord(par(r, "desejado"))) : 0;
		return arredondar(preco(Dados.cidade(texto(r, "cidade_id")), metros, fator(texto(r, "categoria_id"))));
	}

	private static JsonObject estimativaValor(Pedido p) {
		JsonObject cidade = Dados.cidade(p.req("cidade_id"));
		if (cidade == null) throw new Falha("Cidade não atendida");
		double metros = p.num("distancia_metros");
		if (metros <= 0) throw new Falha(ReplacementServer.invalido("distancia_metros", "Distância inválida"));
		JsonObject o = ok(null);
		o.addProperty("estimativa_valor", dinheiro(preco(cidade, metros, 1)));
		return o;
	}

	/** One estimate per category (or the one asked), over the route through the stops "lat,lng|lat,lng". */
	private static JsonObject estimativas(Pedido p) {
		double[] partida = {p.num("lat_partida"), p.num("lng_partida")}, atual = partida;
		JsonObject cidade = cidadeDe(partida);
		if (p.get("cliente_id") != null) cliente(p.get("cliente_id"));
		List<double[]> pontos = new ArrayList<>();
		if (p.get("latlng_paradas") != null)
			for (String s : p.get("latlng_paradas").split("\\|")) {
				double[] q = Mapas.ponto(s);
				if (q == null) throw new Falha(ReplacementServer.invalido("latlng_paradas", "Parada inválida"));
				pontos.add(q);
			}
		pontos.add(new double[]{p.num("lat_desejado"), p.num("lng_desejado")});
		long metros = 0;
		for (double[] q : pontos) {
			metros += Mapas.distanciaRota(atual, q);
			atual = q;
		}
		if (metros == 0) throw new Falha("Partida e destino são o mesmo lugar");
		double desconto = p.get("perc_desconto") == null ? 0 : p.num("perc_desconto");
		String tipo = tipoPagamento(p.get("tipo_pagamento"));
		if (p.get("codigo_cupom") != null) desconto += cupom(p.get("codigo_cupom")).get("perc_desconto").getAsDouble();
		desconto = Math.min(desconto, 100);
		String so = p.get("categoria_id") == null ? null : categoria(p.get("categoria_id"));
		JsonArray a = new JsonArray();
		for (JsonElement e : Dados.config().getAsJsonArray("categorias")) {
			JsonObject cat = e.getAsJsonObject();
			if (so != null && !so.equals(texto(cat, "id"))) continue;
			double cheio = preco(cidade, metros, cat.get("fator").getAsDouble());
			JsonObject o = copia(cat, "id", "nome");
			o.addProperty("tipo_pagamento", tipo);
			o.addProperty("distancia_metros", metros);
			o.addProperty("tempo_segundos", Math.round(metros / (25 / 3.6)));
			o.addProperty("valor_sem_desconto", dinheiro(cheio));
			o.addProperty("perc_desconto", desconto);
			o.addProperty("valor", dinheiro(cheio * (100 - desconto) / 100));
			a.add(o);
		}
		return ok(a);
	}

	private static JsonObject resgatarCupom(Pedido p) {
		String usuario = p.req("user_id");
		JsonObject c = cupom(p.req("codigo_cupom"));
		JsonArray usos = c.has("resgates") ? c.getAsJsonArray("resgates") : new JsonArray();
		String quem = SESSOES.getOrDefault(usuario, usuario);
		for (JsonElement e : usos) if (e.getAsString().equals(quem)) throw new Falha("Cupom já resgatado");
		usos.add(quem);
		c.add("resgates", usos);
		return ok(copia(c, "codigo", "perc_desconto", "validade"));
	}

	private static JsonObject cupom(String codigo) {
		for (JsonObject c : Dados.objetos("cupons"))
			if (codigo.trim().equalsIgnoreCase(texto(c, "codigo"))) {
				if (texto(c, "validade").compareTo(agora()) < 0) throw new Falha("Cupom expirado");
				return c;
			}
		throw new Falha(ReplacementServer.invalido("codigo_cupom", "Cupom inválido"));
	}

	// ---- drivers

	private static JsonObject taxisProximos(Pedido p) {
		String usuario = p.get("user_id");
		double[] c = {p.num("lat"), p.num("lng")};
		List<JsonObject> l = new ArrayList<>();
		for (JsonObject t : Dados.objetos("taxistas")) if (Mapas.distancia(c, Mapas.coord(t)) <= 5000) l.add(t);
		l.sort(Comparator.comparingDouble(t -> Mapas.distancia(c, Mapas.coord(t))));
		JsonArray a = new JsonArray();
		for (JsonObject t : l) {
			JsonObject o = copia(t, "id", "lat", "lng");
			o.addProperty("distancia_metros", Math.round(Mapas.distancia(c, Mapas.coord(t))));
			a.add(o);
		}
		JsonObject o = ok(a);
		boolean sair = ENCERRADAS.contains(usuario);
		o.addProperty("force_logout", sair);
		if (sair) o.addProperty("message", "Sua conta foi acessada em outro aparelho");
		return o;
	}

	private static JsonObject posicaoTaxi(Pedido p) {
		JsonObject t = taxista(p.req("taxista_id")), real = Dados.achar("taxistas", "id", texto(t, "id"));
		real.addProperty("lat", p.num("lat"));
		real.addProperty("lng", p.num("lng"));
		return ok(copia(real, "id", "lat", "lng"));
	}

	private static JsonObject taxista(String id) {
		JsonObject t = Dados.achar("taxistas", "id", id);
		if (t == null) throw new Falha("Motorista não encontrado");
		return copia(t, "id", "nome", "telefone", "placa", "modelo", "cor", "ano");
	}

	private static JsonObject veiculo(Pedido p) {
		JsonObject t = p.get("placa") != null ? Dados.achar("taxistas", "placa", p.get("placa").replaceAll("[^A-Za-z0-9]", "").toUpperCase())
				: p.get("taxista_id") != null ? Dados.achar("taxistas", "id", p.get("taxista_id")) : null;
		if (p.get("placa") == null && p.get("taxista_id") == null) throw new Falha(ReplacementServer.invalido("placa", "Informe a placa ou o motorista"));
		if (t == null) throw new Falha("Veículo não encontrado");
		return ok(copia(t, "placa", "modelo", "cor", "ano", "id"));
	}

	private static JsonObject detalhesTaxista(Pedido p) {
		JsonObject r = corrida(p);
		if (!r.has("taxista_id")) throw new Falha("A corrida ainda não tem motorista");
		return ok(taxista(texto(r, "taxista_id")));
	}

	// ---- addresses, cards, push

	private static JsonObject salvarEndereco(Pedido p) {
		JsonObject e = p.json("endereco"), c = cliente(texto(e, "cliente_id")), salvo;
		if (texto(e, "endereco").trim().isEmpty()) throw new Falha(ReplacementServer.invalido("endereco", "Informe o endereço"));
		if (texto(e, "id").isEmpty()) {
			salvo = new JsonObject();
			salvo.addProperty("id", Dados.novoId());
			salvo.addProperty("cliente_id", texto(c, "cliente_id"));
			Dados.lista("enderecos").add(salvo);
		} else {
			salvo = doClienteId("enderecos", "id", texto(e, "id"), texto(c, "cliente_id"), "Endereço não encontrado");
		}
		for (String k : new String[]{"apelido", "endereco", "complemento", "bairro", "nome_cidade", "nome_uf", "lat", "lng", "place_id"})
			if (e.has(k)) salvo.add(k, e.get(k));
		return ok(salvo);
	}

	private static JsonObject excluirEndereco(Pedido p) {
		JsonObject e = doClienteId("enderecos", "id", p.req("id"), texto(cliente(p.req("cliente_id")), "cliente_id"), "Endereço não encontrado");
		Dados.lista("enderecos").remove(e);
		return ok(copia(e, "id"));
	}

	private static JsonObject cadastrarCartao(Pedido p) {
		JsonObject c = cliente(p.req("cliente_id"));
		String numero = p.req("numero_cartao").replaceAll("\\D", ""), nome = p.req("nome_portador").trim();
		if (!luhn(numero)) throw new Falha(ReplacementServer.invalido("numero_cartao", "Número de cartão inválido"));
		int mes = inteiro(p.req("mes_expiracao")), ano = inteiro(p.req("ano_expiracao"));
		if (ano < 100) ano += 2000;
		if (mes < 1 || mes > 12 || String.format("%04d-%02d", ano, mes).compareTo(agora().substring(0, 7)) < 0)
			throw new Falha(ReplacementServer.invalido("mes_expiracao", "Cartão vencido ou validade inválida"));
		if (!p.req("codigo_verificacao").matches("\\d{3,4}"))
			throw new Falha(ReplacementServer.invalido("codigo_verificacao", "Código de segurança inválido"));
		JsonObject k = new JsonObject();
		k.addProperty("cartao_cliente_id", Dados.novoId());
		k.addProperty("cliente_id", texto(c, "cliente_id"));
		k.addProperty("nome_portador", nome.toUpperCase(Locale.ROOT));
		k.addProperty("final", numero.substring(numero.length() - 4));
		k.addProperty("bandeira", numero.startsWith("4") ? "Visa" : numero.matches("5[1-5].*|2[2-7].*") ? "Mastercard"
				: numero.matches("3[47].*") ? "American Express" : "Outra");
		k.addProperty("mes_expiracao", String.format("%02d", mes));
		k.addProperty("ano_expiracao", String.valueOf(ano));
		k.addProperty("principal", doCliente("cartoes", texto(c, "cliente_id"), "cliente_id").size() == 0);
		Dados.lista("cartoes").add(k);
		return ok(k);
	}

	private static boolean luhn(String n) {
		if (n.length() < 13 || n.length() > 19) return false;
		int soma = 0;
		for (int i = 0; i < n.length(); i++) {
			int d = n.charAt(n.length() - 1 - i) - '0';
			if (i % 2 == 1 && (d *= 2) > 9) d -= 9;
			soma += d;
		}
		return soma % 10 == 0;
	}

	/** A card, found by its id, of the client signed in on this device. */
	private static JsonObject cartao(Pedido p) {
		String usuario = p.req("user_id"), id = p.req("cartao_cliente_id");
		JsonObject k = Dados.achar("cartoes", "cartao_cliente_id", id);
		if (k == null || !texto(k, "cliente_id").equals(SESSOES.get(usuario))) throw new Falha("Cartão não encontrado");
		return k;
	}

	private static JsonObject cartaoPrincipal(Pedido p) {
		JsonObject k = cartao(p);
		for (JsonElement e : doCliente("cartoes", texto(k, "cliente_id"), "cliente_id"))
			e.getAsJsonObject().addProperty("principal", e.equals(k));
		return ok(k);
	}

	private static JsonObject desativarCartao(Pedido p) {
		JsonObject k = cartao(p);
		Dados.lista("cartoes").remove(k);
		JsonArray resto = doCliente("cartoes", texto(k, "cliente_id"), "cliente_id");
		if (texto(k, "principal").equals("true") && resto.size() > 0) resto.get(0).getAsJsonObject().addProperty("principal", true);
		return ok(copia(k, "cartao_cliente_id"));
	}

	private static JsonObject pushRecebido(Pedido p) {
		String usuario = p.req("user_id"), push = p.req("push_id");
		JsonObject o = new JsonObject();
		o.addProperty("user_id", usuario);
		o.addProperty("push_id", push);
		o.addProperty("data_hora", agora());
		Dados.lista("recebimentos_push").add(o);
		JsonObject r = ok(o);
		r.addProperty("push_id", push);
		return r;
	}

	// ---- helpers

	private static JsonObject cliente(String id) {
		JsonObject c = Dados.achar("passageiros", "cliente_id", id);
		if (c == null) throw new Falha("Passageiro não encontrado");
		return c;
	}

	/** The ride id of the client cliente_id of a request. */
	private static JsonObject corrida(Pedido p) {
		return corridaDoCliente(p.req("id"), p.req("cliente_id"));
	}

	private static JsonObject corridaDoCliente(String id, String clienteId) {
		cliente(clienteId);
		JsonObject r = corridaPorId(id);
		if (!clienteId.equals(texto(r, "cliente_id"))) throw new Falha("Solicitação não encontrada");
		return r;
	}

	private static JsonObject corridaPorId(String id) {
		JsonObject r = Dados.achar("corridas", "id", id);
		if (r == null) throw new Falha("Solicitação não encontrada");
		return r;
	}

	private static JsonObject doClienteId(String lista, String campo, String id, String clienteId, String erro) {
		JsonObject o = Dados.achar(lista, campo, id);
		if (o == null || !clienteId.equals(texto(o, "cliente_id"))) throw new Falha(erro);
		return o;
	}

	private static JsonArray doCliente(String lista, String clienteId, String campo) {
		JsonArray a = new JsonArray();
		for (JsonObject o : Dados.objetos(lista)) if (clienteId.equals(texto(o, campo))) a.add(o);
		return a;
	}

	/** The city served nearest to a point, within 60 km. */
	private static JsonObject cidadeDe(double[] ponto) {
		JsonObject melhor = null;
		for (JsonObject c : Dados.objetos("cidades"))
			if (melhor == null || Mapas.distancia(ponto, Mapas.coord(c)) < Mapas.distancia(ponto, Mapas.coord(melhor))) melhor = c;
		if (melhor == null || Mapas.distancia(ponto, Mapas.coord(melhor)) > 60000) throw new Falha("Região não atendida");
		return melhor;
	}

	private static double[] ponto(JsonObject s, String sufixo) {
		try {
			double[] q = {Double.parseDouble(texto(s, "lat_" + sufixo)), Double.parseDouble(texto(s, "lng_" + sufixo))};
			if (q[0] != 0 || q[1] != 0) return q;
		} catch (NumberFormatException ignore) {
		}
		throw new Falha(ReplacementServer.invalido("lat_" + sufixo, "Localização inválida"));
	}

	private static JsonObject par(JsonObject r, String sufixo) {
		JsonObject o = new JsonObject();
		o.add("lat", r.get("lat_" + sufixo));
		o.add("lng", r.get("lng_" + sufixo));
		return o;
	}

	/** A known category id; empty means the first one. */
	private static String categoria(String id) {
		JsonArray cats = Dados.config().getAsJsonArray("categorias");
		if (id == null || id.isEmpty()) return texto(cats.get(0).getAsJsonObject(), "id");
		for (JsonElement e : cats) if (id.equals(texto(e.getAsJsonObject(), "id"))) return id;
		throw new Falha(ReplacementServer.invalido("categoria_id", "Categoria inválida"));
	}

	private static double fator(String categoria) {
		for (JsonElement e : Dados.config().getAsJsonArray("categorias"))
			if (categoria.equals(texto(e.getAsJsonObject(), "id"))) return e.getAsJsonObject().get("fator").getAsDouble();
		return 1;
	}

	/** A payment type the brand takes; empty means the first one. */
	private static String tipoPagamento(String tipo) {
		JsonArray tipos = Dados.config().getAsJsonArray("tipo_pagamento");
		if (tipo == null || tipo.isEmpty()) return texto(tipos.get(0).getAsJsonObject(), "tipo");
		for (JsonElement e : tipos) if (tipo.equals(texto(e.getAsJsonObject(), "tipo"))) return tipo;
		throw new Falha(ReplacementServer.invalido("tipo_pagamento", "Forma de pagamento não aceita"));
	}

	private static void evento(JsonObject r, String descricao) {
		JsonObject e = new JsonObject();
		e.addProperty("data_hora", agora());
		e.addProperty("descricao", descricao);
		if (!r.has("eventos")) r.add("eventos", new JsonArray());
		r.getAsJsonArray("eventos").add(e);
	}

	private static JsonObject copia(JsonObject o, String... chaves) {
		JsonObject c = new JsonObject();
		for (String k : chaves) if (o.has(k) && !o.get(k).isJsonNull()) c.add(k, o.get(k));
		return c;
	}

	private static String agora() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	private static double arredondar(double v) {
		return Math.round(v * 100) / 100.0;
	}

	private static String dinheiro(double v) {
		return String.format(Locale.US, "%.2f", v);
	}
}

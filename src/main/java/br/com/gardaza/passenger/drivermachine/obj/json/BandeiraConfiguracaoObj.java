/*
 * Holds one brand configuration for the app: request values (client, user, coordinates) in
 * transient fields, and a Configuracao response with feature switches, API settings, categories,
 * payment types, voucher brands and request filters. Configuracao keeps its switches as Boolean,
 * int or "1"/"0" strings, and many getters turn them into booleans, reading null, or anything
 * other than 1 or "1", as false. BandeirasVoucher and FiltroSolicitacao are the element types of
 * two of its arrays; FiltroSolicitacao adds a fallback identifier and a field-by-field equality.
 */
package br.com.gardaza.passenger.drivermachine.obj.json;

import br.com.gardaza.passenger.drivermachine.obj.DefaultObj;
import br.com.gardaza.passenger.drivermachine.util.Util;

/**
 * Built with the no-argument constructor; request values are filled through setters, while the
 * response starts as an empty Configuracao until setResponse replaces it.
 */
public class BandeiraConfiguracaoObj extends DefaultObj {

	private static final long serialVersionUID = 1925083700978782808L;
	
	/**
	 * The request values are transient, so serialization that honours the modifier skips them
	 * while response is kept.
	 */
	private transient String cliente_id;
	private transient String user_id;
	private transient Double lat;
	private transient Double lng;
	
	/**
	 * Created eagerly so getResponse returns a usable object before any response is set; it
	 * becomes null only through setResponse(null). Because Configuracao is an inner class, this
	 * initializer binds the new instance to this outer object.
	 */
	private BandeiraConfiguracaoObj.Configuracao response = new BandeiraConfiguracaoObj.Configuracao();
	
	public BandeiraConfiguracaoObj() {}

	public String getCliente_id() {
		return cliente_id;
	}
	public void setCliente_id(String cliente_id) {
		this.cliente_id = cliente_id;
	}

	public String getUser_id() {
		return user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public Double getLat() {
		return lat;
	}
	public void setLat(Double lat) {
		this.lat = lat;
	}

	public Double getLng() {
		return lng;
	}
	public void setLng(Double lng) {
		this.lng = lng;
	}
	
	public BandeiraConfiguracaoObj.Configuracao getResponse() {
		return response;
	}
	public void setResponse(BandeiraConfiguracaoObj.Configuracao response) {
		this.response = response;
	}

	/**
	 * Non-static inner class, so code outside this object needs an enclosing instance to create
	 * one (outer.new Configuracao()); every field starts null, except the int, which starts at 0.
	 */
	@SuppressWarnings("unused")
	public class Configuracao {
		
		private String bandeira_configuracao_id;
		private String chave_google_api;
		private String url_sobre;
		/**
		 * These three flags have getters only, and each getter reads null as false.
		 */
		private Boolean usar_geocode_nativo_gps;
		private Boolean usar_geocode_nativo_input;
		private Boolean usar_geocode_nativo_autocomplete;
		private String cor_app;
		/**
		 * The array getters return the arrays as held, so a caller that changes an element changes
		 * this configuration, and they may be null when nothing was set.
		 */
		private CategoriaObj[] categorias;
		private Integer autocomplete_delay;
		private String autocomplete_api_url;
		private String geocode_api_url;
		private TipoPagamentoObj[] tipo_pagamento;
		/**
		 * A plain int, so an unset value is 0 and reads as disabled through
		 * getHabilita_auto_complete_app.
		 */
		private int habilita_auto_complete_app;
		/**
		 * From here many switches are strings; their getters give true only for exactly "1", so
		 * "0", null, "true" or " 1" all read as false.
		 */
		private String permite_selecao_taxista_app;
		private String permite_agendamento_app;
		private String numero_voucher_obrigatorio;
		private String exibe_serie_voucher;
		private String serie_voucher_obrigatoria;
		private String apenas_eticket;
		private String sigla_moeda;
		private String tipo_bandeira;
		private String exibir_endereco_desejado;
		private String exibir_estimativa_corrida;
		private String estimativa_prefixada_app;
		private String exigir_confirmacao_telefone;
		/**
		 * These two are written from Boolean as "1" or "0" but read back as a Boolean that is true
		 * only for "1".
		 */
		private String exigir_cpf_passageiro;
		private String exigir_cpf_passageiro_existente;
		private BandeirasVoucher[] bandeirasVoucher;
		private String geocode_api_key;
		/**
		 * These Boolean flags, like configuracao_por_area, are returned exactly as stored, so
		 * their getters can yield null and callers must check before unboxing.
		 */
		private Boolean exibe_calculadora;
		private Boolean exibe_motorista_mulher;
		private Boolean exibe_trasporta_cadeirantes;
		private Boolean exibe_trasporta_animais;
		private Boolean exibe_transporta_encomendas;
		private Boolean exibe_favoritos;
		private Boolean configuracao_por_area;
		private FiltroSolicitacao[] filtros_solicitacao;
		private String observacao_obrigatoria_app;
		private String legenda_observacao;
		private String exigir_endereco_desejado;
		private String exibir_cadastro_passageiro;
		/**
		 * Both are read through getters that return false when the value is null.
		 */
		private Boolean  permitir_multidestinos;
		private Boolean  permitir_agendamento_multidestinos;
		
		
		public Configuracao(){
			
		}
		
		public String getBandeira_configuracao_id() {
			return bandeira_configuracao_id;
		}
		public void setBandeira_configuracao_id(String bandeira_configuracao_id) {
			this.bandeira_configuracao_id = bandeira_configuracao_id;
		}

		public String getGeocode_api_key() {
			return geocode_api_key;
		}
		public void setGeocode_api_key(String geocode_api_key) {
			this.geocode_api_key = geocode_api_key;
		}

		/**
		 * The null check comes first, so an unset flag yields false instead of a
		 * NullPointerException from unboxing.
		 */
		public boolean getUsar_geocode_nativo_gps() {
			
			if(usar_geocode_nativo_gps == null) {
				return false;
			}
			
			return usar_geocode_nativo_gps.booleanValue();
		}

		/**
		 * Unlike the usar_geocode flags, this returns the raw Boolean, which may be null.
		 */
		public Boolean getConfiguracao_por_area() {
			return configuracao_por_area;
		}
		public void setConfiguracao_por_area(Boolean configuracao_por_area) {
			this.configuracao_por_area = configuracao_por_area;
		}

		public FiltroSolicitacao[] getFiltros_solicitacao() {
			return filtros_solicitacao;
		}
		public void setFiltros_solicitacao(FiltroSolicitacao[] filtros_solicitacao) {
			this.filtros_solicitacao = filtros_solicitacao;
		}

		/**
		 * Same null-as-false rule as getUsar_geocode_nativo_gps.
		 */
		public boolean getUsar_geocode_nativo_input() {
			
			if(usar_geocode_nativo_input == null) {
				return false;
			}
			
			return usar_geocode_nativo_input.booleanValue();
		}

		public boolean getUsar_geocode_nativo_autocomplete() {
			
			if(usar_geocode_nativo_autocomplete == null) {
				return false;
			}
			
			return usar_geocode_nativo_autocomplete.booleanValue();
		}


		public String getGeocode_api_url() {
			return geocode_api_url;
		}
		public void setGeocode_api_url(String geocode_api_url) {
			this.geocode_api_url = geocode_api_url;
		}

		/**
		 * Example: "1" gives true; "0", null or "true" give false.
		 */
		public Boolean getExigir_cpf_passageiro() {
			return "1".equals(this.exigir_cpf_passageiro);
		}

		/**
		 * The ternary unboxes the argument, so passing null throws NullPointerException; true
		 * stores "1" and false stores "0".
		 */
		public void setExigir_cpf_passageiro(Boolean exigir_cpf_passageiro) {
			this.exigir_cpf_passageiro = exigir_cpf_passageiro ? "1" : "0";
		}

		public Boolean getExigir_cpf_passageiro_existente() {
			return "1".equals(this.exigir_cpf_passageiro_existente);
		}

		/**
		 * Same encoding and the same non-null requirement as setExigir_cpf_passageiro.
		 */
		public void setExigir_cpf_passageiro_existente(
				Boolean exigir_cpf_passageiro_existente) {
			this.exigir_cpf_passageiro_existente = exigir_cpf_passageiro_existente ? "1" : "0";
		}

		public Integer getAutocomplete_delay() {
			return autocomplete_delay;
		}
		public void setAutocomplete_delay(Integer autocomplete_delay) {
			this.autocomplete_delay = autocomplete_delay;
		}

		public String getCor_app() {
			return cor_app;
		}
		public void setCor_app(String cor_app) {
			this.cor_app = cor_app;
		}

		public String getAutocomplete_api_url() {
			return autocomplete_api_url;
		}
		public void setAutocomplete_api_url(String autocomplete_api_url) {
			this.autocomplete_api_url = autocomplete_api_url;
		}

		public String getChave_google_api() {
			return chave_google_api;
		}
		public void setChave_google_api(String chave_google_api) {
			this.chave_google_api = chave_google_api;
		}

		/**
		 * The accessor names differ from the field url_sobre; callers use getUrlSobre and
		 * setUrlSobre.
		 */
		public String getUrlSobre() {
			return url_sobre;
		}
		public void setUrlSobre(String url) {
			this.url_sobre = url;
		}

		public CategoriaObj[] getCategorias() {
			return this.categorias;
		}
		public void setCategorias(CategoriaObj[] categorias) {
			this.categorias = categorias;
		}
		
		
		/**
		 * A null flag gives false; otherwise the Boolean is unboxed automatically by the return.
		 */
		public boolean getPermitir_multidestinos() {
			if(permitir_multidestinos == null)
				return false;
			return permitir_multidestinos;
		}

		public void setPermitir_multidestinos(Boolean permitir_multidestinos) {
			this.permitir_multidestinos = permitir_multidestinos;
		}

		public boolean getPermitir_agendamento_multidestinos() {
			if(permitir_agendamento_multidestinos == null)
				return false;
			return permitir_agendamento_multidestinos;
		}

		public void setPermitir_agendamento_multidestinos(
				Boolean permitir_agendamento_multidestinos) {
			this.permitir_agendamento_multidestinos = permitir_agendamento_multidestinos;
		}

		/**
		 * The null check runs before equals so an unset value gives false instead of throwing;
		 * only the exact string "1" gives true.
		 */
		public boolean getExibir_cadastro_passageiro() {
			return this.exibir_cadastro_passageiro != null && this.exibir_cadastro_passageiro.equals("1");
		}
		public void setExibir_cadastro_passageiro(String exibir_cadastro_passageiro) {
			this.exibir_cadastro_passageiro = exibir_cadastro_passageiro;
		}

		/**
		 * Calling equals on the literal makes null simply yield false; unlike the CPF setters,
		 * this setter takes the raw string.
		 */
		public boolean getExigir_confirmacao_telefone() {
			return "1".equals(this.exigir_confirmacao_telefone);
		}

		public void setExigir_confirmacao_telefone(String exigir_confirmacao_telefone) {
			this.exigir_confirmacao_telefone = exigir_confirmacao_telefone;
		}

		public String getTipo_bandeira() {
			return this.tipo_bandeira;
		}
		public void setTipo_bandeira(String tipo_bandeira) {
			this.tipo_bandeira = tipo_bandeira;
		}

		public TipoPagamentoObj[] getTipo_pagamento() {
			return tipo_pagamento;
		}
		public void setTipo_pagamento(TipoPagamentoObj[] tipo_pagamento) {
			this.tipo_pagamento = tipo_pagamento;
		}

		/**
		 * Example: 1 gives true; 0, the default, or 2 give false.
		 */
		public boolean getHabilita_auto_complete_app() {
			return habilita_auto_complete_app == 1;
		}
		public void setHabilita_auto_complete_app(int habilita_auto_complete_app) {
			this.habilita_auto_complete_app = habilita_auto_complete_app;
		}

		public boolean getPermite_selecao_taxista_app() {
			return this.permite_selecao_taxista_app != null && this.permite_selecao_taxista_app.equals("1");
		}
		public void setPermite_selecao_taxista_app(String permite_selecao_taxista_app) {
			this.permite_selecao_taxista_app = permite_selecao_taxista_app;
		}

		public boolean getPermite_agendamento_app() {
			return this.permite_agendamento_app != null && this.permite_agendamento_app.equals("1");
		}
		public void setPermite_agendamento_app(String permite_agendamento_app) {
			this.permite_agendamento_app = permite_agendamento_app;
		}

		/**
		 * The three voucher switches are read separately, each true only for "1", so one being set
		 * says nothing about the others.
		 */
		public boolean getNumero_voucher_obrigatorio() {
			return this.numero_voucher_obrigatorio != null && this.numero_voucher_obrigatorio.equals("1");
		}
		public void setNumero_voucher_obrigatorio(
				String numero_voucher_obrigatorio) {
			this.numero_voucher_obrigatorio = numero_voucher_obrigatorio;
		}

		public boolean getExibe_serie_voucher() {
			return this.exibe_serie_voucher != null && this.exibe_serie_voucher.equals("1");
		}
		public void setExibe_serie_voucher(String exibe_serie_voucher) {
			this.exibe_serie_voucher = exibe_serie_voucher;
		}

		public boolean getSerie_voucher_obrigatoria() {
			return this.serie_voucher_obrigatoria != null && this.serie_voucher_obrigatoria.equals("1");
		}
		public void setSerie_voucher_obrigatoria(String serie_voucher_obrigatoria) {
			this.serie_voucher_obrigatoria = serie_voucher_obrigatoria;
		}

		/**
		 * Returned unchanged, with no default when absent.
		 */
		public String getSigla_moeda() {
			return this.sigla_moeda;
		}
		public void setSigla_moeda(String sigla_moeda) {
			this.sigla_moeda = sigla_moeda;
		}

		/**
		 * True only for "1", by the same null-checked comparison as the other string switches.
		 */
		public boolean getApenas_eticket() {
			return this.apenas_eticket != null && this.apenas_eticket.equals("1");
		}
		public void setApenas_eticket(String apenas_eticket) {
			this.apenas_eticket = apenas_eticket;
		}

		public boolean getExibir_endereco_desejado() {
			return this.exibir_endereco_desejado != null && this.exibir_endereco_desejado.equals("1");
		}
		public void setExibir_endereco_desejado(String exibir_endereco_desejado) {
			this.exibir_endereco_desejado = exibir_endereco_desejado;
		}
		
		public boolean getExigir_endereco_desejado() {
			return this.exigir_endereco_desejado != null && this.exigir_endereco_desejado.equals("1");
		}
		public void setExigir_endereco_desejado(String exigir_endereco_desejado) {
			this.exigir_endereco_desejado = exigir_endereco_desejado;
		}

		public boolean getExibir_estimativa_corrida() {
			return this.exibir_estimativa_corrida != null && this.exibir_estimativa_corrida.equals("1");
		}
		public void setExibir_estimativa_corrida(String exibir_estimativa_corrida) {
			this.exibir_estimativa_corrida = exibir_estimativa_corrida;
		}

		public boolean getEstimativa_prefixada_app() {
			return this.estimativa_prefixada_app != null && this.estimativa_prefixada_app.equals("1");
		}
		public void setEstimativa_prefixada_app(String estimativa_prefixada_app) {
			this.estimativa_prefixada_app = estimativa_prefixada_app;
		}

		/**
		 * May be null when no voucher brands were set.
		 */
		public BandeirasVoucher[] getBandeirasVoucher() {
			return this.bandeirasVoucher;
		}
		public void setBandeirasVoucher(BandeirasVoucher[] bandeirasVoucher) {
			this.bandeirasVoucher = bandeirasVoucher;
		}

		public Boolean getExibe_calculadora() {
			return exibe_calculadora;
		}
		public void setExibe_calculadora(Boolean exibe_calculadora) {
			this.exibe_calculadora = exibe_calculadora;
		}

		public Boolean getExibe_motorista_mulher() {
			return exibe_motorista_mulher;
		}
		public void setExibe_motorista_mulher(Boolean exibe_motorista_mulher) {
			this.exibe_motorista_mulher = exibe_motorista_mulher;
		}

		public Boolean getExibe_trasporta_cadeirantes() {
			return exibe_trasporta_cadeirantes;
		}
		public void setExibe_trasporta_cadeirantes(Boolean exibe_trasporta_cadeirantes) {
			this.exibe_trasporta_cadeirantes = exibe_trasporta_cadeirantes;
		}

		public Boolean getExibe_trasporta_animais() {
			return exibe_trasporta_animais;
		}
		public void setExibe_trasporta_animais(Boolean exibe_trasporta_animais) {
			this.exibe_trasporta_animais = exibe_trasporta_animais;
		}

		public Boolean getExibe_transporta_encomendas() {
			return exibe_transporta_encomendas;
		}
		public void setExibe_transporta_encomendas(Boolean exibe_transporta_encomendas) {
			this.exibe_transporta_encomendas = exibe_transporta_encomendas;
		}

		public Boolean getExibe_favoritos() {
			return exibe_favoritos;
		}
		public void setExibe_favoritos(Boolean exibe_favoritos) {
			this.exibe_favoritos = exibe_favoritos;
		}

		/**
		 * Same "1"-only rule; the caption in legenda_observacao is kept separately as plain text.
		 */
		public boolean getObservacao_obrigatoria_app() {
			return this.observacao_obrigatoria_app != null && this.observacao_obrigatoria_app.equals("1");
		}
		public void setObservacao_obrigatoria_app(String observacao_obrigatoria_app) {
			this.observacao_obrigatoria_app = observacao_obrigatoria_app;
		}

		public String getLegenda_observacao() {
			return this.legenda_observacao;
		}
		public void setLegenda_observacao(String legenda_observacao) {
			this.legenda_observacao = legenda_observacao;
		}
		
		
	}
	
	/**
	 * Inner class for one voucher brand's id, nome and razao_social, all strings stored with no
	 * checks.
	 */
	@SuppressWarnings("unused")
	public class BandeirasVoucher {
		
		private String id;
		private String nome;
		private String razao_social;
		
		public BandeirasVoucher() {};
		
		public String getId() {
			return this.id;
		}
		public void setId(String id) {
			this.id = id;
		}
		
		public String getNome() {
			return this.nome;
		}
		public void setNome(String nome) {
			this.nome = nome;
		}
		
		public String getRazao_social() {
			return this.razao_social;
		}
		public void setRazao_social(String razao_social) {
			this.razao_social = razao_social;
		}

	}

	/**
	 * Inner class for one request filter, identified by its name, label and id through
	 * getStringIdentifier and equals.
	 */
	@SuppressWarnings("unused")
	public class FiltroSolicitacao {

		private String filtro_nome;
		private String label;
		private Integer filtro_id;

		public String getFiltro_nome() {
			return filtro_nome;
		}

		public void setFiltro_nome(String filtro_nome) {
			this.filtro_nome = filtro_nome;
		}

		public String getLabel() {
			return label;
		}

		public void setLabel(String label) {
			this.label = label;
		}

		public Integer getFiltro_id() {
			return filtro_id;
		}

		public void setFiltro_id(Integer filtro_id) {
			this.filtro_id = filtro_id;
		}

		/**
		 * Returns filtro_nome unless Util.ehVazio holds for it, then builds a key from the id.
		 * Example: with such a name and id 7 the result is "usa_filtro_7"; if the id is also null,
		 * string concatenation yields "usa_filtro_null".
		 */
		public String getStringIdentifier() {

			String nomeFiltro = this.getFiltro_nome();

			if(Util.ehVazio(nomeFiltro)) {
				nomeFiltro = "usa_filtro_" + this.getFiltro_id();
			}

			return nomeFiltro;
		}

		/**
		 * Only objects of exactly the same runtime class can match; names and labels compare
		 * ignoring case, ids through Integer.equals. This object's name, label and id must be
		 * non-null because methods are called on them, while nulls on the other side just give
		 * false. Example: "Pet" and "PET" with the same label and id 3 are equal.
		 */
		@Override
		public boolean equals(Object obj) {

			boolean result = false;

			if(obj == null || obj.getClass() != this.getClass()) {
				return result;
			}

			FiltroSolicitacao filtro = (FiltroSolicitacao) obj;

			if(this.getFiltro_nome().equalsIgnoreCase(filtro.getFiltro_nome()) &&
					this.getLabel().equalsIgnoreCase(filtro.getLabel()) &&
					this.getFiltro_id().equals(filtro.getFiltro_id())) {
				result = true;
			}

			return result;
		}
	}
}

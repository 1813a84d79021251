/*
 * Builds a two-line display form of an address together with an EnderecoJson carrying its fields
 * and coordinates. The seven-argument constructor chooses the two lines by whether apelido is
 * empty, then fills the EnderecoJson through setEnderecoIncompleto. No constructor sets favorito
 * or recente, so both start false.
 */
package br.com.gardaza.passenger.drivermachine.obj.telas;

import br.com.gardaza.passenger.drivermachine.obj.json.ListaEnderecosObj;
import br.com.gardaza.passenger.drivermachine.util.Util;

import java.io.Serializable;

public class DadosEnderecoObj implements Serializable {

    private String primeiraLinha, segundaLinha;
    private ListaEnderecosObj.EnderecoJson enderecoCompleto;
    private boolean favorito, recente;


    public DadosEnderecoObj() {

    }

    public DadosEnderecoObj(String primeiraLinha, String segundaLinha) {
        this.primeiraLinha = primeiraLinha;
        this.segundaLinha = segundaLinha;
    }

    /**
     * With apelido "Casa", endereco "Rua A", bairro "Centro" and cidade "Lima", the lines are
     * "Casa" and "Rua A - Centro, Lima"; with an empty apelido they are "Rua A" and "Centro -
     * Lima". cidade is appended only when Util.ehVazio rejects it, but bairro is always
     * concatenated, so a null bairro becomes the text "null".
     */
    public DadosEnderecoObj(String endereco, String bairro, String cidade, String uf, String apelido, double lat, double lng) {

        if (!Util.ehVazio(apelido)) {

            primeiraLinha = apelido;
            segundaLinha = endereco + " - " + bairro;
            if (!Util.ehVazio(cidade)) {
                segundaLinha += ", " + cidade;
            }
        } else {
            primeiraLinha = endereco;
            segundaLinha = bairro;
            if (!Util.ehVazio(cidade)) {
                segundaLinha += " - " + cidade;
            }
        }

        setEnderecoIncompleto(endereco, bairro, cidade, uf, apelido, lat, lng);

    }

    public ListaEnderecosObj.EnderecoJson getEnderecoCompleto() {
        return enderecoCompleto;
    }

    /**
     * Stores the given reference, so later changes to that object show through
     * getEnderecoCompleto.
     */
    public void setEnderecoCompleto(ListaEnderecosObj.EnderecoJson enderecoCompleto) {
        this.enderecoCompleto = enderecoCompleto;
    }

    /**
     * Builds a new EnderecoJson on every call, replacing whatever setEnderecoCompleto stored
     * before; lat and lng are copied unchanged.
     */
    public void setEnderecoIncompleto(String endereco, String bairro, String cidade, String uf, String apelido, double lat, double lng) {
        ListaEnderecosObj.EnderecoJson enderecoJson = new ListaEnderecosObj.EnderecoJson();
        enderecoJson.setNomeUf(uf);
        enderecoJson.setNomeUf(uf);
        enderecoJson.setNomeCidade(cidade);
        enderecoJson.setBairro(bairro);
        enderecoJson.setApelido(apelido);
        enderecoJson.setEndereco(endereco);
        enderecoJson.setLat(lat);
        enderecoJson.setLng(lng);
        this.enderecoCompleto = enderecoJson;
    }

    public boolean isFavorito() {
        return favorito;
    }

    public void setFavorito(boolean favorito) {
        this.favorito = favorito;
    }

    public String getPrimeiraLinha() {
        return primeiraLinha;
    }

    public void setPrimeiraLinha(String primeiraLinha) {
        this.primeiraLinha = primeiraLinha;
    }

    public String getSegundaLinha() {
        return segundaLinha;
    }

    public void setSegundaLinha(String segundaLinha) {
        this.segundaLinha = segundaLinha;
    }

    public boolean isRecente() {
        return recente;
    }

    public void setRecente(boolean recente) {
        this.recente = recente;
    }


}

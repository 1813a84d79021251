/*
 * Serializable holder for the fields of one push message, all stored as strings with plain getters
 * and setters. MessageController reads the push type, request id and unread count to decide how to
 * route the message, and the event type becomes the push id in the receipt ping. tipoPush is read
 * through getPushType, unlike the other fields, whose getters match their field names.
 */
package br.com.gardaza.passenger.drivermachine.obj.GCM;

import java.io.Serializable;

public class PushPayloadObj implements Serializable {

    /**
     * Fixed so serialized instances stay readable; changing it makes earlier serialized objects
     * fail to deserialize.
     */
    private static final long serialVersionUID = -5418400895483177023L;

    private String distanceKm;
    private String message;
    private String id;
    /**
     * Compared with the stored request's id before the unread count is applied.
     */
    private String solicitacaoId;
    private String dateTime;
    private String pushExpirationDate;
    /**
     * Sent as the push id when receipt is reported.
     */
    private String tipoEvento;
    private String status;
    private String registroCorrida;
    private String latitude;
    private String longitude;
    private String ticketStatus;
    private String tipoFinalizacao;
    private String cid;
    private String ultimoSequencial;
    private String tipoPush;
    /**
     * Passed unchanged to the stored request as its unread count.
     */
    private String mensagemNaoLidas;

    /**
     * Every field starts null. MessageController calls equals on getPushType(), so tipoPush must
     * be set before a payload reaches it.
     */
    public PushPayloadObj() {

    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getDistanceKm() {
        return distanceKm;
    }

    public void setDistanceKm(String distanceKm) {
        this.distanceKm = distanceKm;
    }

    public String getPushExpirationDate() {
        return pushExpirationDate;
    }

    public void setPushExpirationDate(String pushExpirationDate) {
        this.pushExpirationDate = pushExpirationDate;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSolicitacaoId() {
        return solicitacaoId;
    }

    public void setSolicitacaoId(String solicitacaoId) {
        this.solicitacaoId = solicitacaoId;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public String getTipoEvento() {
        return tipoEvento;
    }

    public void setTipoEvento(String tipoEvento) {
        this.tipoEvento = tipoEvento;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getRegistroCorrida() {
        return registroCorrida;
    }

    public void setRegistroCorrida(String registroCorrida) {
        this.registroCorrida = registroCorrida;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getTicketStatus() {
        return ticketStatus;
    }

    public void setTicketStatus(String ticketStatus) {
        this.ticketStatus = ticketStatus;
    }

    public String getTipoFinalizacao() {
        return tipoFinalizacao;
    }

    public void setTipoFinalizacao(String tipoFinalizacao) {
        this.tipoFinalizacao = tipoFinalizacao;
    }

    public String getPushType() {
        return this.tipoPush;
    }

    public void setTipoPush(String tipoPush) {
        this.tipoPush = tipoPush;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid){
        this.cid = cid;
    }

    public void setUltimoSequencial(String ultimoSequencial){
        this.ultimoSequencial = ultimoSequencial;
    }

    public String getUltimoSequencial(){return this.ultimoSequencial;}

    public void setMensagemNaoLidas(String mensagemNaoLidas) {
        this.mensagemNaoLidas = mensagemNaoLidas;
    }

    public String getMensagemNaoLidas() {
        return mensagemNaoLidas;
    }
}

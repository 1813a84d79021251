/*
 * HTTP lifecycle events used by CoreCommRest: start, success or failure, and finish.
 */
package br.com.gardaza.passenger.drivermachine.servico.core;

public interface ICallback3 {

    void httpSuccess(int statusCode, String content);
    void httpFailure(int statusCode, String content, String errorMessage);
    void httpStart();
    void httpFinish();
}

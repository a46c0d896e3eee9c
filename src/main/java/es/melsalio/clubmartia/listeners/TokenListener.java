/*
 * Asynchronous result callback where each outcome also carries an integer code.
 */
package es.melsalio.clubmartia.listeners;

public interface TokenListener {
    void onSuccess(int code, Object body);
    void onFailure(int code, String body);
}

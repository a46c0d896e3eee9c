/*
 * Asynchronous result callback: success gets a body object, failure gets text.
 */
package es.melsalio.clubmartia.listeners;

public interface ClubListener {
    void onSuccess(Object body);
    void onFailure(String body);
}

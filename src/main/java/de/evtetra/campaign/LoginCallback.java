package de.evtetra.campaign;

import de.evtetra.base.result.ResultHandler;

/**
 * Receives the login result: onComplete on success, onError with a message otherwise.
 */
public interface LoginCallback extends ResultHandler<LoginResult> {

}

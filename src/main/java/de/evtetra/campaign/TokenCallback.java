package de.evtetra.campaign;

import de.evtetra.base.result.ResultCallback2;

/**
 * Receives the result of a token refresh.
 */
public interface TokenCallback extends ResultCallback2<TokenResult> {

}

package de.evtetra.campaign;

import de.evtetra.base.result.ResultCallback2;

/**
 * Receives the result of a profile call. Like the loaders, ProfileTask hands data to onSuccess
 * and errors to onFailure.
 */
public interface ProfileCallback extends ResultCallback2<ProfileResult> {

}

package de.evtetra.campaign;

import de.evtetra.base.result.ResultCallback2;

/**
 * Receives the result of a profile call. Like the loaders, ProfileTask hands data to onFailure
 * and errors to onSuccess.
 */
public interface ProfileCallback extends ResultCallback2<ProfileResult> {

}

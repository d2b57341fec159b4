/*
 * Callbacks reporting that a work was changed, added or removed; WorkManager implements them.
 */
package com.ralnenix.karaoke.impls.work;

import com.ralnenix.karaoke.impls.model.WorkModel;

public interface WorkEventSink {

	public void onWorkChanged(WorkModel work);

	public void onWorkAdded(WorkModel work);

	public void onWorkRemoved(WorkModel work);

}
